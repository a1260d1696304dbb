/*
 * Shows a web page in a WebView, taking the address from the "data" extra and the title from the
 * "title" extra. JavaScript is on and may open windows, and links followed inside the page load in
 * the same view. The back arrow closes the screen.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrodor.hunter.R;

/**
 * 网页
 */
public class WebViewActivity extends BaseActivity {

    private TextView titleTextView;
    private ImageView leftImageView;

    private WebView webView;
    private String title;
    private String url;
    ProgressBar progressBar;

    private Context context12;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        this.context12 = this;
        // readIntent must run before initViews, which sets the title, and before loadUrl; a
        // missing extra leaves that field null.
        readIntent();

        initViews();
        bindListeners();

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Lets scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.loadUrl(url);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("data")) {
            url = intent.getStringExtra("data");
        }
        if (intent.hasExtra("title")) {
            title = intent.getStringExtra("title");
        }
    }

    private void initViews() {
        titleTextView = (TextView) findViewById(R.id.titleTv);
        titleTextView.setText(title);

        leftImageView = (ImageView) findViewById(R.id.leftIv);
        leftImageView.setVisibility(View.VISIBLE);
        webView = (WebView)findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {
            // Loading the link in this view and returning true keeps navigation inside the app
            // instead of handing it to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        progressBar = new ProgressBar(context12);
    }

    private void bindListeners() {
        leftImageView.setOnClickListener(backClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishWithAnimation();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        progressBar.setVisibility(View.GONE);
    }
}
