/*
 * Fetches one news entry from /news/detail and converts the body into a HunterDetail with
 * JsonUtils. Both outcomes are forwarded only when a callback is present; otherwise the parsed
 * detail or the error is discarded.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.HunterDetail;

import java.util.Map;

public class NewsDetailRequest
  extends BaseConnectNetwork<HunterDetail>
{
  public NewsDetailRequest(BaseActivity activity, Map<String, Object> params)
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
    return urlConfig.getBaseUrl() + "/news/detail";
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
    // HunterDetail is a plain class, so a class literal is enough and no type token is needed.
    HunterDetail detail = JsonUtils.fromJson(response, HunterDetail.class);
    if (this.callback != null) {
      this.callback.onSuccess(detail);
    }
  }
}
