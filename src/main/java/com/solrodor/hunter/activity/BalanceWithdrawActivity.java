/*
 * Withdraws money from the account balance: each time the screen resumes, it reloads the available
 * balance behind a loading dialog the user cannot cancel. The submit button reads the account and
 * amount fields. submitWithdraw only sends the withdraw request after checking those against the
 * loaded balance, with the same dialog shown during the request. The account field passes through
 * a card-number formatting watcher.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.AccountBalanceInfo;
import com.solrodor.hunter.request.AccountBalanceRequest;
import com.solrodor.hunter.request.WithdrawRequest;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.HashMap;

public class BalanceWithdrawActivity extends BaseActivity implements View.OnClickListener {

	private Button submitButton;
	private EditText amountInput;
	private TextView titleView;
	private ImageView backIcon;
	TextView accountView;
	TextView balanceView;
	TextView withdrawView;
	/**
	 * Null until the balance load fills it; submitWithdraw refuses to send while it is null.
	 */
	AccountBalanceInfo balanceInfo;
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.balance_withdraw_activity);
		initViews();
		bindListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume, so the balance is fresh after returning from another screen.
		loadBalance();
	}

	private void initViews() {
		backIcon = (ImageView) findViewById(R.id.leftIv);
		titleView = (TextView) findViewById(R.id.titleTv);
		submitButton = (Button) findViewById(R.id.submit_an_application_bt);
		accountView = (TextView) findViewById(R.id.withdraw_account_et);
		amountInput = (EditText) findViewById(R.id.withdraw_total_et);
		balanceView = (TextView) findViewById(R.id.balance_tv);
		withdrawView = (TextView) findViewById(R.id.withdraw_tv);

		backIcon.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(R.string.withdraw_cash);

		// Shared by the balance load and the withdraw request; it cannot be cancelled by back or
		// by an outside touch.
		loadingDialog = new LoadingDialog(this, getString(R.string.get_data));
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setCancelable(false);
	}

	private void bindListeners() {
		backIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		accountView.addTextChangedListener(new CardNumberFormatWatcher(this));

		// Set after the watcher is attached, so the prefilled account text passes through the
		// formatting watcher too.
		accountView.setText("6222000000000000");

	}

	private void loadBalance() {

		loadingDialog.show();

		HashMap<String, Object> params = new HashMap<String, Object>();

		new AccountBalanceRequest(this, params).setCallback(new AccountBalanceCallback(this));
	}

	/**
	 * Submits only when both fields are non-empty, the amount is not zero and does not exceed the
	 * loaded available balance. Before the balance loads, nothing is sent. Input that does not
	 * parse as a number is ignored.
	 */
	private void submitWithdraw() {

		String account = accountView.getText().toString().trim();
		String amountText = amountInput.getText().toString().trim();

		if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(amountText)) {

			double amount;
			try {
				amount = Double.parseDouble(amountInput.getText().toString().trim());
			} catch (NumberFormatException e) {
				return;
			}
			// With an available balance of 100, an amount of "150" sends nothing, "0" or "0.00"
			// sends nothing, and "50" shows the dialog and sends the request.
			if (amount != 0 && balanceInfo != null && balanceInfo.availableBalance >= amount) {
				loadingDialog.show();
				requestWithdraw(amount);
			}
		}
	}

	private void requestWithdraw(final double amount) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		// The amount travels as Double.toString text, so an input of "50" is sent as "50.0".
		params.put("amount", Double.toString(amount));
		new WithdrawRequest(this, params).setCallback(new DismissOnResultCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftIv:
				hideKeyboard();
				finishWithAnimation();
				break;
			case R.id.submit_an_application_bt:
				submitWithdraw();
				break;
		}
	}
}
