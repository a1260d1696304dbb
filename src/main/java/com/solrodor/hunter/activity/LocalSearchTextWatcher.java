/*
 * Reacts to every edit of the search box by filtering the list and managing a synthetic first row
 * that offers the typed text itself. With text present, the activity filters pairs by it. For type
 * below 4 or equal to 6, the shared defaultPair is inserted or kept at the top of the adapter's
 * items. With the box empty, the adapter goes back to the full pairs list and a leading prefixed
 * row is dropped. The search button is enabled only while text is present and type is 2 or 6.
 */
package com.solrodor.hunter.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.solrodor.hunter.adapter.SimplePairAdapter;
import com.solrodor.hunter.entity.vo.SimplePair;

import java.util.ArrayList;
import java.util.List;

class LocalSearchTextWatcher implements TextWatcher {

    final LocalSearchActivity activity;

    LocalSearchTextWatcher(LocalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (sequence.length() > 0) {
            activity.showList(true);
            activity.updateList(activity.pairs, sequence.toString());

            if (activity.type < 4 || activity.type == 6) {
                // The adapter is dereferenced here, so it must already exist before text is typed
                // for these types.
                List<SimplePair> pairs = activity.pairAdapter.getItems();
                if (pairs == null) {
                    pairs = new ArrayList<SimplePair>();
                    activity.pairAdapter.setItems(pairs);
                }

                // Example: typing ab labels the row as addPrefixText followed by "ab" in quotes.
                // Because the same defaultPair object is reused, each edit relabels it in place.
                activity.defaultPair.codeName = activity.addPrefixText + "\"" + sequence.toString() + "\"";
                if (pairs.size() <= 0) {
                    pairs.add(activity.defaultPair);
                    activity.pairAdapter.notifyDataSetChanged();
                } else {
                    SimplePair pair = pairs.get(0);
                    if (pair != null) {
                        // Keeps one synthetic row. If the top row already carries the prefix, only
                        // its label is refreshed instead of adding a second one.
                        if (!pair.codeName.startsWith(activity.addPrefixText)) {
                            if (pairs.size() > 0) {
                                pairs.add(0, activity.defaultPair);
                            } else {
                                pairs.add(activity.defaultPair);
                            }
                        } else {
                            pair.codeName = activity.defaultPair.codeName;
                        }

                        activity.pairAdapter.notifyDataSetChanged();
                    }
                }
            }

            if (activity.type == 2 || activity.type == 6)
                activity.searchButton.setEnabled(true);
        } else {
            if (activity.pairAdapter == null) {
                activity.pairAdapter = new SimplePairAdapter<SimplePair>(activity, activity.pairs);
                activity.listView.setAdapter(activity.pairAdapter);
            } else {
                activity.pairAdapter.setItems(activity.pairs);
            }

            // Once the box is cleared, a prefixed row left at the front of pairs is removed so
            // only real entries remain.
            if (activity.pairs != null && activity.pairs.size() > 0) {
                SimplePair item = activity.pairs.get(0);
                if (item.codeName.startsWith(activity.addPrefixText)) {
                    activity.pairs.remove(0);
                    activity.pairAdapter.notifyDataSetChanged();
                }
            }

            activity.searchButton.setEnabled(false);
        }
        // When the activity reports the text as too long, the last character is dropped and the
        // cursor moved to the end. setText fires this watcher again with the shorter text.
        if (activity.isTooLong(sequence)) {
            activity.keywordEdit.setText(sequence.subSequence(0, sequence.length() - 1));
            activity.keywordEdit.setSelection(activity.keywordEdit.getText().length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
