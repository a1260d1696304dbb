/*
 * Builds and shows a bottom menu of complaint reasons read from the cache under the complainList
 * key, with one entry per cached pair, labelled by its codeName. Each entry's
 * ComplainItemClickListener later dismisses the dialog through owner.complainPopup, so the dialog
 * is stored on the fragment before it is shown.
 */
package com.solrodor.hunter.view;

import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.widget.BottomMenuDialog;

import java.util.ArrayList;
import java.util.Map;

class ComplainClickListener implements View.OnClickListener {
    final UserHomeFragment owner;

    ComplainClickListener(UserHomeFragment userHomeFragment) {
        this.owner = userHomeFragment;
    }

    @Override
    public void onClick(View v) {
        String key = CacheKeyUtils.buildKey("complainList");
        CacheManager newsHelper = CacheManager.getInstance(owner.getActivity());
        @SuppressWarnings("unchecked")
        ArrayList<SimplePair> complainList = (ArrayList<SimplePair>) newsHelper.get(key);
        // A missing or empty cached list shows no menu.
        if (complainList != null && complainList.size() > 0) {
            // 初始化菜单
            Map<String, View.OnClickListener> menuEntries = new LinkedTreeMap<String, View.OnClickListener>();
            for (SimplePair pair : complainList) {
                // Pairs that share a codeName collapse into one entry, because put replaces the
                // earlier listener.
                menuEntries.put(pair.codeName, new ComplainItemClickListener(this, pair));
            }
            owner.complainPopup = new BottomMenuDialog(owner.getActivity(), menuEntries);
            if (!owner.complainPopup.isShowing()) {
                owner.complainPopup.show();
            }
        }
    }
}
