/*
 * Opens the detail screen for the post whose hit list the adapter shows; HitListAdapter attaches
 * it to its "more" cell. Hunter types 3 and 4 treat the adapter's data as a CaseBean and open the
 * case detail screen. Any other type treats it as a HunterDetail and also passes the type. In both
 * branches the same object is stored on the application before the screen starts.
 */
package com.solrodor.hunter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.activity.CaseDetailActivity;
import com.solrodor.hunter.activity.HunterDetailActivity;
import com.solrodor.hunter.app.HunterApplication;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.HunterDetail;

class HitItemClickListener implements View.OnClickListener{

    final HitListAdapter adapter;

    HitItemClickListener(HitListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The data object must match the type, or the cast throws ClassCastException. The context
        // must be an Activity so its application can be reached.
        if (adapter.hunterType == 3 || adapter.hunterType == 4) {
            intent.setClass(adapter.context, CaseDetailActivity.class);
            intent.putExtra("hunter_detail", (CaseBean) adapter.data);
            ((HunterApplication) ((Activity) adapter.context).getApplication()).setCaseBean((CaseBean) adapter.data);
        } else {
            intent.setClass(adapter.context, HunterDetailActivity.class);
            intent.putExtra("hunter_detail", (HunterDetail) adapter.data);
            intent.putExtra("hunter_type", adapter.hunterType);
            ((HunterApplication) ((Activity) adapter.context).getApplication()).setHunterDetail((HunterDetail) adapter.data);
        }
        adapter.context.startActivity(intent);
    }
}
