/*
 * Posts to /brands and passes the raw response text through unparsed, so the caller receives the
 * body string itself and decodes it as needed. The callback is cast to the raw RequestCallback
 * type and must be set before a response arrives.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class BrandsRequest
  extends BaseConnectNetwork<String>
{
  public BrandsRequest(BaseActivity activity, Map<String, Object> params)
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
    return urlConfig.getBaseUrl() + "/brands";
  }
  
  @Override
  public void onFailure(int errorCode, String message)
  {
    ((RequestCallback)this.callback).onFailure(message);
  }
  
  @Override
  public void onSuccess(String response)
  {
    ((RequestCallback)this.callback).onSuccess(response);
  }
}
