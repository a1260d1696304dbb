/*
 * Copies a case comment's text to the clipboard when the comment dialog is clicked. It first
 * closes the dialog and clears the activity's reference to it, then confirms with a short toast.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.CommentInfo;

class CaseCommentCopyListener implements OnClickListener {
	
	final CaseDetailActivity activity;
	
	private final CommentInfo comment;
	
	CaseCommentCopyListener(CaseDetailActivity activity, CommentInfo comment) {
		this.activity = activity;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		activity.commentDialog.dismiss();
		activity.commentDialog = null;
		
		// The older android.text ClipboardManager is used, and its setText stores plain text.
		ClipboardManager clip = (ClipboardManager)activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(comment.content);
		Toast.makeText(activity.context, R.string.copy_ok, Toast.LENGTH_SHORT).show();
	}

}
