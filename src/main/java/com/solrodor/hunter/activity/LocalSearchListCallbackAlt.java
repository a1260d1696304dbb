/*
 * Receives a ready-made list of SimplePair categories. Both outcomes clear the loading flag and
 * dismiss the dialog if present. A non-empty list becomes the activity's categories and is shown.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.adapter.SimplePairAdapter;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.List;

class LocalSearchListCallbackAlt implements RequestCallback<List<SimplePair>> {

    private final LoadingDialog dialog;
    final LocalSearchActivity activity;

    LocalSearchListCallbackAlt(LocalSearchActivity activity, LoadingDialog dialog) {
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

            // The first non-empty response builds the adapter over categories; later ones only
            // replace its items.
            if (activity.pairAdapter == null) {
                activity.pairAdapter = new SimplePairAdapter<SimplePair>(activity, activity.categories);
                activity.listView.setAdapter(activity.pairAdapter);
            } else {
                activity.pairAdapter.setItems(simplePairs);
            }
        } else {
            // An empty or null list reshows the list only if the adapter still has rows, and
            // otherwise leaves visibility unchanged.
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
