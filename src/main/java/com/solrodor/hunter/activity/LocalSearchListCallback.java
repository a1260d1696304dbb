/*
 * Handles a response already delivered as a list of SimplePair categories. Either outcome clears
 * the loading flag and dismisses the dialog if one was given. A non-empty list is stored as the
 * activity's categories and shown.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.adapter.SimplePairAdapter;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.List;

class LocalSearchListCallback implements RequestCallback<List<SimplePair>> {

    private final LoadingDialog dialog;
    final LocalSearchActivity activity;

    LocalSearchListCallback(LocalSearchActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(List<SimplePair> simplePairs) {
        activity.loading = false;
        if (dialog != null) {
            dialog.dismiss();
        }

        if (simplePairs != null && simplePairs.size() > 0) {

            activity.categories = simplePairs;
            activity.showList(true);

            // The adapter is created on the first non-empty response and reused afterwards, with
            // only its items swapped.
            if (activity.pairAdapter == null) {
                activity.pairAdapter = new SimplePairAdapter<SimplePair>(activity, activity.categories);
                activity.listView.setAdapter(activity.pairAdapter);
            } else {
                activity.pairAdapter.setItems(simplePairs);
            }
        } else {
            // With nothing new, the list is shown again if the adapter still holds rows. Otherwise
            // visibility is left as it was.
            if (activity.pairAdapter != null && activity.pairAdapter.getCount() > 0) {
                activity.showList(true);
            }
        }
    }

    @Override
    public void onFailure(String message) {
        activity.loading = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
