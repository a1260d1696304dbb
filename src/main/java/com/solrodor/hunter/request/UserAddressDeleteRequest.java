/*
 * Sends a delete to /useraddr/delete and forwards the unparsed response string or the failure
 * message. Both paths call the callback through a raw RequestCallback cast without a null check,
 * so a callback must be set beforehand.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class UserAddressDeleteRequest
  extends BaseConnectNetwork<String>
{
  public UserAddressDeleteRequest(BaseActivity activity, Map<String, Object> params)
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
    return urlConfig.getBaseUrl() + "/useraddr/delete";
  }
  
  @Override
  public void onFailure(int code, String message)
  {
    ((RequestCallback)this.callback).onFailure(message);
  }
  
  @Override
  public void onSuccess(String response)
  {
    ((RequestCallback)this.callback).onSuccess(response);
  }
}
