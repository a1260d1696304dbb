package com.solrodor.hunter.request;

import com.google.gson.Gson;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;
import java.util.Map;

/**
 * Requests /recommend/city and delivers the users as a typed List<FindUser>.
 */
public class LocationUsersRequest
  extends BaseConnectNetwork<List<FindUser>>
{
  public LocationUsersRequest(BaseActivity paramBaseActivity, Map<String, Object> paramMap)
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
    return localUrlConfig.getBaseUrl() + "/recommend/city";
  }
  
  @Override
  public void onFailure(int paramInt, String paramString)
  {
    if (this.callback != null) {
      this.callback.onFailure(paramString);
    }
  }
  
  /**
   * The body is parsed before the callback check, so malformed JSON makes Gson throw even when no
   * callback is set. An empty body gives a null list, which is passed on unchanged.
   */
  @Override
  public void onSuccess(String paramString)
  {
    List localList = (List)new Gson().fromJson(paramString, new CityUserListToken(this).getType());
    if (this.callback != null) {
      this.callback.onSuccess(localList);
    }
  }
}
