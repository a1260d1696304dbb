/*
 * Retrieves the users listed at /recommend/newuser as a list of FindUser, parsed by Gson with
 * NewUserListToken's type. Failure passes only the message, and either outcome is dropped when no
 * callback is set.
 */
package com.solrodor.hunter.request;

import com.google.gson.Gson;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;
import java.util.Map;

public class RecentUsersRequest
  extends BaseConnectNetwork<List<FindUser>>
{
  public RecentUsersRequest(BaseActivity activity, Map<String, Object> params)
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
    return urlConfig.getBaseUrl() + "/recommend/newuser";
  }
  
  @Override
  public void onFailure(int errorCode, String message)
  {
    if (this.callback != null) {
      this.callback.onFailure(message);
    }
  }
  
  @Override
  public void onSuccess(String response)
  {
    // The body is parsed before the null check, so malformed JSON still throws when no callback is
    // set.
    List list = (List)new Gson().fromJson(response, new NewUserListToken(this).getType());
    if (this.callback != null) {
      this.callback.onSuccess(list);
    }
  }
}
