package com.solrodor.hunter.adapter;

import android.view.View;

import com.solrodor.hunter.entity.vo.TaskMyRequested;
import com.solrodor.hunter.request.ConfirmPrivateRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms the requester as the one who does the private task; the answer is toasted by ConfirmPrivateCallback.
 */
class ConfirmTaskClickListener implements View.OnClickListener {

    final TaskRequestAdapter adapter;

    private final TaskMyRequested request;

    ConfirmTaskClickListener(TaskRequestAdapter adapter, TaskMyRequested request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", request.taskId);
        params.put("userId", request.userInfo.userId);
        new ConfirmPrivateRequest(adapter.activity, params).setCallback(new ConfirmPrivateCallback(this));
    }
}
