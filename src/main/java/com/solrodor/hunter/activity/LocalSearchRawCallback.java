/*
 * Handles a category response that arrives as a raw string. The activity's parsePairs turns it
 * into SimplePair rows before display. Both outcomes clear the loading flag and dismiss the dialog
 * when one was supplied.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.adapter.SimplePairAdapter;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.List;

class LocalSearchRawCallback implements RequestCallback {

    private final LoadingDialog dialog;
    final LocalSearchActivity activity;

    LocalSearchRawCallback(LocalSearchActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object object) {
        // The body is cast to String, so the request must deliver it unparsed.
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

            // A non-empty result becomes the activity's categories. The adapter is built over them
            // the first time, and later results only replace its items.
            activity.categories = simplePairs;
            activity.showList(true);

            if (activity.pairAdapter == null) {
                activity.pairAdapter = new SimplePairAdapter<SimplePair>(activity, activity.categories);
                activity.listView.setAdapter(activity.pairAdapter);
            } else {
                activity.pairAdapter.setItems(simplePairs);
            }
        } else {
            // A null or empty parse result reshows the list only if the adapter still has rows.
            // Otherwise visibility is left unchanged.
            if (activity.pairAdapter != null && activity.pairAdapter.getCount() > 0) {
                activity.showList(true);
            }
        }
    }

}
