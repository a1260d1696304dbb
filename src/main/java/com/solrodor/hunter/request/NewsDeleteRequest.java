package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * Posts to /news/delete and passes the raw body through. Both handlers require a callback.
 */
public class NewsDeleteRequest
  extends BaseConnectNetwork<String>
{
  public NewsDeleteRequest(BaseActivity paramBaseActivity, Map<String, Object> paramMap)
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
    return localUrlConfig.getBaseUrl() + "/news/delete";
  }
  
  @Override
  public void onFailure(int paramInt, String paramString)
  {
    ((RequestCallback)this.callback).onFailure(paramString);
  }
  
  @Override
  public void onSuccess(String paramString)
  {
    ((RequestCallback)this.callback).onSuccess(paramString);
  }
}
