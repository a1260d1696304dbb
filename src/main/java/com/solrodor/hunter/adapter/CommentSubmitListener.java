/*
 * Handles the submit tap of a comment dialog for one TaskMyRequested. It packs the task id and the
 * dialog's typed text into a parameter map, builds a PostRequest against the activity reached
 * through owner.adapter, attaches a CommentSubmitCallback that toasts the result, and then
 * dismisses the dialog.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

import com.solrodor.hunter.entity.vo.TaskMyRequested;
import com.solrodor.hunter.request.PostRequest;
import com.solrodor.hunter.widget.EditTextDialog;

import java.util.HashMap;
import java.util.Map;

class CommentSubmitListener implements View.OnClickListener {
	private final TaskMyRequested task;
	private final EditTextDialog commentInput;
	final EvaluateClickListener owner;

	CommentSubmitListener(final EvaluateClickListener owner,
			final TaskMyRequested task, final EditTextDialog commentInput) {
		this.owner = owner;
		this.task = task;
		this.commentInput = commentInput;
	}

	@Override
	public void onClick(View view) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("taskId", task.taskId);
		params.put("evaluateContent", commentInput.getInputText());
		final PostRequest postRequest = new PostRequest(owner.adapter.activity,
				params);
		postRequest.setCallback(new CommentSubmitCallback(this));
		commentInput.dismiss();
	}
}
