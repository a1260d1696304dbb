/*
 * Handles the reply to a share request. The progress dialog is dismissed first. A literal OK reply
 * sets the app's new_hunter flag and shows a success toast. Any other reply is parsed as JSON
 * whose explanation fills the result dialog, which is then shown. A failure shows a short toast.
 */
package com.solrodor.hunter.widget;

import android.content.DialogInterface;
import android.widget.Toast;

import com.solrodor.hunter.R;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.request.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

class HunterShareCallback implements RequestCallback {
  final ShareToSnsDialog owner;

  private final LoadingDialog progressDialog;

  private final MessageDialog resultDialog;

  HunterShareCallback(ShareToSnsDialog owner, LoadingDialog progressDialog,
      MessageDialog resultDialog) {
    this.owner = owner;
    this.progressDialog = progressDialog;
    this.resultDialog = resultDialog;
  }

  @Override
  public void onSuccess(Object result) {
    // The result is cast to String, so any other type throws here.
    handleResult((String) result);
  }

  public void handleResult(String msg) {
    progressDialog.dismiss();
    // msg must be non-null, and the comparison is exact and case-sensitive.
    if (msg.equals("OK")) {
      HunterApplication app = (HunterApplication) (owner.context.getApplicationContext());
      app.setFlag("new_hunter", true);
      Toast.makeText(owner.context, R.string.share_to_hunter_sucess, Toast.LENGTH_LONG).show();
    } else {
      try {
        JSONObject json = new JSONObject(msg);
        resultDialog.setMessage(json.getString("newsAddExplain"));
        int authState = json.getInt("authState");
        // An authState of 0 adds a negative button that opens the guide page; any other value
        // shows the message alone.
        if (authState == 0) {
          resultDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
              owner.context.getResources().getString(R.string.setting_i_auth),
              new AuthGuideClickListener(this));
        }
      } catch (JSONException e) {
        // If parsing fails partway, the dialog still shows, with whatever was set before the
        // error.
        e.printStackTrace();
      }
      resultDialog.show();
    }
  }

  @Override
  public void onFailure(String msg) {
    progressDialog.dismiss();
    Toast.makeText(owner.context, R.string.share_to_hunter_fail, Toast.LENGTH_SHORT).show();
  }
}
