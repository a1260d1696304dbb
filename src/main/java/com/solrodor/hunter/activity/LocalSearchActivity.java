/*
 * Lets the user pick one item from a list chosen by the type extra: categories, brands, labels,
 * provinces, cities or express companies. applyIntent reads the type and the province code,
 * initViews sets the title and listeners for that type, and loadData reads the user's saved
 * entries from SharedPreferences and then either takes categories from the cache or starts the
 * matching network request. All six request methods share the loading flag, so only one runs at a
 * time, and on a non-empty result they store the list in pairs and show it through updateList,
 * which puts matching saved entries first. A chosen or typed value goes back to the caller through
 * finishWithResult.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.SimplePairAdapter;
import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.common.utils.JsonUtils;
import com.solrodor.hunter.entity.vo.SimplePair;
import com.solrodor.hunter.net.ErrData;
import com.solrodor.hunter.net.NetResponseListener;
import com.solrodor.hunter.request.BrandsRequest;
import com.solrodor.hunter.request.BrandSearchRequest;
import com.solrodor.hunter.request.ReceiptCityListRequest;
import com.solrodor.hunter.request.TransactionExpressRequest;
import com.solrodor.hunter.request.TagsRequest;
import com.solrodor.hunter.request.ReceiptProvinceRequest;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LocalSearchActivity extends BaseActivity {
	/**
	 * Suffixes that getPreferenceKey joins to the user id to pick a saved list inside the
	 * self_preference file.
	 */
	private static final String categoryKey = "category";
	private static final String brandKey = "brand";
	private static final String labelKey = "label";
	private static final String expressKey = "express";
	private static final String selfPreferenceKey = "self_preference";

	private ImageView backButton;
	private LinearLayout searchLayout;
	private TextView titleView;

	EditText keywordEdit;
	Button searchButton;
	SFListView listView;
	SimplePairAdapter<SimplePair> pairAdapter;
	private TextView noDataView;

	// type 1分类2品牌3标签4省5市6公司
	int type = 0;
	/**
	 * Province whose cities are fetched in type 5, taken from the data extra.
	 */
	private int provinceCode;

	/**
	 * Latest list from the server; updateList filters it per keyword without changing it.
	 */
	List<SimplePair> pairs;
	List<SimplePair> categories;
	/**
	 * Saved entries for the current type, read in loadData; stays null when nothing is stored and
	 * for types 4 and 5.
	 */
	List<SimplePair> savedPairs;
	SimplePair defaultPair;
	private String prefix;
	/**
	 * initViews changes this for labels and express companies before loadData copies it into
	 * defaultPair, so that order must hold.
	 */
	String addPrefixText = "添加品牌 ";
	String searchText = "";

	SharedPreferences preferences;

	/**
	 * Shared by every fetch and search method: a call made while a request is running returns at
	 * once without queueing, and onFinish clears the flag.
	 */
	boolean loading = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.local_search_activity);
		applyIntent(getIntent());
	}

	private void applyIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		// When the extra is absent, type keeps its current value, so a later intent without it
		// stays in the old mode.
		if (bundle.containsKey("type")) {
			type = bundle.getInt("type");
		}
		
		if (bundle.containsKey("data")) {
			provinceCode = bundle.getInt("data", 0);
		}
		// initViews must run first: it sets addPrefixText and finds searchButton and listView,
		// which loadData uses.
		initViews();
		loadData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A new intent reruns the whole setup on the same activity, reusing the existing adapter.
		applyIntent(intent);
	}

	/**
	 * Null data means cancel; otherwise the caller gets the type, the chosen text under data and
	 * its numeric code under id_no.
	 */
	final void finishWithResult(int type, int noCode, String data) {
		if (data == null) {
			setResult(RESULT_CANCELED);
		} else {
			Intent data1 = new Intent();
			data1.putExtra("type", type);
			data1.putExtra("data", data);
			data1.putExtra("id_no", noCode);
			setResult(RESULT_OK, data1);
		}
		hideKeyboard();
		finishWithAnimation();
	}

	public synchronized void fetchBrands(boolean showProgress) {
		if (loading) {
			return;
		}
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
		// The dialog is made only when showProgress is true and can't be dismissed by an outside
		// tap; it is final so the callback can dismiss it.
		final LoadingDialog loadingDialog = showProgress ? new LoadingDialog(
				this, getString(R.string.app_loading)) : null;
		if (loadingDialog != null) {
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}
		// The brand response is a JSON object whose brandList array holds the entries; a missing
		// or empty array, a parse failure or a network error all show the no-data view.
		new BrandsRequest(this, params).setCallback(new NetResponseListener(true) {
			@Override
			public void onSuccess(String resp, int code, boolean isCache) {
				try {
					Map<String, List<SimplePair>> data = (Map<String, List<SimplePair>>) JsonUtils
							.fromJson(resp, new TypeToken<Map<String, List<SimplePair>>>() {
							}.getType());
					if (data != null && data.size() > 0) {
						List<SimplePair> brandList = data.get("brandList");
						if (brandList != null && brandList.size() > 0) {
							showList(true);
							pairs = brandList;
							updateList(pairs, "");
						} else {
							showList(false);
						}
					} else {
						showList(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showList(false);
				}
			}

			@Override
			public void onError(ErrData resp, Throwable cause, boolean isCache) {
				super.onError(resp, cause, isCache);
				showList(false);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Dismisses the dialog if one was shown and clears loading so the next request can
				// start.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loading = false;
			}
		});
	}

	public synchronized void fetchCompanies(boolean showProgress) {
		if (loading) {
			return;
		}
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
		final LoadingDialog loadingDialog = showProgress ? new LoadingDialog(
				this, getString(R.string.app_loading)) : null;
		if (loadingDialog != null) {
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}
		// Same request class as searchExpressCompanies but without an expressName parameter; the
		// response is parsed as a plain JSON array of pairs.
		new TransactionExpressRequest(this, params).setCallback(new NetResponseListener(true) {
			public void onSuccess(String resp, int code, boolean isCache) {
				try {
					List<SimplePair> expressCompanys = (List<SimplePair>) JsonUtils
							.fromJson(resp, new TypeToken<List<SimplePair>>() {
							}.getType());
					if (expressCompanys != null && expressCompanys.size() > 0) {
						pairs = expressCompanys;
						updateList(pairs, "");
						showList(true);
					} else {
						showList(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showList(false);
					return;
				}
			};

			public void onError(ErrData resp, Throwable cause, boolean isCache) {
				super.onError(resp, cause, isCache);
				showList(false);
			};

			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loading = false;
			};

		});
	}

	public synchronized void fetchLabels(boolean showProgress) {
		if (loading) {
			return;
		}
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
		final LoadingDialog loadingDialog = showProgress ? new LoadingDialog(
				this, getString(R.string.app_loading)) : null;
		if (loadingDialog != null) {
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}
		new TagsRequest(this, params).setCallback(new NetResponseListener(true) {
			public void onSuccess(String resp, int code, boolean isCache) {
				// Labels come back as a plain JSON array of pairs, not wrapped in an object.
				List<SimplePair> tags = (List<SimplePair>) JsonUtils.fromJson(resp,new TypeToken<List<SimplePair>>(){}.getType());
				if (tags != null && tags.size() > 0) {
					pairs = tags;
					updateList(pairs, "");
					showList(true);
				} else {
					showList(false);
				}
			};

			public void onError(ErrData resp, Throwable cause, boolean isCache) {
				super.onError(resp, cause, isCache);
				showList(false);
			};

			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loading = false;
			};

		});
	}

	void updateList(List<SimplePair> data, String keyword) {
		// With server names "shoe" and "red bag", a saved name "bag" and keyword "bag", the list
		// becomes "bag", "red bag".
		List<SimplePair> filterPairs = filterPairs(data, keyword);

		// 本地保存的条目排在最前
		if (savedPairs != null) {
			List<SimplePair> newData = filterPairs(savedPairs, keyword);
			if (newData != null && newData.size() > 0) {
				// The filtered server list is null when the server list was empty, so a new list
				// is made to hold the saved matches.
				if (filterPairs == null) {
					filterPairs = new ArrayList<SimplePair>();
				}
				// filterPairs always builds a fresh list, so this insert never alters pairs or
				// savedPairs.
				filterPairs.addAll(0, newData);
			}
		}

		// The adapter is created once; later updates only hand it new items.
		if (pairAdapter == null) {
			pairAdapter = new SimplePairAdapter<>(this, filterPairs);
			listView.setAdapter(pairAdapter);
		} else {
			pairAdapter.setItems(filterPairs);
		}
	}

	/**
	 * Case-sensitive substring match on codeName, where the empty keyword matches every entry.
	 * Null or empty input gives null rather than an empty list, which updateList checks for.
	 */
	List<SimplePair> filterPairs(List<SimplePair> data, String keyword) {
		if (data == null || data.size() <= 0) {
			return null;
		}
		List<SimplePair> filterPairs = new ArrayList<SimplePair>();

		for (SimplePair simplePair : data) {
			if (simplePair.codeName.contains(keyword)) {
				filterPairs.add(simplePair);
			}
		}
		return filterPairs;
	}

	/**
	 * Turns a JSON array of plain values into pairs named by each value's text and numbered by
	 * index, so ["a","b"] gives a/0 and b/1. An empty string or "[]" gives null, and if the text
	 * is not a valid array the JSONException leaves data null.
	 */
	List<SimplePair> parsePairs(String resp) {
		if (TextUtils.isEmpty(resp) || "[]".equals(resp)) {
			return null;
		}
		List<SimplePair> data = null;
		try {
			JSONArray array = new JSONArray(resp);
			if (array == null) {
				return null;
			}
			data = new ArrayList<SimplePair>();
			for (int i = 0; i < array.length(); i++) {
				SimplePair pair = new SimplePair();
				pair.codeName = array.get(i).toString();
				pair.codeNo = i;
				data.add(pair);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}

	public synchronized void fetchCities(int provinceCode,boolean showProgress) {
		if (loading) {
			return;
		}
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
		// The province code is the only request parameter; in type 5 it comes from the data extra.
		params.put("provinceCode", provinceCode);
		
		final LoadingDialog loadingDialog = showProgress ? new LoadingDialog(
				this, getString(R.string.app_loading)) : null;
		if (loadingDialog != null) {
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}
		new ReceiptCityListRequest(this, params).setCallback(new NetResponseListener(true) {
			public void onSuccess(String resp, int code, boolean isCache) {
				List<SimplePair> cityList = (List<SimplePair>) JsonUtils.fromJson(resp,new TypeToken<List<SimplePair>>(){}.getType());
				if (cityList != null && cityList.size() > 0) {
					pairs = cityList;
					updateList(pairs, "");
					showList(true);
				} else {
					showList(false);
				}
			};

			public void onError(ErrData resp, Throwable cause, boolean isCache) {
				super.onError(resp, cause, isCache);
				showList(false);
			};

			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loading = false;
			};

		});
	}

	public synchronized void fetchProvinces(boolean showProgress) {
		if (loading) {
			return;
		}
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
		final LoadingDialog loadingDialog = showProgress ? new LoadingDialog(
				this, getString(R.string.app_loading)) : null;
		if (loadingDialog != null) {
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}
		new ReceiptProvinceRequest(this, params).setCallback(new NetResponseListener(true) {
			public void onSuccess(String resp, int code, boolean isCache) {
				List<SimplePair> cityList = (List<SimplePair>) JsonUtils.fromJson(resp,new TypeToken<List<SimplePair>>(){}.getType());
				if (cityList != null && cityList.size() > 0) {
					pairs = cityList;
					updateList(pairs, "");
					showList(true);
				} else {
					showList(false);
				}
			};

			public void onError(ErrData resp, Throwable cause, boolean isCache) {
				super.onError(resp, cause, isCache);
				showList(false);
			};

			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loading = false;
			};

		});
	}
	public synchronized void searchExpressCompanies(final String expressName,boolean showProgress) {
		if (loading) {
			return;
		}
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
        // An empty name sends no filter; the same name is passed to updateList to filter the
        // returned list and the saved entries locally.
        if (!TextUtils.isEmpty(expressName)) {
        	params.put("expressName", expressName);
		}

		final LoadingDialog loadingDialog = showProgress ? new LoadingDialog(
				this, getString(R.string.app_loading)) : null;
		if (loadingDialog != null) {
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}
		new TransactionExpressRequest(this, params).setCallback(new NetResponseListener(true) {
			public void onSuccess(String resp, int code, boolean isCache) {
				List<SimplePair> expressCompanys = (List<SimplePair>) JsonUtils.fromJson(resp,new TypeToken<List<SimplePair>>(){}.getType());
				if (expressCompanys != null && expressCompanys.size() > 0) {
					pairs = expressCompanys;
					updateList(pairs, expressName);
					showList(true);
				} else {
					showList(false);
				}
			};

			public void onError(ErrData resp, Throwable cause, boolean isCache) {
				super.onError(resp, cause, isCache);
				showList(false);
			};

			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loading = false;
			};

		});
	}
	public synchronized void searchBrands(final String brandName, boolean showProgress) {
		if (loading) {
			return;
		}
		loading = true;
		Map<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(brandName)) {
			params.put("brand", brandName);
		}

		final LoadingDialog loadingDialog = showProgress ? new LoadingDialog(
				this, getString(R.string.app_loading)) : null;
		if (loadingDialog != null) {
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
		}
		new BrandSearchRequest(this, params).setCallback(new NetResponseListener(true) {
			public void onSuccess(String resp, int code, boolean isCache) {
				Map<String, List<SimplePair>> map = (Map<String, List<SimplePair>>) JsonUtils.fromJson(resp, new TypeToken<Map<String, List<SimplePair>>>() {}.getType());
				// Brand search answers with the same brandList wrapper as fetchBrands; a null map
				// counts as no data.
				List<SimplePair> data = map == null ? null : map.get("brandList");
				if (data != null && data.size() > 0) {
					pairs = data;
					updateList(pairs, brandName);
					showList(true);
				} else {
					showList(false);
				}
			};

			public void onError(ErrData resp, Throwable cause, boolean isCache) {
				super.onError(resp, cause, isCache);
				showList(false);
			};

			public void onFinish() {
				super.onFinish();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				loading = false;
			};

		});
	}

	void showList(boolean show) {
		if (show) {
			listView.setVisibility(View.VISIBLE);
			noDataView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			noDataView.setVisibility(View.VISIBLE);
		}

	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.titleTv);
		backButton = (ImageView)findViewById(R.id.leftIv);
		keywordEdit = (EditText) findViewById(R.id.keyword_edit_text);
		// Type 1 hides the search row entirely.
		if (type == 1) {
			searchLayout = (LinearLayout) findViewById(R.id.search_layout);
			searchLayout.setVisibility(View.GONE);
			titleView.setText(R.string.select_category_title);
		} else if (type == 2) {
			titleView.setText(R.string.select_brand_title);
		} else if (type == 3) {
			addPrefixText = "添加标签 ";
			titleView.setText(R.string.select_label_title);
		} else if (type == 4) {
			titleView.setText(R.string.select_province_title);
		} else if (type == 5) {
			titleView.setText(R.string.select_city_title);
		} else if (type == 6) {
			addPrefixText = "添加快递公司 ";
			titleView.setText(R.string.select_company_label);
		}
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishWithAnimation();
			}
		});

		searchButton = (Button) findViewById(R.id.search_button);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分类，暂时不允绪搜索搜索
				if (type == 1) {
					return;
				} else if (type == 2) {
					searchBrands(keywordEdit.getText().toString(), true);
				} else if (type == 3) {
					// 防止添加的标签太长
					if (isTooLong(keywordEdit.getText().toString())) {
						showToastResId(R.string.tag_too_long_text);
					} else {
						// A label needs no lookup: the typed text goes back directly with code 0.
						finishWithResult(type, 0, keywordEdit.getText().toString());
					}
				} else if (type == 6) {
					// Type 6 searches by name on the server; types 4 and 5 do nothing here, and
					// loadData also disables the button for them.
					searchExpressCompanies(keywordEdit.getText().toString(), true);
				}
			}
		});

		keywordEdit.addTextChangedListener(new LocalSearchTextWatcher(this));

		listView = (SFListView) findViewById(R.id.sf_list_view);
		listView.setOnItemClickListener(new LocalSearchItemClickListener(this));

		// Pull-to-refresh and load-more stay off; each list arrives whole from one request or from
		// the cache.
		listView.setRefreshEnabled(false);
		listView.setLoadMoreEnabled(false);
		noDataView = (TextView) findViewById(R.id.search_no_data_textview);
	}

	/**
	 * Key for saved entries: the current user id followed by the type suffix, so user 42 in type 2
	 * gives "42brand". Types without a suffix give the bare user id; loadData only asks for types
	 * below 4 and type 6.
	 */
	final String getPreferenceKey() {
		String type_name = "";
		switch (type) {
		case 1:
			type_name = categoryKey;
			break;
		case 2:
			type_name = brandKey;
			break;
		case 3:
			type_name = labelKey;
			break;
		case 6:
			type_name = expressKey;
			break;
		default:
			break;
		}
		return prefix + type_name;
	}

	private void loadData() {
		// prefix must be set before getPreferenceKey is called below, since the key starts with
		// it.
		prefix = app.getCurrentUserId();
		// Cleared so a new intent with another type doesn't keep the previous type's saved
		// entries.
		savedPairs = null;

		// Only types below 4 and type 6 have saved entries; provinces and cities skip this step.
		if (type < 4 || type == 6) {
			defaultPair = new SimplePair();
			defaultPair.codeName = addPrefixText;
			defaultPair.codeNo = 0;
			if (preferences == null) {
				preferences = getSharedPreferences(selfPreferenceKey,
						Context.MODE_PRIVATE);
			}
			String data = preferences.getString(getPreferenceKey(), "");
			if (!TextUtils.isEmpty(data)) {
				savedPairs = (List<SimplePair>) JsonUtils.fromJson(data,new TypeToken<List<SimplePair>>(){}
						.getType());
			}
		}

		// Re-enabled first because an earlier intent may have disabled it; types 1, 3, 4 and 5
		// disable it again below.
		searchButton.setEnabled(true);
		if (type == 1) {
			searchButton.setEnabled(false);
			// 分类直接读本地缓存
			categories = loadCategories();
			// Categories come straight from the cache, so the adapter is filled here rather than
			// through updateList, and saved entries are not merged in.
			if (pairAdapter == null) {
				pairAdapter = new SimplePairAdapter<>(this, categories);
				listView.setAdapter(pairAdapter);
			} else {
				pairAdapter.setItems(categories);
			}
		} else if (type == 2) {
			fetchBrands(true);
		} else if (type == 3) {
			searchButton.setEnabled(false);
			fetchLabels(true);
		} else if (type == 4) {
			searchButton.setEnabled(false);
			fetchProvinces(true);
		} else if (type == 5) {
			searchButton.setEnabled(false);
			fetchCities(provinceCode,true);
		} else if (type == 6) {
			fetchCompanies(true);
		}

	}

	/**
	 * Reads the category list cached under the categoryList key; no request is made here.
	 */
	private List<SimplePair> loadCategories() {
		String key = CacheKeyUtils.getKey("categoryList");
		return (List<SimplePair>) CacheManager.getInstance(this).get(key);
	}

	/**
	 * 判断字符串按默认编码转换后的长度是否超过24
	 */
	boolean isTooLong(CharSequence text) {
		try {
			// Encodes with the platform default charset, then decodes as ASCII, which yields one
			// char per byte, so length is the byte count. With Android's UTF-8 default, 8 Chinese
			// characters (24 bytes) pass and 9 (27 bytes) are too long.
			String changed = new String(text.toString().getBytes(), "ASCII");
			int length = changed.length();
			if (length > 24) {
				return true;
			}
		} catch (UnsupportedEncodingException e) {
			// If decoding fails the text counts as short enough.
			e.printStackTrace();
		}
		return false;
	}

}
