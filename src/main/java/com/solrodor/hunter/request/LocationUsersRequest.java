/*
 * Fetches users recommended by city from /recommend/city and delivers them as a list of FindUser.
 * The body is parsed with Gson against CityUserListToken's type. Both outcomes are forwarded only
 * if a callback is set.
 */
package com.solrodor.hunter.request;

import com.google.gson.Gson;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;
import java.util.Map;

public class LocationUsersRequest
  extends BaseConnectNetwork<List<FindUser>>
{
  public LocationUsersRequest(BaseActivity activity, Map<String, Object> params)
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
    return urlConfig.getBaseUrl() + "/recommend/city";
  }
  
  @Override
  public void onFailure(int code, String message)
  {
    if (this.callback != null) {
      this.callback.onFailure(message);
    }
  }
  
  @Override
  public void onSuccess(String response)
  {
    // Parsing happens before the null check, so a malformed body makes Gson throw even when no
    // callback is waiting.
    List users = (List)new Gson().fromJson(response, new CityUserListToken(this).getType());
    if (this.callback != null) {
      this.callback.onSuccess(users);
    }
  }
}
