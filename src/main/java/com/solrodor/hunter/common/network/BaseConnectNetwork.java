/*
 * Base class for JSON API calls. Constructing a subclass builds an AuthorizedJsonRequest from
 * params and queues it on the activity's queue. Results come back through ResponseListener to
 * onSuccess or onFailure, and errors come through ErrorResponseListener to handleError. Because
 * execute runs inside the constructor, the overrides of getUrl, getMethod and getRetryCount run
 * before subclass fields are initialized, so they must not depend on those fields. A callback
 * passed to setCallback is assigned only after the request has been queued.
 */
package com.solrodor.hunter.common.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.request.RequestCallback;

import java.util.Map;

import org.json.JSONObject;

public abstract class BaseConnectNetwork<T> {

    protected Map<String, Object> params;

    String url;

    protected BaseActivity activity;

    protected boolean enabled = true;

    protected RequestCallback<T> callback;

    public void setCallback(RequestCallback<T> callback) {
        this.callback = callback;
    }

    public BaseConnectNetwork(BaseActivity activity, Map<String, Object> params) {
        super();
        this.activity = activity;
        this.params = params;
        execute();
    }

    /**
     * The URL given here is used only when getUrl returns null, because execute overwrites url
     * with any non-null value from getUrl.
     */
    public BaseConnectNetwork(BaseActivity activity, Map<String, Object> params, String accidentReportUrl) {
        super();
        url = accidentReportUrl;
        this.activity = activity;
        this.params = params;
        execute();
    }

    public void execute() {
        if (getUrl() != null) {
            url = getUrl();
        }
        JsonObjectRequest request = new AuthorizedJsonRequest(this, getMethod(), url, new JSONObject(params),
                new ResponseListener(this), new ErrorResponseListener(this));

        // Volley's DefaultRetryPolicy adds timeout × multiplier after each failure. The default
        // here gives 20 s then 40 s with one retry. A positive getRetryCount of 2 with multiplier
        // 2.0 gives attempts of 20 s, 60 s and 180 s.
        request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1.0f));
        if ( getRetryCount() > 0 ) {
             request.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, getRetryCount(), 2.0f));
         }
        activity.getImageManager().add(request);
    }

    public int getRetryCount(){
        return 0;
    }

    public abstract int getMethod();

    public abstract String getUrl();

    public abstract void onSuccess(String message);

    public abstract void onFailure(int errorCode, String message);

    /**
     * Shows a toast chosen by ErrorMessages, then reports the fixed code 10001 with a null
     * message, so onFailure implementations must handle a null message.
     */
    public void handleError(VolleyError error) {
        String message = ErrorMessages.getErrorMessage(activity, error);
        activity.showShortToast(message);
        onFailure(10001, null);
    }
}
