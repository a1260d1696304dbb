package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

/**
 * Result type is String: the response body reaches the callback exactly as received, with no
 * parsing.
 */
public class UserAddressDeleteRequest
  extends BaseConnectNetwork<String>
{
  public UserAddressDeleteRequest(BaseActivity paramBaseActivity, Map<String, Object> paramMap)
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
    return localUrlConfig.getBaseUrl() + "/useraddr/delete";
  }
  
  /**
   * Neither handler checks for null, so a callback must be set before the request completes.
   */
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
