/*
 * Handles the evaluate button on a requested-task row: each click builds and shows a new
 * text-entry dialog, then hands its positive button to a CommentSubmitListener together with this
 * listener, the request and the dialog.
 */
package com.solrodor.hunter.adapter;

import android.view.View;

import com.solrodor.hunter.entity.vo.TaskMyRequested;
import com.solrodor.hunter.widget.EditTextDialog;

class EvaluateClickListener implements View.OnClickListener {
    final TaskRequestAdapter adapter;

    private final TaskMyRequested request;

    EvaluateClickListener(TaskRequestAdapter adapter, TaskMyRequested request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onClick(View view) {
        EditTextDialog dialog = new EditTextDialog(adapter.activity);
        dialog.show();
        dialog.setPositiveListener(new CommentSubmitListener(this, request, dialog));
    }
}
