/*
 * Loads the area-code table from /initAreaCode as a list of ContinentInfo. Failures are forwarded
 * without a null check, so a callback must be set before a failure can be reported. On success, a
 * missing callback simply drops the parsed list.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.ContinentInfo;

import java.util.List;
import java.util.Map;

public class AreaCodeRequest
  extends BaseConnectNetwork<List<ContinentInfo>>
{
  public AreaCodeRequest(BaseActivity activity, Map<String, Object> params)
  {
    super(activity, params);
  }
  
  @Override
  public int getMethod()
  {
    return 1;
  }
  
  @Override
  public String getUrl()
  {
    UrlConfig urlConfig = null;
    return urlConfig.getBaseUrl() + "/initAreaCode";
  }
  
  @Override
  public void onFailure(int errorCode, String message)
  {
    this.callback.onFailure(message);
  }
  
  @Override
  public void onSuccess(String response)
  {
    // The token's getType supplies the generic list type to the parser.
    List list = (List)JsonUtils.fromJson(response, new AreaCodeListToken(this).getType());
    if (this.callback != null) {
      this.callback.onSuccess(list);
    }
  }
}
