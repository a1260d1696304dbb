/*
 * Keeps the shown image details in step with the pager, ignoring scroll events.
 */
package com.solrodor.hunter.activity;

import android.support.v4.view.ViewPager;

import com.solrodor.hunter.entity.vo.ImageInfo;

class ImagePagerPageListener implements ViewPager.OnPageChangeListener {

    final ImagePagerActivity activity;

    ImagePagerPageListener(ImagePagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
        // pos is used directly as an index into imageInfos, so that list must stay aligned with
        // the pager's pages.
        ImageInfo info = activity.imageInfos.get(pos);
        activity.showImageInfo(info);
    }

}
