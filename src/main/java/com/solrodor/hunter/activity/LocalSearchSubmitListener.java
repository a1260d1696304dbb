/*
 * Search button handler: hides the keyboard and stores the box text as searchText. It then runs a
 * brand search when type is 2, or an express company search when type is 6. Any other type only
 * stores the text.
 */
package com.solrodor.hunter.activity;

import android.view.View;

class LocalSearchSubmitListener implements View.OnClickListener {

    final LocalSearchActivity activity;

    LocalSearchSubmitListener(LocalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard();
        activity.searchText = activity.keywordEdit.getText().toString();
        if (activity.type == 2)
            activity.searchBrands(activity.searchText, true);

        if (activity.type == 6)
            activity.searchExpressCompanies(activity.searchText, true);
    }

}
