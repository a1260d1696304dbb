/*
 * Copies a comment's text to the clipboard from the hunter detail comment menu. It first closes
 * the menu and clears the activity's reference to it, then shows a short confirmation toast.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.CommentInfo;

class HunterCommentCopyListener implements OnClickListener {
	
	final HunterDetailActivity activity;
	
	private final CommentInfo comment;
	
	HunterCommentCopyListener(HunterDetailActivity activity, CommentInfo comment) {
		this.activity = activity;
		this.comment = comment;
	}
	
	@Override
	public void onClick(View v) {
		activity.commentMenu.dismiss();
		activity.commentMenu = null;
		
		// The older android.text ClipboardManager is used, and its setText stores the text as
		// plain text.
		ClipboardManager clip = (ClipboardManager)activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(comment.content);
		Toast.makeText(activity.context, R.string.copy_ok, Toast.LENGTH_SHORT).show();
	}

}
