/*
 * Shows a fixed success or failure toast for the private-task refusal request, reaching the
 * activity through the refuse listener's adapter.
 */
package com.solrodor.hunter.adapter;

import com.solrodor.hunter.R;
import com.solrodor.hunter.request.RequestCallback;

class RefusePrivateCallback implements RequestCallback<String> {

    final RefuseTaskClickListener outer;

    RefusePrivateCallback(RefuseTaskClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(String result) {
        outer.adapter.activity.showToastResId(R.string.task_refuse_private_success);
    }

    @Override
    public void onFailure(String msg) {
        // The failure message passed in is not shown; only the fixed string resource is.
        outer.adapter.activity.showToastResId(R.string.task_refuse_private_fail);
    }
}
