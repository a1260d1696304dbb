package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.NewsMyList;

import java.util.Map;

/**
 * Requests /news/myList and delivers one NewsMyList object, not a list.
 */
public class NewsMyListRequest
  extends BaseConnectNetwork<NewsMyList>
{
  public NewsMyListRequest(BaseActivity paramBaseActivity, Map<String, Object> paramMap)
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
    return localUrlConfig.getBaseUrl() + "/news/myList";
  }
  
  @Override
  public void onFailure(int paramInt, String paramString)
  {
    this.callback.onFailure(paramString);
  }
  
  /**
   * Both paths call the callback without a null check, so it must be set.
   */
  @Override
  public void onSuccess(String paramString)
  {
    NewsMyList localNewsMyList = (NewsMyList)JsonUtils.fromJson(paramString, new NewsMyListToken(this).getType());
    this.callback.onSuccess(localNewsMyList);
  }
}
