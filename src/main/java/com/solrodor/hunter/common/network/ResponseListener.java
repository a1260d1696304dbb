/*
 * Reads the code and msg fields of a successful HTTP response's JSON and dispatches to the owning
 * BaseConnectNetwork according to code.
 */
package com.solrodor.hunter.common.network;

import android.content.Context;

import com.android.volley.Response;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.module.login.UserInfoStore;

import org.json.JSONException;
import org.json.JSONObject;

class ResponseListener implements Response.Listener<JSONObject> {

    final BaseConnectNetwork network;

    ResponseListener(BaseConnectNetwork network) {
        super();
        this.network = network;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    public void handleResponse(JSONObject response) {
        String msg = null;
        // If "code" is missing, the JSONException leaves code at -1, and the default branch calls
        // onFailure(-1, null). For {"code":0}, code is 0 and msg stays null, so onSuccess(null)
        // runs.
        int code = -1;
        try {
            code = response.getInt("code");
            msg = response.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Without an activity nothing is reported, so neither onSuccess nor onFailure runs.
        if (network.activity != null) {
            switch (code) {
                case 0 :
                    // Only msg is handed over on success; other fields of the response are not
                    // passed on.
                    network.onSuccess(msg);
                    break;
                case 91001 : {
                    Logger.warn("Hunter", "BaseConnectNetwork->requestNetwork, " +
                            "token is invalid");
                        // reLogin is called with the activity before onFailure reports the
                        // server's code and msg.
                        UserInfoStore.reLogin((Context) network.activity, null);
                        network.onFailure(code, msg);//token失效，接口无数据给前端，要给个回调
                    break;
                }
                // Unlike 91001, this branch calls neither onSuccess nor onFailure; the request
                // ends after forceLogout.
                case 91007: {
                    Logger.warn("Hunter", "BaseConnectNetwork->requestNetwork, on kick off.");
                    network.activity.forceLogout();
                    break;
                }
                default:
                    network.onFailure(code, msg);
                    break;
            }
        }
    }
}
