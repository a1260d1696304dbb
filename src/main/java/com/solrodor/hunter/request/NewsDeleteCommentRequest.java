/*
 * Removes a news comment through /news/delComment. The response body is not parsed: success
 * forwards it verbatim and failure forwards only the message. Both go through a raw cast of the
 * callback, which must be set beforehand.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;

import java.util.Map;

public class NewsDeleteCommentRequest
  extends BaseConnectNetwork<String>
{
  public NewsDeleteCommentRequest(BaseActivity activity, Map<String, Object> params)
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
    return urlConfig.getBaseUrl() + "/news/delComment";
  }
  
  @Override
  public void onFailure(int errorCode, String message)
  {
    ((RequestCallback)this.callback).onFailure(message);
  }
  
  @Override
  public void onSuccess(String response)
  {
    ((RequestCallback)this.callback).onSuccess(response);
  }
}
