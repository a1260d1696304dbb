/*
 * Shows a swipeable pager of images passed in the launching intent as a list of ImageInfo, one
 * ImageDetailFragment per page. onCreate reads the list, the start position and the display mode,
 * wires the pager and its page-change listener, then jumps to the requested or saved page. Each
 * selected page updates a caption built by showImageInfo, and in mode 1 a bottom layout bound to a
 * CaseBean replaces the caption. The adapter turns each entry's url into a loadable address,
 * either a local file or a path joined to urlPrefix.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.view.ImageDetailFragment;
import com.solrodor.hunter.widget.HackyViewPager;
import com.solrodor.hunter.widget.ImageBottomLayout;

import java.util.List;

/** 图片浏览器 **/
public class ImagePagerActivity extends BaseActivity {
    private HackyViewPager pager;
    private int position, detailStart;
    /**
     * Mode 1 shows the case bottom layout instead of the caption; any other mode shows the
     * caption.
     */
    private int imageType; // -1: 本地文件
    private String urlPrefix;
    private TextView indicator;
    private ImageBottomLayout bottomLayout;
    private CaseBean caseBean;

    List<ImageInfo> imageInfos;

    private static final String currentPositionKey = "current_position";
    public final static String imageTypeKey = "image_type";
    public final static String detailStartKey = "detail_start";
    public final static String imageCaseBeanKey = "image_casebean";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag is already false while the base class's onCreate
        // runs.
        touchEnabled = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_pager);
        Intent intent = getIntent();
        // Starting page; a value restored from savedInstanceState overrides it further down.
        position = intent.getIntExtra(currentPositionKey, 0);
        imageInfos = (List<ImageInfo>) intent.getSerializableExtra("image_info_list");
        urlPrefix = ((PathConfig.UrlConfig) null).getImageBaseUrl(this);
        imageType = intent.getIntExtra(imageTypeKey, 0);
        detailStart = intent.getIntExtra(detailStartKey, 0);
        // An absent or empty list closes the screen before any view is looked up, so the rest of
        // onCreate can count on at least one entry.
        if (imageInfos == null || imageInfos.size() <= 0) {
            finishWithAnimation();
            return;
        }
        pager = (HackyViewPager) findViewById(R.id.pager);
        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageInfos);
        pager.setAdapter(pagerAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        bottomLayout = (ImageBottomLayout) findViewById(R.id.image_pager_bottom);
        indicator.setMovementMethod(ScrollingMovementMethod.getInstance());
        // The caption starts from entry 0; a nonzero start position gets its own caption through
        // onPageSelected when setCurrentItem moves the pager.
        ImageInfo info = imageInfos.get(0);
        if (info != null) {
            showImageInfo(info);
        }

        pager.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // arg0 indexes the same list the adapter reads from, so the caption follows the
                // visible image.
                ImageInfo info = imageInfos.get(arg0);
                if (info != null) {
                    showImageInfo(info);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // After a restore the saved page wins over the intent's position.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(currentPositionKey);
        }
        // The listener is already attached, so moving to a different page here fires
        // onPageSelected; staying on page 0 does not, which is why entry 0 was captioned above.
        pager.setCurrentItem(position);

        // Only mode 1 reads the CaseBean extra; detailStart equal to 1 binds with false, and every
        // other value, including the default 0, binds with true.
        if (imageType == 1) {
            caseBean = (CaseBean) getIntent().getSerializableExtra(imageCaseBeanKey);
            indicator.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            if (detailStart == 1) {
                bottomLayout.bind(caseBean, false);
            } else {
                bottomLayout.bind(caseBean, true);
            }
        } else {
            indicator.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }
    }

    void showImageInfo(ImageInfo info) {
        // With time, address and desc all empty the caption is hidden. It is turned
        // visible again for any type but 1, so type 1 keeps it hidden.
        if (TextUtils.isEmpty(info.time) && TextUtils.isEmpty(info.address) && TextUtils.isEmpty(info.desc)) {
            indicator.setVisibility(View.GONE);
        } else {
            if (imageType != 1) {
                indicator.setVisibility(View.VISIBLE);
            }
            // Missing parts become empty strings so the format never prints null; time "10:00", no
            // address and desc "gate" give "10:00    \ngate".
            String text = String.format("%s    %s\n%s",
                    TextUtils.isEmpty(info.time) ? "" : info.time,
                    TextUtils.isEmpty(info.address) ? "" : info.address,
                    TextUtils.isEmpty(info.desc) ? "" : info.desc);
            indicator.setText(text);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back under the same key in onCreate after a restore.
        outState.putInt(currentPositionKey, pager.getCurrentItem());
    }

    /**
     * FragmentStatePagerAdapter creates page fragments on demand and keeps only the saved state of
     * pages it removes, so long lists don't hold every image fragment.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public List<ImageInfo> imageInfos;

        public ImagePagerAdapter(FragmentManager fm, List<ImageInfo> imageInfos) {
            super(fm);
            this.imageInfos = imageInfos;
        }

        @Override
        public int getCount() {
            return imageInfos == null ? 0 : imageInfos.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = imageInfos.get(position).url;
            if (imageType == -1) {
                url = ImageDownloader.Scheme.FILE.wrap(url);
            } else if (!TextUtils.isEmpty(url) && !url.startsWith(urlPrefix) && !url.startsWith("file://")) {
                url = urlPrefix + url;
            }

            return ImageDetailFragment.newInstance(url);
        }
    }
}
