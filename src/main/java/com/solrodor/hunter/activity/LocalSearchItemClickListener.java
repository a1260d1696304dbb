/*
 * Turns a tapped row of the local search list into a result for the screen that opened it. A row
 * whose codeName starts with addPrefixText stands for the user's own typed text, which is saved
 * into a list in private preferences. Other rows return either stored self text or their codeNo
 * and codeName.
 */
package com.solrodor.hunter.activity;

import android.app.Activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.SimplePair;

import java.util.ArrayList;

class LocalSearchItemClickListener implements AdapterView.OnItemClickListener {

    final LocalSearchActivity activity;

    LocalSearchItemClickListener(LocalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Adapter simplePairAdapter = (Adapter) adapterView.getAdapter();
        SimplePair simplePair = (SimplePair) simplePairAdapter.getItem(pos);
        if (simplePair.codeName.startsWith(activity.addPrefixText)) {
            // The box text has addPrefixText and every double quote removed. So typing ab yields
            // the plain name ab.
            String codeName = activity.keywordEdit.getText().toString().replace(activity.addPrefixText, "").replace("\"", "");

            if (activity.preferences == null)
                activity.preferences = activity.getSharedPreferences("self_preference", Activity.MODE_PRIVATE);

            // Preferences and the saved list are created lazily, the first time a typed entry is
            // chosen.
            if (activity.savedPairs == null)
                activity.savedPairs = new ArrayList<SimplePair>();

            simplePair.codeName = codeName;
            simplePair.isSelf = 1;
            // Newest entry goes first. The whole list is rewritten as JSON under the activity's
            // preference key, and commit writes it synchronously before the screen closes.
            activity.savedPairs.add(0, simplePair);
            activity.preferences.edit().putString(activity.getPreferenceKey(), JsonUtils.toJson(activity.savedPairs)).commit();

            activity.finishWithResult(1, 0, codeName);
        } else if (simplePair.isSelf == 1) {
            // A previously saved self entry returns its name with flag 1 and code 0, like a
            // freshly typed one.
            activity.finishWithResult(1, 0, simplePair.codeName);
        } else {
            activity.finishWithResult(0, simplePair.codeNo, simplePair.codeName);
        }
    }

}
