package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.ContinentInfo;

import java.util.List;
import java.util.Map;

/**
 * Requests /initAreaCode and delivers the result as List<ContinentInfo>.
 */
public class AreaCodeRequest
  extends BaseConnectNetwork<List<ContinentInfo>>
{
  public AreaCodeRequest(BaseActivity paramBaseActivity, Map<String, Object> paramMap)
  {
    super(paramBaseActivity, paramMap);
  }
  
  @Override
  public int getMethod()
  {
    return 1;
  }
  
  @Override
  public String getUrl()
  {
    UrlConfig localUrlConfig = null;
    return localUrlConfig.getBaseUrl() + "/initAreaCode";
  }
  
  /**
   * Unlike onSuccess, this has no null check, so a failure with no callback set throws.
   */
  @Override
  public void onFailure(int paramInt, String paramString)
  {
    this.callback.onFailure(paramString);
  }
  
  /**
   * Decodes through JsonUtils with the token's list type, so elements come back as ContinentInfo.
   * Decoding happens before the callback check.
   */
  @Override
  public void onSuccess(String paramString)
  {
    List localList = (List)JsonUtils.fromJson(paramString, new AreaCodeListToken(this).getType());
    if (this.callback != null) {
      this.callback.onSuccess(localList);
    }
  }
}
