/*
 * Loads the user's own news from /news/myList into a single NewsMyList object. Both result paths
 * call the callback without a null check, so it must be set before a response arrives.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.NewsMyList;

import java.util.Map;

public class NewsMyListRequest
  extends BaseConnectNetwork<NewsMyList>
{
  public NewsMyListRequest(BaseActivity activity, Map<String, Object> params)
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
    return urlConfig.getBaseUrl() + "/news/myList";
  }
  
  @Override
  public void onFailure(int errorCode, String message)
  {
    this.callback.onFailure(message);
  }
  
  @Override
  public void onSuccess(String response)
  {
    // The token's type is just NewsMyList, so this gives the same result as parsing with the class
    // literal; the cast restores the static type.
    NewsMyList newsMyList = (NewsMyList)JsonUtils.fromJson(response, new NewsMyListToken(this).getType());
    this.callback.onSuccess(newsMyList);
  }
}
