/*
 * Supplies TabHost with a fresh blank View for every tab, whatever its tag, built from the stored
 * context.
 */
package com.solrodor.hunter.view;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

public class EmptyTabContentFactory implements TabHost.TabContentFactory {
    private Context context;

    public EmptyTabContentFactory(Context context) {
        this.context = context;
    }

    @Override
    public View createTabContent(String tag) {
        return new View(context);
    }
}
