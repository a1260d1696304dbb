/*
 * Handles a category response delivered as a raw string, which the activity's parsePairs turns
 * into SimplePair rows. Success and failure both clear the loading flag and dismiss the dialog if
 * one was given.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.adapter.SimplePairAdapter;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.List;

class LocalSearchResultCallback implements RequestCallback {

    private final LoadingDialog dialog;
    final LocalSearchActivity activity;

    LocalSearchResultCallback(LocalSearchActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object object) {
        // Requires the request to deliver the body as a String; any other type fails the cast.
        String raw = (String) object;
        handleResult(raw);
    }

    @Override
    public void onFailure(String message) {
        activity.loading = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void handleResult(String raw) {
        activity.loading = false;
        if (dialog != null) {
            dialog.dismiss();
        }

        List<SimplePair> simplePairs = activity.parsePairs(raw);
        if (simplePairs != null && simplePairs.size() > 0) {

            // Non-empty rows replace categories and are shown. A new adapter is built over them
            // only when none exists, otherwise its items are swapped.
            activity.categories = simplePairs;
            activity.showList(true);

            if (activity.pairAdapter == null) {
                activity.pairAdapter = new SimplePairAdapter<SimplePair>(activity, activity.categories);
                activity.listView.setAdapter(activity.pairAdapter);
            } else {
                activity.pairAdapter.setItems(simplePairs);
            }
        } else {
            // With no parsed rows, the list is reshown only if the adapter still holds rows.
            // Visibility is otherwise left unchanged.
            if (activity.pairAdapter != null && activity.pairAdapter.getCount() > 0) {
                activity.showList(true);
            }
        }
    }

}
