/*
 * Shows the user's saved addresses in a list and works in one of two modes, chosen by the int
 * extra "type" when the screen opens. Mode 0 is management: the add icon opens AddressEditActivity
 * for a result, and any non-cancelled result reloads the list. Any other value is selection mode:
 * the "finish" text returns the address marked by selectAddress to the caller. Both the list load
 * and the delete are sent as requests whose callback objects hold this activity. The adapter and
 * selectedAddress are shared state that those paths read and write.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.internal.LinkedTreeMap;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.utils.StringUtil;
import com.solrodor.hunter.entity.vo.AddressInfo;
import com.solrodor.hunter.request.AddressListRequest;
import com.solrodor.hunter.request.UserAddressDeleteRequest;
import com.solrodor.hunter.request.AddressInfoApi;
import com.solrodor.hunter.widget.ItemListDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressManagerActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Row label format; getView fills it with the numeral for the one-based row position.
	 */
	private static final String ADDRESS_INDEX_FORMAT = "地址%s";
	/**
	 * onActivityResult reloads the list for either of these two codes when the result is not
	 * cancelled.
	 */
	private static final int REQUEST_EDIT_ADDRESS = 1;
	private static final int REQUEST_SELECT_ADDRESS = 2;
	private TextView titleView;
	private ImageView leftIcon;
	private ImageView addIcon;
	TextView noDataView;
	SFListView listView;
	AddressAdapter adapter;
	Context context2;
	/**
	 * 0 means management mode and any other value means selection mode; initViews and
	 * bindListeners both branch on it, so it must be set before they run.
	 */
	int type;
	private TextView rightTextView;
	/**
	 * Set only by selectAddress; confirmSelection returns it, and a null value there is returned
	 * as a cancelled result.
	 */
	AddressInfo selectedAddress;
	String selectedAddressId;
	ItemListDialog optionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_manager_activity);

		context2 = this;
		// readIntent must come before initViews, because type decides whether addIcon or
		// rightTextView is looked up; the one not looked up stays null.
		readIntent(getIntent());

		initViews();

		bindListeners();

		loadAddressList();
	}

	private void readIntent(Intent intent) {

		// With no "type" extra, type keeps its default 0 and the screen opens in management mode;
		// the "data" id is read only for type exactly 1, so type 2 gives the selection UI with no
		// preselected id.
		if (intent != null && intent.hasExtra("type")) {
			type = intent.getIntExtra("type", 0);
			if (type == 1) {
				selectedAddressId = intent.getStringExtra("data");
			}
		}

	}

	private void initViews() {
		listView = (SFListView) findViewById(R.id.sf_list_view);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);

		leftIcon = (ImageView) findViewById(R.id.leftIv);

		if (type == 0) {
			addIcon = (ImageView) findViewById(R.id.rightIv);
			addIcon.setVisibility(View.VISIBLE);
		} else {
			rightTextView = (TextView) findViewById(R.id.rightTv);
			rightTextView.setText(R.string.finish);
			rightTextView.setVisibility(View.VISIBLE);
		}

		noDataView = (TextView) findViewById(R.id.no_data_textview);
		titleView = (TextView) findViewById(R.id.titleTv);
	}

	private void bindListeners() {
		if (type == 0) {
			titleView.setText(getString(R.string.address_manager));
			addIcon.setOnClickListener(this);
		} else {
			titleView.setText(getString(R.string.switch_address_title));
			rightTextView.setOnClickListener(this);
		}
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CANCELED is ignored; every other result code for either request code
		// triggers a fresh load of the list.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
				case REQUEST_EDIT_ADDRESS:
				case REQUEST_SELECT_ADDRESS:
					loadAddressList();
					break;
			}

		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	final void loadSelectableAddresses() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		new AddressInfoApi(this, params).setCallback(new AddressManagerSelectCallback(this));
	}

	/**
	 * Forwards to selectAddress with the same id.
	 */
	static void access$2300(AddressManagerActivity activity, String addressId) {
		activity.selectAddress(addressId);
	}

	/**
	 * Walks the adapter's list and stops at the first address whose id equals the given one,
	 * setting its type to 1, storing it as selectedAddress and refreshing the rows. A null or
	 * empty id, a missing adapter or a missing list matches nothing. Other entries keep whatever
	 * type they already had. Any exception is only printed.
	 */
	void selectAddress(String selectedAddressId) {
		try {
			if (adapter != null) {
				List<AddressInfo> addressList = adapter.getAddressList();
				if (addressList != null) {
					for (AddressInfo address : addressList) {
						if (!TextUtils.isEmpty(selectedAddressId) && selectedAddressId.equals(address.id)) {
							address.type = 1;
							selectedAddress = address;
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void loadAddressList() {
		HashMap<String, Object> params = new HashMap<String, Object>();

		new AddressListRequest(this, params).setCallback(new AddressListCallback(this));
	}

	@Override
	public void onClick(View v) {
		// rightTv is only shown in selection mode and rightIv only in management mode, so each
		// case is reachable in just one mode.
		switch (v.getId()) {
			case R.id.leftIv:
				finishWithAnimation();
				break;
			case R.id.rightTv:
				/* 选择地址点击 */
				confirmSelection();
				break;
			case R.id.rightIv:
				Intent intent = new Intent();
				intent.setClass(this, AddressEditActivity.class);
				startActivityForResult(intent, REQUEST_EDIT_ADDRESS);
				break;
		}
	}

	/**
	 * Returns the chosen address under the "data" extra with RESULT_OK, and then closes the screen
	 * in both branches.
	 */
	final void confirmSelection() {
		if (selectedAddress != null) {
			Intent data = new Intent();
			data.putExtra("data", selectedAddress);
			setResult(RESULT_OK, data);
		} else {
			/* 未选择地址，视为取消选择 */
			setResult(RESULT_CANCELED);
		}
		finishWithAnimation();
	}

	static void access$2500(AddressManagerActivity activity, AddressInfo address, int mode) {
		activity.showItemMenu(address, mode);
	}

	void showItemMenu(final AddressInfo address, int mode) {
		// Gson's LinkedTreeMap iterates in insertion order, so "modify" is listed before "delete".
		Map<String, View.OnClickListener> items = new LinkedTreeMap<String, View.OnClickListener>();

		items.put(getString(R.string.modify), new EditAddressClickListener(this, address));
		// Delete is offered only when mode is not 1.
		if (mode != 1) {
			items.put(getString(R.string.delete), new DeleteAddressClickListener(this, address));
		}

		// The dialog and its listeners are created on the first call only and reused afterwards;
		// it is shown only if it is not already on screen.
		if (optionDialog == null) {
			optionDialog = new ItemListDialog(this, items);
			optionDialog.setOnCancelListener(new DialogCancelListener2(this));
			optionDialog.setOnDismissListener(new DialogDismissListener4(this));
		}

		if (!optionDialog.isShowing()) {
			optionDialog.show();
		}
	}

	/**
	 * Sends only the address id; the callback also receives the address object.
	 */
	public void deleteAddress(final AddressInfo address) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("id", address.id);

		new UserAddressDeleteRequest(this, params).setCallback(new DeleteAddressCallback(this, address));
	}

	final class AddressAdapter extends BaseAdapter {
		private Context context;
		private List<AddressInfo> addresses;
		/**
		 * Mode 1 shows a radio button on each row and gives the edit button a different listener.
		 */
		private int mode;
		final AddressManagerActivity manager = AddressManagerActivity.this;

		public AddressAdapter(Context context, List<AddressInfo> addresses, int mode) {
			this.context = context;
			this.addresses = addresses;
			this.mode = mode;
		}

		public List<AddressInfo> getAddressList() {
			return addresses;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows, but getItem and getView still assume a non-null list.
			return addresses != null ? addresses.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return addresses.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids are not stable when the list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are reused; a new view is inflated only when none is passed in, and its child
			// views are cached in a ViewHolder tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.address_manager_list_view_item, null);
				holder.idTextView = (TextView) convertView.findViewById(R.id.id_text_view);
				holder.editButton = (Button) convertView.findViewById(R.id.edit_button);
				holder.addressTextView = (TextView) convertView.findViewById(R.id.address_text_view);
				holder.receiverNameTextView = (TextView) convertView.findViewById(R.id.receiver_name_text_view);
				holder.receiverPhoneTextView = (TextView) convertView.findViewById(R.id.receiver_phone_text_view);
				holder.checkedRadioButton = (RadioButton) convertView.findViewById(R.id.checked_radio_button);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AddressInfo item = addresses.get(position);
			if (mode == 1) {
				// Listeners are recreated on every bind because a reused row may now show a
				// different address.
				holder.editButton.setOnClickListener(new AddressTypeToggleListener(this, item));
				holder.checkedRadioButton.setVisibility(View.VISIBLE);
				// Type 0 means unchecked and any other value means checked, so an address marked
				// by selectAddress (type 1) shows as checked.
				if (item.type == 0) {
					holder.checkedRadioButton.setChecked(false);
				} else {
					holder.checkedRadioButton.setChecked(true);
				}
				holder.checkedRadioButton.setOnClickListener(new AddressDefaultToggleListener(this, item));
			} else {
				holder.editButton.setOnClickListener(new AddressTypeSwitchListener(this, item));
				holder.checkedRadioButton.setVisibility(View.GONE);
			}
			// Row at position 0 passes 1 to toChineseNumeral, position 1 passes 2, and so on.
			holder.idTextView.setText(String.format(ADDRESS_INDEX_FORMAT, StringUtil.toChineseNumeral(position + 1)));
			String receiverName = getString(R.string.receiver_label) + item.name;
			holder.receiverNameTextView.setText(receiverName);
			holder.addressTextView.setText(item.getFullAddress());
			holder.receiverPhoneTextView.setText(getString(R.string.contact_phone_label) + item.phone);
			return convertView;
		}

		class ViewHolder {
			public TextView idTextView;
			public Button editButton;
			public TextView addressTextView;
			public TextView receiverNameTextView;
			public TextView receiverPhoneTextView;
			public RadioButton checkedRadioButton;
		}
	}

}
