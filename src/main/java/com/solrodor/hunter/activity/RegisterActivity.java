/*
 * Registers a new account or binds an existing one, depending on the "is_bound" extra. initViews
 * relabels the title and submit button for bind mode. bindListeners attaches a
 * RegisterClickListener to the back and submit views. register and bindAccount each do the same
 * steps: show a blocking LoadingDialog, trim the entered name and password, and hash the password
 * twice with md5. They then build a RegisterRequest or BindRequest with the two values and
 * register callbacks on it. The two validators check name and password lengths, but the code shown
 * here does not call them.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.StringUtil;
import com.solrodor.hunter.net.HTTPCallBack;
import com.solrodor.hunter.request.BindRequest;
import com.solrodor.hunter.request.RegisterRequest;
import com.solrodor.hunter.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends  BaseActivity{
    EditText userNameEditText;
    EditText passwordEditText;
    EditText reconfirmEditText;

    private ImageView backImageView;
    private TextView titleView;
    private TextView registerTextView;
    /**
     * Read from the launching intent and forwarded unchanged to SettingActivity after a successful
     * bind.
     */
    boolean isStartLoginActivity = false;
    /**
     * Chooses bind mode, which changes the title, the button label and the request that is sent.
     */
    boolean isBound = false;
     
	@Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        isStartLoginActivity = getIntent().getBooleanExtra("is_start_LoginActivity", false);
        isBound = getIntent().getBooleanExtra("is_bound", false);
        initViews();
        bindListeners();
	}
	
		
	private void initViews() {
		titleView = (TextView) findViewById(R.id.titleTv);
		titleView.setText(getString(R.string.register_title));
		backImageView = (ImageView) findViewById(R.id.leftIv);
	    this.userNameEditText = ((EditText) findViewById(R.id.user_name_edit_text));
	    this.userNameEditText.addTextChangedListener(new TextWatcher() {
	            public void afterTextChanged(Editable s) {
	                return;
	            }
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            }
	            
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            }
	        });
	    this.passwordEditText = ((EditText) findViewById(R.id.password_edit_text));
	    this.passwordEditText.addTextChangedListener(new TextWatcher() {
	            public void afterTextChanged(Editable s) {
	            }
	            
	            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	            }
	            
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            }
	        });
	    this.reconfirmEditText = ((EditText) findViewById(R.id.reconfirm_edit_text));
	        
		registerTextView = (TextView) findViewById(R.id.register_text_view);
		// Bind mode reuses the register layout and only swaps the two labels.
		if(isBound){
			titleView.setText(getString(R.string.bound_title));
			registerTextView.setText(getString(R.string.bound_account));
		}
	}


	private void bindListeners() {
		// Replaces the field's initial anonymous listener before any view receives it, so both
		// views get the RegisterClickListener.
		clickListener = new RegisterClickListener(this);
		backImageView.setOnClickListener(clickListener);
		registerTextView.setOnClickListener(clickListener);
	}

	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.leftIv:
				finishWithAnimation();
				break;
			case R.id.register_text_view:
				if(isBound){
					bindAccount();
				}else{
					register();
				}
				break;
			}
		}
	};


	/**
	 * Invalid when StringUtil rejects the untrimmed input as alphanumeric, or when the trimmed
	 * length falls outside 5 to 25. For example, "abcd" has length 4 and is invalid, while "abcde"
	 * passes the length test.
	 */
	boolean isInvalidUserName(String userName) {

	    String user = StringUtil.trimRepeatedly(userName);
	    // The alphanumeric test runs on the raw userName, while both length tests use the trimmed
	    // copy.
	    if (!StringUtil.isAlphanumericSequence((CharSequence)userName) || (user.length() < 5) || (user.length() > 25))     
	      return true;

	    return false;
	}
	/**
	 * Valid only for a trimmed length of 6 to 18 inclusive; "12345" (5) and a 19-character string
	 * both return true.
	 */
	final boolean isInvalidPassword(String password) {
	    String pass = StringUtil.trimRepeatedly(password);
	    return pass.length() < 6||pass.length()>18;
	}
	
	  	final void register() {
	  		
	  		  // Touches outside the dialog cannot close it, so it stays up until a callback
	  		  // dismisses it.
	  		  final LoadingDialog loadingDialog = new LoadingDialog(this,  getResources().getString(R.string.register_wait));
	  		  loadingDialog.setCanceledOnTouchOutside(false);
	  		  loadingDialog.show();
	  		  
	  		  String userName = userNameEditText.getText().toString().trim();
	  		  String passWord = passwordEditText.getText().toString().trim();
	  		  
	  		  // Only the double md5 digest goes into the request map; the server side must expect
	  		  // this same two-round hash.
	  		  String decodeString = CacheKeyUtils.md5(CacheKeyUtils.md5(passWord));
	  		  Map<String,Object> kv = new HashMap<String,Object>();
	  		  kv.put("userName", userName);
	  		  kv.put("passWord", decodeString);
	  		  
	  		  RegisterRequest dataLoader = new RegisterRequest(RegisterActivity.this,kv);  
	  		  dataLoader.setCallback(new HTTPCallBack<String>() {
	  		          public void onError(String msg, Throwable e) {
	  		        	  loadingDialog.dismiss();
	  		        	  showShortToast(getString(R.string.response_error_register_error));
	  		          }  		          
	  		          public void onSuccess(String result) {
	  		        	loadingDialog.dismiss();
	  			        showShortToast(getString(R.string.register_success));
	  			        finishWithAnimation();
	  		          }
	  		      });
	  		  // This second callback receives the dialog and both the name and the unhashed
	  		  // password.
	  		  dataLoader.setCallback(new RegisterResultCallback(this, loadingDialog, userName, passWord));
	  	}
	  	
	  	final void bindAccount(){
	  		

	  		  final LoadingDialog loadingDialog = new LoadingDialog(this, getResources().getString(R.string.register_wait));
	  		  loadingDialog.setCanceledOnTouchOutside(false);
	  		  loadingDialog.show();
	  		  
	  		  // Declared final so the anonymous success callback can put it in the SettingActivity
	  		  // intent.
	  		  final String userName = userNameEditText.getText().toString().trim();
	  		  String passWord = passwordEditText.getText().toString().trim();
	  		  String decodeString = CacheKeyUtils.md5(CacheKeyUtils.md5(passWord));
	  		  Map<String,Object> kv = new HashMap<String,Object>();
	  		  kv.put("userName", userName);
	  		  kv.put("passWord", decodeString);
	  		  BindRequest dataLoader = new BindRequest(RegisterActivity.this,kv);  
	  		  dataLoader.setCallback(new HTTPCallBack<String>() {
	  		          public void onError(String msg, Throwable e) {
	  		        	  loadingDialog.dismiss();
	  		      	      showShortToast(getString(R.string.response_error_bind_error));
	  		          }
	  		          
	  		          public void onSuccess(String result) {
	  		        	loadingDialog.dismiss();
	  		        	showShortToast(getString(R.string.bind_success));
	  		    	    Intent i = new Intent(RegisterActivity.this,SettingActivity.class);
	  		        	// The extra key is spelled "is_accmount" and carries the string "1";
	  		        	// SettingActivity's reader has to use the same key.
	  		        	i.putExtra("is_accmount", "1");
	  		    	    i.putExtra("user_name", userName);
	  		    	    i.putExtra("is_start_LoginActivity", isStartLoginActivity);
	  		    	    startActivity(i);
	  		    	    finishWithAnimation();
	  		          }
	  		      });
	  		  dataLoader.setCallback(new BindAccountCallback(this, loadingDialog, userName));
	  	}
}
