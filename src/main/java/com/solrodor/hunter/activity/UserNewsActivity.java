/*
 * Shows a fixed list of HunterDetail items passed in the starting intent, or a no-data view when
 * that list is missing or empty. The list, type and flag come from extras and go straight to
 * HunterDetailAdapter. Refreshing and loading more are turned off because nothing is fetched here,
 * and the back arrow closes the screen.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.HunterDetailAdapter;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.List;

public class UserNewsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTextView;
    private ImageView leftImageView;

    private SFListView listView;
    private View noDataView;
    private HunterDetailAdapter newsAdapter;

    private int type;
    private int flag;

    private List<HunterDetail> newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_news_activity);
        Intent intent = getIntent();
        // Each extra is optional; without it newsList stays null and type and flag stay 0.
        if (intent.hasExtra("news_list")) {
            newsList = (List<HunterDetail>) intent.getSerializableExtra("news_list");
        }
        if (intent.hasExtra("type")) {
            type = intent.getIntExtra("type", 0);
        }
        if (intent.hasExtra("flag")) {
            flag = intent.getIntExtra("flag", 0);
        }
        initViews();
        initListeners();
    }

    private void initViews() {
        leftImageView = (ImageView) findViewById(R.id.leftIv);
        titleTextView = (TextView) findViewById(R.id.titleTv);
        listView = (SFListView) findViewById(R.id.sf_list_news_view);
        noDataView = findViewById(R.id.news_no_data_textview);

        leftImageView.setVisibility(View.VISIBLE);
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(R.string.situation);

        listView.setRefreshEnabled(false);
        listView.setLoadMoreEnabled(false);

        // An empty list still gets an adapter, built with null, so the hidden list view always has
        // one set.
        if (newsList != null && newsList.size() > 0) {
            newsAdapter = new HunterDetailAdapter((BaseActivity) context, newsList, flag, type, imageLoader);
            listView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            newsAdapter = new HunterDetailAdapter((BaseActivity) context, null, flag, type, imageLoader);
            listView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
        listView.setAdapter(newsAdapter);
    }

    private void initListeners() {
        leftImageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener, so leftIv is the only id handled.
        switch (v.getId()) {
            case R.id.leftIv:
                hideKeyboard();
                finishWithAnimation();
                break;
        }
    }
}
