/*
 * Collects an express tracking number and a company name and returns them to the caller as one
 * OrderExpressInfo. Tapping the company row opens LocalSearchActivity with type 6 for a result,
 * and the chosen name is stored in orderExpressInfo. The finish button checks both values, then
 * puts the filled object in the result intent under "data" with RESULT_OK.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.OrderExpressInfo;

public class AddExpressInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the company picker, matched again in onActivityResult.
     */
    private static final int REQUEST_SELECT_COMPANY = 1;
    private ImageView backIcon;
    private EditText orderNoEdit;
    private LinearLayout expressLayout;
    private TextView expressNameTv;
    private TextView expressNameLabelTv;
    private TextView titleTv;
    private TextView confirmTv;
    /**
     * Filled in two steps: the company name when the picker returns, and the tracking number only
     * when finish passes validation.
     */
    private OrderExpressInfo orderExpressInfo = new OrderExpressInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_express_info_activity);
        
        context = this;
        initViews();
        bindListeners();
    }

    private void initViews() {
        orderNoEdit = (EditText) findViewById(R.id.order_no_edit_text);
        expressNameTv = (TextView) findViewById(R.id.express_name_text_view);
        expressNameLabelTv = (TextView) findViewById(R.id.express_name_text_view_label);
        expressLayout = (LinearLayout) findViewById(R.id.express_layout);
        backIcon = (ImageView) findViewById(R.id.leftIv);
        confirmTv = (TextView) findViewById(R.id.rightTv);
        confirmTv.setText(R.string.finish);
        confirmTv.setVisibility(View.VISIBLE);
        titleTv = (TextView) findViewById(R.id.titleTv);
    }

    private void bindListeners() {
        titleTv.setText(getString(R.string.fill_company_label));
        confirmTv.setOnClickListener(this);
        backIcon.setVisibility(View.VISIBLE);
        backIcon.setOnClickListener(this);
        expressLayout.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored, so backing out of the picker keeps any earlier company
        // choice.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case REQUEST_SELECT_COMPANY: {
                    // The picker returns the chosen name in the "data" extra; the label above the
                    // name becomes visible once a name is set.
                    String name = data.getStringExtra("data");
                    orderExpressInfo.name = name;
                    expressNameLabelTv.setVisibility(View.VISIBLE);
                    expressNameTv.setText(orderExpressInfo.name);
                    break;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                hideKeyboard();
                finishWithAnimation();
                setResult(RESULT_CANCELED);
                break;
            case R.id.rightTv: {
                String orderNo = orderNoEdit.getText().toString();

                // The tracking number is checked before the company, so with both missing only the
                // order number hint is shown.
                if (TextUtils.isEmpty(orderNo)) {
                    showToastResId(R.string.order_no_label);
                } else if (TextUtils.isEmpty(orderExpressInfo.name)) {
                    showToastResId(R.string.select_company_label);
                } else {
                    // The text is stored as typed, without trimming; a single space passes the
                    // emptiness check above.
                    orderExpressInfo.expressId = orderNo;
                    Intent intent = new Intent();
                    intent.putExtra("data", orderExpressInfo);
                    setResult(RESULT_OK, intent);
                    hideKeyboard();
                    finishWithAnimation();
                }
                break;

            }
            case R.id.express_layout:
                // The chosen company comes back to onActivityResult under REQUEST_SELECT_COMPANY.
                Intent intent = new Intent(this, LocalSearchActivity.class);
                intent.putExtra("type", 6);
                startActivityForResult(intent, REQUEST_SELECT_COMPANY);
                break;
        }
    }
}
