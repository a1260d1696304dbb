/*
 * When the spinner selects an entry, looks up the ImageInfo at the same position in the activity's
 * imageInfos and shows its desc. Clearing the selection leaves the text as it was.
 */
package com.solrodor.hunter.activity;

import android.view.View;
import android.widget.AdapterView;

import com.solrodor.hunter.entity.vo.ImageInfo;

class ImageViewerSpinnerListener implements AdapterView.OnItemSelectedListener {

    final ImageViewerActivity activity;

    ImageViewerSpinnerListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
        ImageInfo imageInfo = activity.imageInfos.get(pos);

        // 設定描述文字
        activity.description.setText(imageInfo.desc);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

}
