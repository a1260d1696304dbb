/*
 * Sends the login parameters to /login and turns the response body into a UserLoginInfo for the
 * caller. Unlike the guarded requests, both result paths call the callback directly, so it must be
 * set before the base class delivers a response.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import java.util.Map;

public class AccountLoginRequest
  extends BaseConnectNetwork<UserLoginInfo>
{
  public AccountLoginRequest(BaseActivity activity, Map<String, Object> params)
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
    return urlConfig.getBaseUrl() + "/login";
  }
  
  @Override
  public void onFailure(int errorCode, String message)
  {
    this.callback.onFailure(message);
  }
  
  @Override
  public void onSuccess(String response)
  {
    // A class literal is enough here because UserLoginInfo has no generic parameters.
    UserLoginInfo loginInfo = JsonUtils.fromJson(response, UserLoginInfo.class);
    this.callback.onSuccess(loginInfo);
  }
}
