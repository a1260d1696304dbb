/*
 * Collects an account and a new password for a password reset, and shows the outcome as toasts.
 * initViews looks up the views. bindListeners must run after it, because it overwrites the title
 * and attaches a ResetPasswordClickListener to the back and submit views. requestResetPassword
 * hashes the trimmed password twice with md5 and builds a ResetPasswordRequest from it. The public
 * on* methods turn a sent code, a success or an error code into a toast, and a successful reset
 * also closes the screen.
 */
package com.solrodor.hunter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.request.ResetPasswordRequest;

import java.util.HashMap;
import java.util.Map;

public class ResetPasswordActivity extends  BaseActivity{
	
	
    EditText accountEditText;
    TextView passwordTextView;
    private TextView submitTextView;
    TextView reconfirmTextView;

    private ImageView backImageView;
    private TextView titleView;

    
	@Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_password_activity);
        initViews();
        bindListeners();
	}
	
		
	private void initViews() {
		this.titleView = ((TextView)findViewById(R.id.titleTv));
		// This title is temporary; bindListeners replaces it with the get-back-password string.
		titleView.setText(getString(R.string.register_title));
		this.backImageView = ((ImageView)findViewById(R.id.leftIv));
		this. accountEditText = ((EditText)findViewById(R.id.user_account_edit_text));
		// Cast to TextView only; getText works the same for an EditText.
		this. passwordTextView = ((TextView)findViewById(R.id.user_password_edit_text));
		this. submitTextView = ((TextView)findViewById(R.id.register_text_view));
		this.  reconfirmTextView = ((TextView)findViewById(R.id.reconfirm_password_edit_text));
	}


	private void bindListeners() {
		// Overwrites the field's initial anonymous listener before it is attached, so the views
		// receive ResetPasswordClickListener.
		clickListener = new ResetPasswordClickListener(this);
		this.titleView.setText(getString(R.string.getback_password));
		this.backImageView.setOnClickListener(clickListener);
		this.submitTextView.setOnClickListener(clickListener);
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.leftIv:
				finishWithAnimation();
				break;
			case R.id.register_text_view:
				 requestResetPassword();
				break;
			}
		}
	};
	

	  	final void requestResetPassword() {
	  		  String account = this.accountEditText.getText().toString().trim();
	  		  String password = this.passwordTextView.getText().toString().trim();
	  		  // Same two-round md5 as registration, so the stored hash stays comparable.
	  		  String hashedPassword = CacheKeyUtils.md5(CacheKeyUtils.md5(password));
	  		  Map<String,Object> kv = new HashMap<String,Object>();
	  		  kv.put("userName", account);
	  		  kv.put("passWord", hashedPassword);
	  		  ResetPasswordRequest loader = new ResetPasswordRequest(ResetPasswordActivity.this,kv);
	  	}

	  	public void onCodeSent(String verifyCode)
	  	  {
	  	    // The code is appended directly after the localized prefix text.
	  	    showShortToast(getString(R.string.sended_register_code) + verifyCode);
	  	  }

	  	public void onRequestError(int errorCode)
	  	  {
	  	    // The reset-failure string is the fallback when getErrorMessage has no specific text
	  	    // for the code.
	  	    showShortToast(getErrorMessage(errorCode, getString(R.string.response_error_reset_password_fail)));
	  	  }

	  	public void onResetPasswordSuccess()
	  	  {
	  	    showShortToast(getString(R.string.reset_success));
	  	    finishWithAnimation();
	  	  }

	  	public void onResetPasswordError(int errorCode)
	  	  {
	  	    String defaultMessage = getString(R.string.response_error_reset_password_fail);
	  	    String message;
	  	    // Codes 41003 and 41004 get their own verification-code messages; every other code
	  	    // goes to getErrorMessage with the reset-failure fallback.
	  	    switch (errorCode) {
	  	    case 41003:
	  	      message = getString(R.string.response_error_verification_code_error);
	  	      break;
	  	    case 41004:
	  	      message = getString(R.string.response_error_verification_code_expired);
	  	      break;
	  	    default:
	  	      message = getErrorMessage(errorCode, defaultMessage);
	  	      break;
	  	    }
	  	    showShortToast(message);
	  	  }

	  	}
