/*
 * Shows a brand's detail screen as a pager of fragments. A material-library tab is added only when
 * the brand type is 0, and a case-list tab is always added last. onCreate reads the intent extras,
 * then sets up the title bar, then builds the pager. That order matters because both later steps
 * use the BrandBean from the "data" extra, and setupPager needs the views that initViews looks up.
 * The tab methods switch pages by index, and onResume jumps to the case-list tab once whenever an
 * application flag is set.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.FragmentTabAdapter;
import com.solrodor.hunter.entity.vo.BrandBean;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.module.login.UserInfoStore;
import com.solrodor.hunter.view.CaseListFragment;
import com.solrodor.hunter.view.MaterialDatabaseFragment;
import com.solrodor.hunter.widget.viewpagerindicator.TabPageIndicator;

public class BrandInfoEditActivity extends BaseActivity {
    public static final String EXTRA_BRAND_TYPE = "brand_type";
    public static final String EXTRA_BRAND_MORE = "brand_more";
    public static final String EXTRA_USER_INFO = "user_info";
    public static final String EXTRA_CABINET_ID = "cabinet_id";
    public static final String EXTRA_CABINET_NAME = "cabinet_name";
    public static final String EXTRA_SHOW_RIGHT_TYPE = "show_right_type";
    /**
     * Defaults to 1 when absent; only 0 adds the material tab and keeps the tab strip visible.
     */
    int brandType;
    /**
     * 1 puts a fixed prefix before the brand name in the title.
     */
    private int brandMore;
    /**
     * 1 hides the right-hand title action; any other value shows it.
     */
    private int showRightType;
    UserInfo userInfo;
    String cabinetId;
    String cabinetName;
    /**
     * Material library comes first, matching the fragment order when both tabs exist.
     */
    private String[] tabTitles;
    private BrandBean brandBean;
    private TextView titleView;
    private TextView rightView;
    private ImageView leftIconView;
    private FragmentTabAdapter pagerAdapter;
    private ViewPager contentPager;
    private TabPageIndicator tabIndicator;
    private MaterialDatabaseFragment materialFragment;
    private CaseListFragment brandListView;
    private UserLoginInfo loginInfo;
    /**
     * Built at field initialization, so it holds this activity before onCreate runs.
     */
    private View.OnClickListener clickListener = new BrandInfoEditClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_pager_layout);
        // context must be set before the current user is loaded from it.
        context = this;
        loginInfo = UserInfoStore.getCurrentUser(context);
        tabTitles = new String[] { this.getString(R.string.material_library_title), this.getString(R.string.cabinet_title) };
        readIntentExtras(getIntent());
        initViews();
        setupPager();
        bindClickListeners();
    }

    private void readIntentExtras(Intent intent) {
        brandType = intent.getIntExtra(EXTRA_BRAND_TYPE, 1);
        brandMore = intent.getIntExtra(EXTRA_BRAND_MORE, 0);
        showRightType = intent.getIntExtra(EXTRA_SHOW_RIGHT_TYPE, 0);
        cabinetId = intent.getStringExtra(EXTRA_CABINET_ID);
        cabinetName = intent.getStringExtra(EXTRA_CABINET_NAME);
        userInfo = (UserInfo) intent.getSerializableExtra(EXTRA_USER_INFO);
        // brandBean stays null without "data", and initViews and setupPager call its methods
        // without a null check, so callers must pass it.
        if (intent.hasExtra("data")) {
            brandBean = ((BrandBean) intent.getSerializableExtra("data"));
        }
    }

    private void initViews() {
        titleView = ((TextView) findViewById(R.id.titleTv));
        rightView = ((TextView) findViewById(R.id.rightTv));
        rightView.setText(R.string.more_brand);
        leftIconView = ((ImageView) findViewById(R.id.leftIv));
        leftIconView.setVisibility(View.VISIBLE);
        titleView.setText(brandBean.getName());
        // Replaces the plain name set just above: for example, name "X" becomes "橱窗-X".
        if (brandMore == 1) {
            titleView.setText("橱窗" + "-" + brandBean.getName());
        }
        if (showRightType == 1) {
            rightView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
        }
        contentPager = ((ViewPager) findViewById(R.id.contentVp));
        tabIndicator = ((TabPageIndicator) findViewById(R.id.tabIndicator));
    }

    private void bindClickListeners() {
        leftIconView.setOnClickListener(clickListener);
        rightView.setOnClickListener(clickListener);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The gesture flag ends up true only while page 0 is selected.
            gestureEnabled = false;
            if (position == 0) {
                gestureEnabled = true;
            } else {
                pagerAdapter.getCount();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the switch, so one setting causes one jump, not one on every
        // resume.
        if (app.getFlag("new_cabinent")) {
            app.setFlag("new_cabinent", false);
            showCabinetTab();
        }
    }

    private void setupPager() {
        pagerAdapter = new FragmentTabAdapter(this, tabTitles);
        // The case-list fragment is created for every brand type; it sits at index 1 when the
        // material tab exists and at index 0 otherwise.
        brandListView = CaseListFragment.newBrandInstance(brandBean.getId(), brandType, userInfo);
        if (brandType == 0) {
            materialFragment = MaterialDatabaseFragment.newInstance(loginInfo.userId, brandBean.getId());
            pagerAdapter.addFragment(materialFragment);
        } else {
            // With only the case list, the tab strip is hidden.
            tabIndicator.getTabLayout().setVisibility(View.GONE);
        }
        pagerAdapter.addFragment(brandListView);
        contentPager.setOffscreenPageLimit(0);
        contentPager.setAdapter(pagerAdapter);
        // Bound after the adapter is set, so the indicator sees the final set of pages.
        tabIndicator.setViewPager(contentPager);
        tabIndicator.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    public void showMaterialTab() {
        contentPager.setCurrentItem(0);
        // onNextStep runs only when the material fragment exists and is not already selecting.
        if ((materialFragment != null) && (!materialFragment.isSelecting()))
            materialFragment.onNextStep();
    }

    public void showCabinetTab() {
        contentPager.setCurrentItem(1);
        // The case list is re-initialized after the page switch.
        brandListView.initListView();
    }
}
