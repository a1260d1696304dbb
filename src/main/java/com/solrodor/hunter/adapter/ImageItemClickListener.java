/*
 * Opens the image pager when a picture in an order-history row is tapped, passing the tapped index
 * as current_position and the order's full picture list as image_info_list.
 */
package com.solrodor.hunter.adapter;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.activity.ImagePagerActivity;

import java.io.Serializable;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

    final OrderHistoryAdapter owner;

    ImageItemClickListener(OrderHistoryAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        bundle.putInt("current_position", i);
        // The order is read from the owner at click time, not when the listener is built; the cast
        // throws at run time if the returned list's class is not Serializable.
        bundle.putSerializable("image_info_list", (Serializable)owner.order.getPictureUrls());
        owner.activity.openActivity(ImagePagerActivity.class, bundle);
    }

}
