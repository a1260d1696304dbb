/*
 * Handles a keyword search response: parses the raw body through the activity's parsePairs and
 * fills the search list. Both outcomes clear the loading flag and dismiss the loading dialog if
 * one was passed in. The first result becomes activity.pairs and the backing list of a new
 * adapter. Later results replace the adapter's items, prefixed by the entries filterPairs returns
 * from savedPairs for the keyword.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.adapter.SimplePairAdapter;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.List;

class LocalSearchKeywordCallbackAlt implements RequestCallback {

    private final LoadingDialog dialog;
    private final String keyword;
    final LocalSearchActivity activity;

    LocalSearchKeywordCallbackAlt(LocalSearchActivity activity, LoadingDialog dialog, String keyword) {
        this.activity = activity;
        this.dialog = dialog;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(Object object) {
        // Casting to String means the request must deliver the body as a raw string.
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

            activity.showList(true);

            if (activity.pairAdapter == null) {
                // pairs is assigned only when the adapter is created; afterwards only the
                // adapter's item list changes.
                activity.pairs = simplePairs;

                activity.pairAdapter = new SimplePairAdapter<SimplePair>(activity, activity.pairs);
                activity.listView.setAdapter(activity.pairAdapter);
            } else {
                if (activity.savedPairs != null) {
                    List<SimplePair> pairs = activity.filterPairs(activity.savedPairs, keyword);
                    if (pairs != null && pairs.size() > 0)
                        simplePairs.addAll(0, pairs);
                }

                activity.pairAdapter.setItems(simplePairs);
            }
        } else {
            // No rows parsed: the list stays visible if the adapter still has rows, and is hidden
            // otherwise.
            if (activity.pairAdapter != null && activity.pairAdapter.getCount() > 0) {
                activity.showList(true);
            } else {
                activity.showList(false);
            }
        }
    }

}
