/*
 * Volley request that sends an optional JSON body and turns the response into an object of a given
 * class. The raw bytes are decoded with the response charset, passed through
 * DESEncryptorUtil.decryptStr, then parsed by Gson. Any exception in that chain reaches the error
 * listener as a ParseError instead of escaping parseNetworkResponse.
 */
package com.solrodor.hunter.common.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.DESEncryptorUtil;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class GsonRequest<T> extends JsonRequest<T> {

    private Gson gson;
    private Class<T> responseType;

    public GsonRequest(int method, String url, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        this(method, url, null, clazz, listener, errorListener);
    }

    public GsonRequest(int method, String url, JSONObject jsonRequest, Class<T> clazz, Response.Listener<T> listener,
            Response.ErrorListener errorListener) {
        // A null jsonRequest sends no body; otherwise its string form becomes the body.
        super(method, url, jsonRequest == null ? null : jsonRequest.toString(), listener, errorListener);
        VolleyLog.v("HTTP Request Parameters:%s", jsonRequest != null ? jsonRequest.toString() : null);
        responseType = clazz;
        gson = new Gson();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> resp;

        try {
            // parseCharset reads the charset from the Content-Type header; parseCacheHeaders below
            // lets Volley's cache store the parsed result.
            String deStr = DESEncryptorUtil.decryptStr(new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
            VolleyLog.v("HTTP Response Result(Gson):%s", deStr);
            resp = Response.success(gson.fromJson(deStr, responseType), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            resp = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            resp = Response.error(new ParseError(e));
        } catch (Exception e) {
            resp = Response.error(new ParseError(e));
        }
        return resp;

    }

}
