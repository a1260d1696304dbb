/*
 * Posts to /transaction/express and relays the result as plain text: the raw body on success, and
 * only the message on failure. The callback is reached through a raw cast with no null check, so
 * it must be set first.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class TransactionExpressRequest
  extends BaseConnectNetwork<String>
{
  public TransactionExpressRequest(BaseActivity activity, Map<String, Object> params)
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
    return urlConfig.getBaseUrl() + "/transaction/express";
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
