/*
 * Routes clicks on the address edit screen. Back asks the activity to confirm exit, submit calls
 * submit(), and the country, province and city rows each open a chooser for a result. Request
 * codes 1, 2 and 3 tell the activity's result handling which field the answer belongs to.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.view.View;

import com.solrodor.hunter.R;

/**
 * 添加地址操作监听指示器
 */
class AddressEditClickListener implements View.OnClickListener {
    final AddressEditActivity activity;

    AddressEditClickListener(AddressEditActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                activity.confirmExit();
                break;
            case R.id.country_layout:
                // The country chooser gets extra "data" = 3, while the province and city choosers
                // take a "type" extra (4 and 5).
                Intent country = new Intent(activity, RegionChooserActivity.class);
                country.putExtra("data", 3);
                activity.startActivityForResult(country, 1);
                break;
            case R.id.province_layout:
                Intent province = new Intent(activity, LocalSearchActivity.class);
                province.putExtra("type", 4);
                activity.startActivityForResult(province, 2);
                break;
            case R.id.city_layout:
                Intent city = new Intent(activity, LocalSearchActivity.class);
                city.putExtra("type", 5);
                // The city search is passed the current provinceId, so the city list depends on
                // the province picked earlier.
                city.putExtra("data", activity.provinceId);
                activity.startActivityForResult(city, 3);
                break;
            case R.id.commit_text_view:
                activity.submit();
                break;
        }
    }

}
