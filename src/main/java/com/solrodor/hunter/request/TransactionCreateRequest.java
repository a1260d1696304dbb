/*
 * Creates a transaction through /transaction/create and returns the server's reply parsed into a
 * TranscationBean. Failures forward only the message, and both paths are skipped when no callback
 * is set.
 */
package com.solrodor.hunter.request;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.BaseConnectNetwork;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.TranscationBean;

import java.util.Map;

public class TransactionCreateRequest
  extends BaseConnectNetwork<TranscationBean>
{
  public TransactionCreateRequest(BaseActivity activity, Map<String, Object> params)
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
    return urlConfig.getBaseUrl() + "/transaction/create";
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
    // The null check comes before parsing, so with no callback the body is never parsed and
    // malformed JSON cannot throw here.
    if (this.callback != null)
    {
      TranscationBean transaction = JsonUtils.fromJson(response, TranscationBean.class);
      this.callback.onSuccess(transaction);
    }
  }
}
