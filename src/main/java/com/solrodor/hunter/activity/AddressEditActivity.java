/*
 * Edits a postal address, either a new one or one passed in under the "data" extra, which prefills
 * the form. Country, province and city are picked in other screens and returned to
 * onActivityResult. The province and city rows are enabled only for CHINA, and picking any other
 * country resets both ids to -1. submit validates the fields in a fixed order. It then sends
 * AddAddressRequest when no address was passed in, or UserAddressUpdateApi with the existing id.
 * Leaving through back asks for confirmation whenever any typed field is filled.
 */
package com.solrodor.hunter.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.StringUtil;
import com.solrodor.hunter.entity.vo.AddressInfo;
import com.solrodor.hunter.request.AddAddressRequest;
import com.solrodor.hunter.request.UserAddressUpdateApi;
import com.solrodor.hunter.widget.MessageDialog;

import java.util.HashMap;
import java.util.Map;

public class AddressEditActivity extends BaseActivity {

    /**
     * Only a country equal to this enables the province and city rows, both on prefill and after
     * the country picker.
     */
    private static final String CHINA = "中国";

    /**
     * A country text equal to this counts in submit as no country chosen.
     */
    private static final String COUNTRY_HINT = "国家";

    /**
     * Written back into the province field when another country is picked; a picker result equal
     * to it keeps the id unchanged.
     */
    private static final String PROVINCE_HINT = "省";

    /**
     * Same role as PROVINCE_HINT, for the city field.
     */
    private static final String CITY_HINT = "市";

    /**
     * Request codes separating the three picker results in onActivityResult.
     */
    private static final int REQUEST_COUNTRY = 1;

    private static final int REQUEST_PROVINCE = 2;

    private static final int REQUEST_CITY = 3;

    private ImageView backIcon;
    private TextView titleTv;

    private LinearLayout countryLayout;
    private LinearLayout provinceLayout;
    private LinearLayout cityLayout;

    private TextView countryTv;
    private TextView provinceTv;
    private TextView cityTv;
    private EditText addressEdit;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView commitTv;
    
    /**
     * Non-null only when an address was passed in; submit uses it to choose between the add and
     * update requests.
     */
    private AddressInfo addressInfo;

    /**
     * -1 means no province chosen; it is set from a digits-only prefilled value or from the
     * picker's "id_no" extra.
     */
    int provinceId = -1;

    private int cityId = -1;

    private View.OnClickListener clickListener = new AddressEditClickListener(this);
    /**
     * Created on first need and reused by later confirmExit calls.
     */
    MessageDialog exitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_edit_activity);

        context = this;
        
        // Must run before initViews, which prefills the form from addressInfo.
        readIntent(getIntent());

        initViews();
        bindListeners();
    }
    
    private void readIntent(Intent intent) {
        if (intent != null && intent.hasExtra("data")) {
            addressInfo = (AddressInfo)intent.getSerializableExtra("data");
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a dialog that is still showing from outliving its activity's
        // window.
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // The back key is consumed, so the default finish never runs; confirmExit decides whether
        // to close or ask. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.leftIv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        titleTv.setText(getString(R.string.new_address_title));

        backIcon.setVisibility(View.VISIBLE);

        countryLayout = (LinearLayout) findViewById(R.id.country_layout);
        provinceLayout = (LinearLayout) findViewById(R.id.province_layout);
        cityLayout = (LinearLayout) findViewById(R.id.city_layout);

        countryTv = (TextView) findViewById(R.id.country_text_view);
        provinceTv = (TextView) findViewById(R.id.province_text_view);
        cityTv = (TextView) findViewById(R.id.city_text_view);

        addressEdit = (EditText) findViewById(R.id.address_edit_text);
        nameEdit = (EditText) findViewById(R.id.name_edit_text);
        phoneEdit = (EditText) findViewById(R.id.phone_edit_text);
        commitTv = (TextView) findViewById(R.id.commit_text_view);
        
        if (addressInfo != null) {
            // Only digit strings are parsed, so "42" becomes 42, while an empty or non-numeric
            // value leaves the id at -1.
            if (!TextUtils.isEmpty(addressInfo.city) && TextUtils.isDigitsOnly(addressInfo.city)) {
                cityId = Integer.parseInt(addressInfo.city);
            }
            
            if (!TextUtils.isEmpty(addressInfo.province) && TextUtils.isDigitsOnly(addressInfo.province)) {
                provinceId = Integer.parseInt(addressInfo.province);
            }
            
            
            // The country text is copied even when empty, unlike the fields below, which keep
            // their layout text when the stored value is empty.
            countryTv.setText(addressInfo.country);
            if (!TextUtils.isEmpty(addressInfo.provinceName)) {
                provinceTv.setText(addressInfo.provinceName);
            }
            
            if (!TextUtils.isEmpty(addressInfo.provinceName)) {
                provinceTv.setText(addressInfo.provinceName);
            }
            
            if (!TextUtils.isEmpty(addressInfo.cityName)) {
                cityTv.setText(addressInfo.cityName);
            }
            
            if (!TextUtils.isEmpty(addressInfo.addr)) {
                addressEdit.setText(addressInfo.addr);
            }
            
            if (!TextUtils.isEmpty(addressInfo.name)) {
                nameEdit.setText(addressInfo.name);
            }
            
            if (!TextUtils.isEmpty(addressInfo.phone)) {
                phoneEdit.setText(addressInfo.phone);
            }
        }
    }
    
    private void bindListeners() {
        // Both rows start disabled, so a new address must first get CHINA from the country picker
        // before a province can be chosen.
        provinceLayout.setEnabled(false);
        cityLayout.setEnabled(false);
        if (addressInfo != null && CHINA.equals(addressInfo.country)) {
            provinceLayout.setEnabled(true);
            cityLayout.setEnabled(true);
        }

        backIcon.setOnClickListener(clickListener);
        countryLayout.setOnClickListener(clickListener);
        provinceLayout.setOnClickListener(clickListener);
        cityLayout.setOnClickListener(clickListener);
        commitTv.setOnClickListener(clickListener);
    }
    
    final void confirmExit() {
        // Only the three typed fields count, so a form with just a picked country, province or
        // city closes without asking.
        if (TextUtils.isEmpty(addressEdit.getEditableText().toString()) && TextUtils.isEmpty(nameEdit.getEditableText().toString())
                && TextUtils.isEmpty(phoneEdit.getEditableText().toString())) {
            finishWithAnimation();
        } else {
            String message = getString(R.string.cancel_input_hint);
            // The same dialog is reused, and both buttons are set again on each call.
            if (exitDialog == null) {
                exitDialog = new MessageDialog(context);
            }
            exitDialog.setMessage(message);
            exitDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.app_ok),
                    new AddressDialogConfirmListener(this));
            exitDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.app_cancel),
                    new AddressDialogDismissListener(this));
            exitDialog.show();
        }
    }
    
    final void submit() {
        Map<String, Object> parameter = new HashMap();
        String address = addressEdit.getText().toString();
        String country = countryTv.getText().toString();
        String name = nameEdit.getText().toString();
        String phone = phoneEdit.getText().toString();
        parameter.put("addr", address);
        parameter.put("country", country);
        parameter.put("name", name);
        parameter.put("phone", phone);
        
        // Checks run in order: country, address, name, name length, then phone, and only the first
        // failure is shown.
        if (TextUtils.isEmpty(country) || country.equals(COUNTRY_HINT)) {
            showToastResId(R.string.country_empty_hint);
        } else if (TextUtils.isEmpty(address)) {
            showToastResId(R.string.address_empty_hint);
        } else if (TextUtils.isEmpty(name)) {
            showToastResId(R.string.name_empty_hint);
        }  else {
            // When the converted name keeps the input's length, the limit is 40 characters, so a
            // 41-character name is refused. Otherwise the converted form may have at most 20
            // characters.
            String gbkName = StringUtil.toGbkAscii(name);
            if (name.length() == gbkName.length()) {
                if (name.length() > 40) {
                    showToastResId(R.string.name_too_long_hint);
                    return;
                }
            } else if (gbkName.length() > 20) {
                showToastResId(R.string.name_too_long_hint);
                return;
            }
            
            if (TextUtils.isEmpty(phone)) {
                showToastResId(R.string.phone_empty_hint);
            } else {
                // A new address sends city and province only when chosen, so with a city of 12 and
                // no province only "city" is added.
                if (addressInfo == null) {
                    if (cityId != -1) {
                        parameter.put("city", cityId);
                    }
                    if (provinceId != -1) {
                        parameter.put("province", provinceId);
                    }
                    
                    AddAddressRequest addAddressAction = new AddAddressRequest(this, parameter);
                    addAddressAction.setCallback(new AddressPublishCallback(this));
                } else {
                    // An update always sends both ids, including -1 when a field has no choice.
                    parameter.put("id", addressInfo.id);
                    parameter.put("city", cityId);
                    parameter.put("province", provinceId);
                    
                    UserAddressUpdateApi updateExpressAddressAction = new UserAddressUpdateApi(this, parameter);
                    updateExpressAddressAction.setCallback(new AddressPublishRetryCallback(this));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the form as it was.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_COUNTRY: {
                    String countryName = data.getStringExtra("region");
                    countryTv.setText(countryName);
                    // CHINA enables only the province row; the city row stays as it was until a
                    // province result enables it.
                    if ("中国".equals(countryName)) {
                        provinceLayout.setEnabled(true);
                    } else {
                        provinceLayout.setEnabled(false);
                        // Any other country clears province and city, resetting both ids to -1 and
                        // both texts to their hints.
                        provinceId = -1;
                        provinceTv.setText(PROVINCE_HINT);
                        cityLayout.setEnabled(false);
                        cityId = -1;
                        cityTv.setText(CITY_HINT);
                    }
                    break;
                }
                case REQUEST_PROVINCE: {
                    String provinceName = data.getStringExtra("data");
                    provinceTv.setText(provinceName);
                    if (!TextUtils.isEmpty(provinceName) && !PROVINCE_HINT.equals(provinceName)) {
                        // A result without "id_no" stores 0, not -1, so it still counts as chosen
                        // in submit.
                        provinceId = data.getIntExtra("id_no", 0);
                        cityLayout.setEnabled(true);
                    }
                    break;
                }
                case REQUEST_CITY: {
                    String cityName = data.getStringExtra("data");
                    cityTv.setText(cityName);
                    if (!TextUtils.isEmpty(cityName) && !CITY_HINT.equals(cityName)) {
                        // Same rule as the province case: an empty name or CITY_HINT keeps the
                        // earlier id.
                        cityId = data.getIntExtra("id_no", 0);
                        cityLayout.setEnabled(true);
                    }
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
