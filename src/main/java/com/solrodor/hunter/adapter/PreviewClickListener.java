/*
 * Opens the full-screen image pager when a grid image is tapped, passing the tapped position, an
 * image type of -1 and the adapter's whole item list in a bundle. The adapter's context must be a
 * BaseActivity, since it is cast to one to start the activity.
 */
package com.solrodor.hunter.adapter;

import android.os.Bundle;
import android.view.View;

import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.ImagePagerActivity;

import java.io.Serializable;

class PreviewClickListener implements View.OnClickListener
{
    final ImageGridAdapter adapter;
    private final int position;

    PreviewClickListener(ImageGridAdapter adapter,int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override public void onClick(View view)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("image_type",-1);
        bundle.putInt("current_position",this.position);
        // The item list is cast to Serializable, so the adapter's items must be held in a
        // serializable List such as ArrayList.
        bundle.putSerializable("image_info_list",(Serializable) this.adapter.items);
        ((BaseActivity) this.adapter.context).openActivity(ImagePagerActivity.class,bundle);
    }
}
