/*
 * Lets the user choose a delivery address and a quantity for the case passed in EXTRA_CASE_BEAN,
 * shows the total as quantity times the case deposit, then creates a transaction and starts an
 * Alipay payment for it. onCreate builds the views and starts an asynchronous default-address
 * load. The plus, minus and text-watcher paths keep the price and the commit button in step with
 * the count. commitOrder either loads an address first, reuses the last transaction when the count
 * is unchanged, or sends TransactionCreateRequest; payOrder then hands an OrderInfo to
 * HunterAliPay. addressInfo, transactionBean, transactionCount and submitting are package-private,
 * which lets same-package classes such as the callbacks read and set them.
 */
package com.solrodor.hunter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.android.msp.demo.HunterAliPay;
import com.solrodor.hunter.R;
import com.solrodor.hunter.entity.vo.AddressInfo;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.OrderInfo;
import com.solrodor.hunter.entity.vo.TranscationBean;
import com.solrodor.hunter.request.AddressInfoApi;
import com.solrodor.hunter.request.TransactionCreateRequest;
import com.solrodor.hunter.widget.LoadingDialog;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 选择地址，并创建订单。
 */
public class CreateOrderActivity extends BaseActivity implements View.OnClickListener {
	/** 选择后传入的参数 */
	public static final String EXTRA_CASE_BEAN = "create_order_casebean";
	/** 选择地址请求值 */
	public static final int REQUEST_SWITCH_ADDRESS = 10;// 选择地址请求值
	/** 编辑地址请求值 */
	public static final int REQUEST_ADDRESS_EDIT = 11;// 编辑地址请求值

	private TextView titleView;
	private TextView allPriceView;
	private TextView addressView;
	private TextView addresseeView;
	private TextView phoneView;
	private EditText countEdit;
	private Button commitButton;
	private CaseBean caseBean;
	/**
	 * The chosen delivery address; it is null until a load or the address picker supplies one, and
	 * while it is null a commit loads the address instead of ordering.
	 */
	AddressInfo addressInfo;
	/**
	 * The last created transaction and the count it was created for; commitOrder compares that
	 * count with the typed one to decide whether to reuse the transaction.
	 */
	TranscationBean transactionBean;
	int transactionCount;
	/**
	 * True from the moment a create request is sent; while it is true, commitOrder sends nothing.
	 */
	boolean submitting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_order_activity);
		initViews();
		loadDefaultAddress(false);
	}

	/**
	 * Shows a loading dialog that touches outside cannot dismiss, then requests the user's address
	 * with an empty parameter map. The dialog and the makeOrder flag go to AddressSelectCallback;
	 * makeOrder is true only when a commit triggered the load.
	 */
	private void loadDefaultAddress(boolean makeOrder) {
		final LoadingDialog loadingDialog = new LoadingDialog(activity, "");
		loadingDialog.show();
		loadingDialog.setMessageResId(R.string.get_default_address);
		loadingDialog.setCanceledOnTouchOutside(false);
		Map<String, Object> params = new HashMap<String, Object>();
		new AddressInfoApi(this, params).setCallback(new AddressSelectCallback(this, loadingDialog, makeOrder));
	}

	/**
	 * 初始化界面所有控件
	 */
	public void initViews() {
		titleView = (TextView) findViewById(R.id.titleTv);
		allPriceView = (TextView) findViewById(R.id.order_create_all_price);
		addressView = (TextView) findViewById(R.id.order_create_address_tv);
		addresseeView = (TextView) findViewById(R.id.order_create_addressee_tv);
		phoneView = (TextView) findViewById(R.id.order_create_phone_tv);
		countEdit = (EditText) findViewById(R.id.order_create_et);
		commitButton = (Button) findViewById(R.id.order_commit_btn);

		titleView.setText(R.string.write_order_title);

		findViewById(R.id.leftIv).setVisibility(View.VISIBLE);
		findViewById(R.id.order_count_plus).setOnClickListener(this);
		findViewById(R.id.order_count_reduce).setOnClickListener(this);
		findViewById(R.id.leftIv).setOnClickListener(this);
		findViewById(R.id.order_create_new_address).setOnClickListener(this);
		findViewById(R.id.order_create_switch_address).setOnClickListener(this);
		commitButton.setOnClickListener(this);
		countEdit.addTextChangedListener(new PriceTextWatcher(this));

		/* 从上一个界面获取传入的数据 */
		caseBean = (CaseBean) getIntent().getSerializableExtra(EXTRA_CASE_BEAN);
		// The caller must put a CaseBean under EXTRA_CASE_BEAN, since it is used here at once. The
		// total starts as the plain deposit, before any count is applied.
		allPriceView.setText("￥" + caseBean.getDeposit());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftIv:
			finishWithAnimation();
			break;
		case R.id.order_count_plus:// 增加 1
			int countPlus = typedCount();
			// The plus and minus buttons keep the count between 0 and 9999; an empty or
			// non-numeric field (-1) is ignored.
			if (countPlus >= 0 && countPlus < 9999) {
				countEdit.setText(String.valueOf(countPlus + 1));
				updateTotalPrice(countPlus + 1);
			}
			break;
		case R.id.order_count_reduce:// 减少 1
			int count = typedCount();
			if (count > 0) {
				countEdit.setText(String.valueOf(count - 1));
				updateTotalPrice(count - 1);
			}
			break;
		case R.id.order_create_new_address:// 添加新地址
			Intent addressManagerIntent = new Intent();
			addressManagerIntent.setClass(activity, AddressEditActivity.class);
			startActivityForResult(addressManagerIntent, REQUEST_ADDRESS_EDIT);
			break;
		case R.id.order_create_switch_address:
			Intent switchAddress = new Intent();
			switchAddress.setClass(activity, AddressManagerActivity.class);
			// The picker receives type 1 and the current address id, or null when none is chosen
			// yet.
			switchAddress.putExtra("type", 1);
			switchAddress.putExtra("data", addressInfo != null ? addressInfo.id : null);
			startActivityForResult(switchAddress, REQUEST_SWITCH_ADDRESS);
			break;
		case R.id.order_commit_btn:// 生成订单
			commitOrder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SWITCH_ADDRESS:// 从地址选择界面返回更改地址
				// The extra is read unguarded, so a RESULT_OK return from the picker must carry
				// the address under "data".
				addressInfo = (AddressInfo) data.getSerializableExtra("data");
				showAddress(addressInfo);
				break;
			case REQUEST_ADDRESS_EDIT:
				// The default is reloaded only when no address is chosen, so adding an address
				// does not replace one the user already picked.
				if (addressInfo == null) {
					loadDefaultAddress(false);
				}
				break;
			default:
				break;
			}
		}
	}

	/** The count typed in the field, or -1 when it is empty or not a number. */
	private int typedCount() {
		try {
			return Integer.parseInt(countEdit.getText().toString());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	final void commitOrder() {
		if (addressInfo == null) {// 尚无地址，先获取默认地址
			// The true flag tells the address callback that this load came from a commit.
			loadDefaultAddress(true);
		} else if (!submitting) {
			int count = typedCount();
			// An empty or non-numeric count sends nothing.
			if (count < 0) {
				return;
			}
			// An earlier transaction is reused while the count is the one it was created with, so
			// a later commit pays for that order instead of creating another. A changed count
			// creates a new transaction, so the payment and the order agree.
			if (transactionBean != null && count == transactionCount) {
				payOrder(count);
			} else {
				final LoadingDialog dialog = new LoadingDialog(activity, "");
				dialog.show();
				dialog.setMessageResId(R.string.create_ordering);
				// Set before sending, so repeated taps cannot start a second create request while
				// this one is outstanding.
				submitting = true;
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("caseId", caseBean.getId());
				params.put("addressId", addressInfo.id);
				// The count is sent as a decimal string, e.g. 3 becomes "3"; TransactionCallback
				// gets the dialog and this same count.
				params.put("count", count + "");
				new TransactionCreateRequest(activity, params).setCallback(new TransactionCallback(this, dialog, count));
			}
		}

	}

	/**
	 * 根据提交的数量更新总价格，并控制点击事件
	 * 
	 * @param count
	 */
	public void updateTotalPrice(int count) {
		// The deposit string is parsed as a double and multiplied by the count, e.g. deposit
		// "12.5" with count 3 shows "￥37.5". A deposit that does not parse throws
		// NumberFormatException.
		allPriceView.setText("￥" + count * Double.parseDouble(caseBean.getDeposit()));
		// The commit button is usable only with a positive count and a chosen address.
		if (count == 0 || addressInfo == null) {
			commitButton.setEnabled(false);
		} else {
			commitButton.setEnabled(true);
		}
	}

	/**
	 * 地址显示到界面
	 * 
	 * @param address
	 *            收获地址对象
	 */
	public void showAddress(AddressInfo address) {
		addresseeView.setText("收件人：" + address.name);
		phoneView.setText("联系电话：" + address.phone);
		// The address line is the four parts joined with no separator.
		addressView.setText(address.country + address.provinceName + address.cityName + address.addr);
	}

	/**
	 * 付款界面
	 * 
	 * @param count
	 */
	public void payOrder(int count) {
		OrderInfo orderInfo = new OrderInfo();
		// The order id is the transaction id and the sequence concatenated as text, e.g. id 1024
		// and sequence 3 give "10243".
		orderInfo.id = transactionBean.getTransaction_id() + "" + transactionBean.getSequence();
		// BigDecimal keeps the multiplication exact before a single conversion to float, e.g.
		// "12.5" times 3 gives 37.5.
		orderInfo.price = new BigDecimal(caseBean.getDeposit()).multiply(new BigDecimal(count)).floatValue();
		orderInfo.subject = caseBean.getContent();
		HunterAliPay hunterAliPay = new HunterAliPay(activity);
		hunterAliPay.setPayoutListener(new PaymentResultListener(this));
		// An exception from starting the payment is only printed, so a failed start leaves the
		// screen unchanged.
		try {
			hunterAliPay.startPayout(orderInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
