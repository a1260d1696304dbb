/*
 * Handles a keyword search response by parsing the raw string with the activity's parsePairs and
 * showing the rows. Success and failure both clear the loading flag and dismiss the dialog when
 * one was given. On the first result, the parsed list becomes the activity's pairs and backs a new
 * adapter. Later results replace the adapter's items, with the entries filterPairs picks from
 * savedPairs for the keyword placed ahead of them.
 */
package com.solrodor.hunter.activity;

import com.solrodor.hunter.adapter.SimplePairAdapter;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.request.RequestCallback;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.List;

class LocalSearchKeywordCallback implements RequestCallback {

    private final LoadingDialog dialog;
    private final String keyword;
    final LocalSearchActivity activity;

    LocalSearchKeywordCallback(LocalSearchActivity activity, LoadingDialog dialog, String keyword) {
        this.activity = activity;
        this.dialog = dialog;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(Object object) {
        // The response is cast to String, so this callback suits only requests that deliver the
        // raw body.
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
                // activity.pairs is set only here, when the adapter is first built; later results
                // change the adapter's items, not pairs.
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
            // With a null or empty parse result, the list stays visible only while the adapter
            // still holds rows; otherwise it is hidden.
            if (activity.pairAdapter != null && activity.pairAdapter.getCount() > 0) {
                activity.showList(true);
            } else {
                activity.showList(false);
            }
        }
    }

}
