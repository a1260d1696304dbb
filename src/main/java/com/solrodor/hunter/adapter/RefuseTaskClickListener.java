package com.solrodor.hunter.adapter;

import android.view.View;

import com.solrodor.hunter.entity.vo.TaskMyRequested;
import com.solrodor.hunter.request.TaskRefusePrivateApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Refuses the requester of the private task; the answer is toasted by RefusePrivateCallback.
 */
class RefuseTaskClickListener implements View.OnClickListener {

    final TaskRequestAdapter adapter;

    private final TaskMyRequested request;

    RefuseTaskClickListener(TaskRequestAdapter adapter, TaskMyRequested request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public void onClick(View view) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("taskId", request.taskId);
        params.put("userId", request.userInfo.userId);
        new TaskRefusePrivateApi(adapter.activity, params).setCallback(new RefusePrivateCallback(this));
    }
}
