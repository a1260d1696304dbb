/*
 * Submit handler for the comment dialog on OrderDetailActivity. When the comment box holds text,
 * it shows the shared loading dialog, fills the caller's parameter map and sends a CommentRequest.
 * That request's CommentResultCallback dismisses the dialog and refreshes the list.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.CommentRequest;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.HashMap;

class CommentSubmitListener implements DialogInterface.OnClickListener {

	final OrderDetailActivity activity;
	private final EditText commentText;
	private final LoadingDialog progressDialog;
	private final HashMap params;
	
	CommentSubmitListener (OrderDetailActivity activity, EditText commentText,
			LoadingDialog progressDialog, HashMap params) {
		super();
		this.activity = activity;
		this.commentText = commentText;
		this.progressDialog = progressDialog;
		this.params = params;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Empty input sends no request. Whitespace-only text is not trimmed and still counts as a
		// comment.
		if (commentText.getText().toString().length() > 0) {
            progressDialog.show();
            progressDialog.setMessageResId(R.string.commenting);
            
            // The caller's map is written into directly, so these three keys replace any earlier
            // values. The role is fixed to BUYER here.
            params.put("transactionID", activity.order.getTransaction_id());
            params.put("comment", commentText.getText().toString());
            params.put("applicantRole", "BUYER");
            CommentRequest commentRequest = new CommentRequest(activity, params);
            commentRequest.setCallback(new CommentResultCallback(this, progressDialog));
        }
	}

}
