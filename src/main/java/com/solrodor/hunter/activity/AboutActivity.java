/*
 * Shows the About screen: once the layout is set, it titles the page, shows the app version name
 * read through AppInfoUtils, and hands the back icon, guide row and user agreement row to separate
 * click listener classes that each receive this activity.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.AppInfoUtils;

public class AboutActivity extends BaseActivity {

    private TextView titleTv;
    private ImageView backIcon;
    private TextView versionTv;
    private LinearLayout guideLayout;
    private LinearLayout userAgreementLayout;
    private Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);

        appContext = getApplicationContext();

        // Views are looked up after setContentView and before bindListeners, because bindListeners
        // attaches listeners to the fields filled here and would otherwise see nulls.
        initViews();
        bindListeners();
    }

    private void initViews() {
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(R.string.about_app);

        backIcon = (ImageView) findViewById(R.id.leftIv);

        versionTv = (TextView) findViewById(R.id.version_text_view);
        // The version name is read through the application context stored in onCreate; a version
        // name of 2.1.0 shows as the prefix followed by v2.1.0.
        String version = AppInfoUtils.getAppVersionName(appContext);
        versionTv.setText("版本号: v" + version);

        guideLayout = (LinearLayout) findViewById(R.id.guide_lay_out);
        userAgreementLayout = (LinearLayout) findViewById(R.id.user_agreement_lay_out);

    }
    
    private void bindListeners() {
        backIcon.setOnClickListener(new AboutClickListener(this));

        
        guideLayout.setOnClickListener(new OpenGuideClickListener(this));
        userAgreementLayout.setOnClickListener(new UserAgreementClickListener(this));
    }
}
