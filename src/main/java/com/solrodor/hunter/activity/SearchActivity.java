/*
 * Reads a search type (1 to 4) and an optional keyword from the intent, and labels the screen to
 * match. It shows results by swapping in a list fragment picked by that type, built from the
 * logged-in user's id and the keyword. The search button and every edit of the keyword field rerun
 * showResultFragment with the current text. A new intent delivered through onNewIntent goes
 * through the same handleIntent path.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.UserLoginInfo;
import com.solrodor.hunter.view.CaseListFragment;
import com.solrodor.hunter.view.HuntersListFragment;
import com.solrodor.hunter.view.HuntersListFragment2;
import com.solrodor.hunter.view.SearchUserFragment;

/**
 * Shows search results for the search type passed in the intent.
 */
public class SearchActivity extends BaseActivity {

	/**
	 * 1 hunters, 2 tasks (HuntersListFragment2), 3 users, 4 cases; it picks both the title in
	 * initViews and the fragment in showResultFragment.
	 */
	private int searchType = 0;
	private String keyword;
	EditText keywordEditText;
	UserLoginInfo userInfo;
	Button searchButton;
	private ImageView backImageView;
	private TextView titleView;
	private Fragment currentFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		handleIntent(getIntent());
	}

	private void handleIntent(Intent intent) {
		// The intent must carry extras; getExtras gives null when it has none.
		Bundle bundle = intent.getExtras();
		if (bundle.containsKey("type")) {
			searchType = bundle.getInt("type");
		}
		if (bundle.containsKey("data")) {
			keyword = bundle.getString("data");
		}
		// The result fragments are built from userInfo.userId, so a logged-in user is assumed
		// here.
		userInfo = this.app.getUserLoginInfo();
		// Runs on every handled intent, so the title and hint follow the latest "type" extra.
		initViews();
		// A search runs at once only when a non-empty keyword arrived with the intent.
		if (!TextUtils.isEmpty(keyword)) {
			keywordEditText.setText(keyword);
			showResultFragment(userInfo.userId, keyword);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}
	
	/**
	 * The old fragment is detached and then replaced in the same transaction. For a searchType
	 * outside 1 to 4, currentFragment keeps its previous value.
	 */
	synchronized void showResultFragment(String uid, String key) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		if (currentFragment != null) {
			fragmentTransaction.detach(currentFragment);
		}

		if (searchType == 1) {
			currentFragment = HuntersListFragment.newInstance(uid, key);
		} else if (searchType == 2) {
			currentFragment = HuntersListFragment2.newInstance(uid, key);
		} else if (searchType == 3) {
			currentFragment = SearchUserFragment.newInstance(uid, key);
		} else if (searchType == 4) {
			currentFragment = CaseListFragment.newConditionInstance(uid, key);
		}

		fragmentTransaction.replace(R.id.content_fragment, currentFragment)
				.commit();
	}

	private void initViews() {

		titleView = (TextView) findViewById(R.id.titleTv);
		backImageView = (ImageView) findViewById(R.id.leftIv);
		keywordEditText = (EditText) findViewById(R.id.keyword_edit_text);
		
		if (searchType == 1) {
			titleView.setText(R.string.search_hunter);
		} else if (searchType == 2) {
			titleView.setText(R.string.search_task);
		} else if (searchType == 3) {
			titleView.setText(R.string.search_user);
			keywordEditText.setHint(R.string.search_user_hint);
		} else if (searchType == 4) {
			titleView.setText(R.string.search_case);
			keywordEditText.setHint(R.string.search_case_hint);
		}

		backImageView.setVisibility(View.VISIBLE);
		backImageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finishWithAnimation();
			}
		});
		searchButton = (Button) findViewById(R.id.search_button);
		searchButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field is ignored, so pressing the button does not clear the current
				// results.
				String key = keywordEditText.getText().toString();
				if (!TextUtils.isEmpty(key)) {
					showResultFragment(userInfo.userId, key);
				}
			}
		});

		keywordEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Each change that leaves text builds a new result fragment; clearing the field keeps
			// the last results on screen.
			@Override
			public void afterTextChanged(Editable s) {
				String key = keywordEditText.getText().toString();
				if (!TextUtils.isEmpty(key)) {
					showResultFragment(userInfo.userId, key);
				}

			}
		});
	}

}
