/*
 * Handles push SDK callbacks, and acts only on the result of the register command. On success, it
 * saves the push id from the first command argument and uploads that id. The upload is skipped if
 * the push id or the saved login token is empty. Otherwise it is queued as a TokenUpdateRequest
 * that carries the token as a header and the id in a JSON body, with TokenSuccessListener and
 * TokenErrorListener attached. Incoming push messages are not handled.
 */
package com.solrodor.hunter.receiver;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request.Method;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.utils.Logger;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.xiaomi.mipush.sdk.ErrorCode;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class XiaomiPushReceiver extends PushMessageReceiver {
	private static final String TAG = "Chat";
	
	@Override
	public void onReceiveMessage(Context context, MiPushMessage message) {
    }
    
	@Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
	    Logger.debug(TAG, "XiaomiPushReceiver->onCommandResult : " + message.toString());
	    String command = message.getCommand();
	    List<String> arguments = message.getCommandArguments();
	    // A null or empty argument list gives a null id, which uploadPushToken then skips.
	    String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

	    // Other commands are only logged above.
	    if ("register".equals(command)) {
		    if ((message.getResultCode()) == ErrorCode.SUCCESS) {
		    	//Register Success
		    	Logger.info(TAG, "XiaomiPushReceiver->onCommandResult, cmdArg1 : " + cmdArg1);
		    	// The id is saved locally even if the upload below returns early because no login
		    	// token is stored.
		    	UserInfoStore.setCurrentPushId(context, cmdArg1);
		    	uploadPushToken(context, cmdArg1);
		    } else {
		    	// Register Fail
		    	Logger.error(TAG, "XiaomiPushReceiver->onCommandResult, register fail.");
		    }
	    }
    }
	
	//request for upload the push token
	private void uploadPushToken(Context context, String pushId) {
		if (TextUtils.isEmpty(pushId)) return;
		String token = UserInfoStore.getToken(context);
	    if (TextUtils.isEmpty(token)) return;
	    
	    final UrlConfig urlConfig = null;
	    // The JSON body carries deviceType "mi" and deviceToken set to the push id; the login
	    // token goes separately in the tokenId header.
	    Map<String, String> params = new HashMap<String, String>();
		params.put("deviceType", "mi");
		params.put("deviceToken", pushId);
		JSONObject data = new JSONObject(params);
		
		TokenUpdateRequest request = new TokenUpdateRequest(this,
				Method.POST,
				urlConfig.getBaseUrl() + "/updatePushID",											
				data,
				new TokenSuccessListener(this),
				new TokenErrorListener(this),														
				token);
		// Queues the request through the instance that ImageLoaderFactory returns for this
		// context.
		ImageLoaderFactory.getInstance(context).add(request);
	}
}
