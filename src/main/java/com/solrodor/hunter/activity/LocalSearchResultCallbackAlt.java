/*
 * Handles a category response that arrives as raw text, parsing it into SimplePair rows with the
 * activity's parsePairs. Both outcomes clear the loading flag and dismiss the dialog when one was
 * passed in.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.adapter.SimplePairAdapter;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.List;

class LocalSearchResultCallbackAlt implements RequestCallback {

    private final LoadingDialog dialog;
    final LocalSearchActivity activity;

    LocalSearchResultCallbackAlt(LocalSearchActivity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(Object object) {
        // The cast assumes the request hands back the body as a String.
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

            // Non-empty rows replace the activity's categories. The adapter is created over them
            // on first use, and later its items are replaced.
            activity.categories = simplePairs;
            activity.showList(true);

            if (activity.pairAdapter == null) {
                activity.pairAdapter = new SimplePairAdapter<SimplePair>(activity, activity.categories);
                activity.listView.setAdapter(activity.pairAdapter);
            } else {
                activity.pairAdapter.setItems(simplePairs);
            }
        } else {
            // No parsed rows: the list is reshown only while the adapter still holds rows, and
            // otherwise left as it is.
            if (activity.pairAdapter != null && activity.pairAdapter.getCount() > 0) {
                activity.showList(true);
            }
        }
    }

}
