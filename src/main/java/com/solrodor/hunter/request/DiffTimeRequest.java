/*
 * Retrieves a time value from the server and forwards it as a Long. Only the message of a failure
 * is passed on; the error code is dropped.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * Posts to /getDiffTime and passes the body on as a Long, the server time that SplashActivity
 * stores.
 */
public class DiffTimeRequest
  extends BaseConnectNetwork<Long>
{
  public DiffTimeRequest(BaseActivity activity, Map<String, Object> params)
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
    return urlConfig.getBaseUrl() + "/getDiffTime";
  }
  
  @Override
  public void onFailure(int code, String message)
  {
    ((RequestCallback)this.callback).onFailure(message);
  }
  
  /**
   * The body must be a bare decimal integer. For example, "1700" becomes 1700L, while any other
   * text, including whitespace or quotes, makes Long.valueOf throw NumberFormatException before
   * the callback runs.
   */
  @Override
  public void onSuccess(String response)
  {
    ((RequestCallback)this.callback).onSuccess(Long.valueOf(response));
  }
}
