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
  public DiffTimeRequest(BaseActivity paramBaseActivity, Map<String, Object> paramMap)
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
    return localUrlConfig.getBaseUrl() + "/getDiffTime";
  }
  
  /**
   * No null check on either path, so the callback is required.
   */
  @Override
  public void onFailure(int paramInt, String paramString)
  {
    ((RequestCallback)this.callback).onFailure(paramString);
  }
  
  @Override
  public void onSuccess(String paramString)
  {
    ((RequestCallback)this.callback).onSuccess(Long.valueOf(paramString));
  }
}
