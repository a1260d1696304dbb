package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.Map;

/**
 * Requests /news/detail and delivers one HunterDetail. Both handlers tolerate a missing callback.
 */
public class NewsDetailRequest
  extends BaseConnectNetwork<HunterDetail>
{
  public NewsDetailRequest(BaseActivity paramBaseActivity, Map<String, Object> paramMap)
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
    return localUrlConfig.getBaseUrl() + "/news/detail";
  }
  
  @Override
  public void onFailure(int paramInt, String paramString)
  {
    if (this.callback != null) {
      this.callback.onFailure(paramString);
    }
  }
  
  /**
   * The body is decoded before the callback check, so decoding always runs.
   */
  @Override
  public void onSuccess(String paramString)
  {
    HunterDetail localHunterDetail = JsonUtils.fromJson(paramString, HunterDetail.class);
    if (this.callback != null) {
      this.callback.onSuccess(localHunterDetail);
    }
  }
}
