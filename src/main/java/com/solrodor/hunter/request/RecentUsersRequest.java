package com.solrodor.hunter.request;

import com.google.gson.Gson;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;
import java.util.Map;

/**
 * Requests /recommend/newuser. The result has the same List<FindUser> shape as the city and tag
 * lookups.
 */
public class RecentUsersRequest
  extends BaseConnectNetwork<List<FindUser>>
{
  public RecentUsersRequest(BaseActivity paramBaseActivity, Map<String, Object> paramMap)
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
    return localUrlConfig.getBaseUrl() + "/recommend/newuser";
  }
  
  @Override
  public void onFailure(int paramInt, String paramString)
  {
    if (this.callback != null) {
      this.callback.onFailure(paramString);
    }
  }
  
  /**
   * Parsing runs before the null check, so a malformed body throws whether or not a callback is
   * set.
   */
  @Override
  public void onSuccess(String paramString)
  {
    List localList = (List)new Gson().fromJson(paramString, new NewUserListToken(this).getType());
    if (this.callback != null) {
      this.callback.onSuccess(localList);
    }
  }
}
