/*
 * Lets the user pick a region from two linked lists and passes the pick on. onCreate reads
 * optional intent extras into fields, then loads the continent list from CacheManager; when
 * nothing is cached the screen closes without building any views. initViews fills the right-hand
 * list with the first continent's areas and hands both lists to ContinentAdapter. finishWithRegion
 * ends the flow in one of two ways. For regionType 0 it starts HunterUpdateInfoActivity with the
 * saved extras. For every other type it returns the region as this activity's result.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.AreaAdapter;
import com.solrodor.hunter.common.cache.CacheManager;
import com.solrodor.hunter.common.utils.CacheKeyUtils;
import com.solrodor.hunter.entity.vo.AreaInfo;
import com.solrodor.hunter.entity.vo.ContinentInfo;
import com.solrodor.hunter.entity.vo.UserLoginInfo;

import java.util.List;

public class RegionChooserActivity extends BaseActivity {
	private Context context;

	private ListView continentListView;
	private ListView areaListView;

	private ImageView leftImageView;
	private TextView titleView;
	/**
	 * Comes from the cache in onCreate; its element 0 supplies the area list shown first.
	 */
	List<ContinentInfo> continents;

    private UserLoginInfo userInfo;
    private int type;
    private int idNo;
    private String tag;
    private boolean flag;

	int selectedIndex = 0;
	
	/**
	 * Read from the "data" extra; 0 to 3 choose the title, and 0 alone makes finishWithRegion
	 * forward to HunterUpdateInfoActivity instead of returning a result.
	 */
	private int regionType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region_chooser_activity);
		Intent intent = this.getIntent();
		// A missing "data" extra yields 0, which selects the identity flow.
		regionType=intent.getIntExtra("data", 0);

        // Each hasExtra guard leaves the field at its default (null, 0, "" is not assumed, false)
        // when the caller omits that extra.
        if (intent.hasExtra("user_info")) {
            this.userInfo = (UserLoginInfo) intent.getSerializableExtra("user_info");
        }
        if(intent.hasExtra("type")){
            this.type = intent.getIntExtra("type", 0);
        }
        if(intent.hasExtra("id_no")) {
            this.idNo = intent.getIntExtra("id_no", 0);
        }
        if(intent.hasExtra("tag")){
            tag = intent.getStringExtra("tag");
        }
        if(intent.hasExtra("flag")){
            flag = intent.getBooleanExtra("flag",false);
        }
		
		this.context = this;
		CacheManager cache = CacheManager.getInstance(context);
		// The lookup only finds data stored under this same hashed key; any other key gives null
		// and closes the screen below.
		String key = CacheKeyUtils.md5("/initAreaCode");
		Object object = cache.get(key);
		if (object != null) {
			// The cached object is taken to be a List of ContinentInfo; the cast itself does not
			// check element types.
			continents = (List<ContinentInfo>) object;
			initViews();
			bindListeners();
		} else {
		    // Without cached continents initViews would dereference a null list, so the activity
		    // ends before building views.
		    finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
        leftImageView = (ImageView) findViewById(R.id.leftIv);
        titleView = (TextView)findViewById(R.id.titleTv);
        
        leftImageView.setVisibility(View.VISIBLE);
        // A regionType outside 0 to 3 sets no text, leaving the layout's default title.
        if(regionType==0){
        	titleView.setText(R.string.region_select_identity_title);
        }else if(regionType==1){
        	 titleView.setText(R.string.region_select_news_title);
        }else if(regionType==2){
        	 titleView.setText(R.string.region_select_tasks_title);
        }else if(regionType==3){
        	titleView.setText(R.string.region_select_country_title);
        }
		areaListView = (ListView) findViewById(R.id.area_list_view);
		// Requires at least one continent; the area list starts with the first continent's areas.
		areaListView.setAdapter(new AreaAdapter(context, continents.get(0).areas));

		continentListView = (ListView) findViewById(R.id.continent_list_view);
		// The area list is stored in the adapter's areaListView field, where its per-row click
		// listeners can reach it.
		continentListView.setAdapter(new ContinentAdapter(context, continents, areaListView));
    }

	private void bindListeners() {
		leftImageView.setOnClickListener(backClickListener);
		areaListView.setOnItemClickListener(new RegionItemClickListener(this));
	}

	private OnClickListener backClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finishWithAnimation();
		}
	};

	/**
	 * Adapter for the continent column; each bound row gets a ContinentClickListener built from
	 * this adapter, the row position, its holder and its ContinentInfo.
	 */
	public class ContinentAdapter extends BaseAdapter {
		Context context;
		private List<ContinentInfo> continents;
		ListView areaListView;
		/**
		 * Holds the highlighted continent text; stays null until row 0 is first bound.
		 */
		TextView selectedView;
		final RegionChooserActivity activity = RegionChooserActivity.this;

		public ContinentAdapter(Context context, List<ContinentInfo> continents, ListView areaListView) {
			this.context = context;
			this.continents = continents;
			this.areaListView = areaListView;
		}

		@Override
		public int getCount() {
			return continents.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, not the ContinentInfo at that index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled; a ViewHolder stored in the view's tag avoids repeated
			// findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.continent_adapter_item_view, null);
				holder.contentTextView = (TextView) convertView.findViewById(R.id.content_text_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final ContinentInfo continentInfo = continents.get(position);
			// A fresh listener is attached on every bind because a recycled row may now show a
			// different position and continent.
			holder.contentTextView.setOnClickListener(new ContinentClickListener(this, position, holder, continentInfo));

			// Highlights row 0 only on its first bind while nothing is selected, matching the
			// first continent's areas loaded in initViews.
			if(selectedView == null && position == 0){
				holder.contentTextView.setSelected(true);
				selectedView = holder.contentTextView;
			}

			holder.contentTextView.setText(continentInfo.continentName);
			return convertView;
		}


		class ViewHolder {
			TextView contentTextView;
		}

	}

	/**
	 * For regionType 0 this activity stays open and the region is joined to tag as "tag,region";
	 * with tag "a" and region "b" the extra is "a,b". Other types return RESULT_CANCELED for a
	 * null region, otherwise RESULT_OK with a "region" extra, and then close.
	 */
	void finishWithRegion(String region) {
		// 身份选择页
		if(this.regionType==0){
            Intent intent = new Intent(context, HunterUpdateInfoActivity.class);
            intent.putExtra("user_info", userInfo);
            intent.putExtra("type", type);
            intent.putExtra("id_no", idNo);
            intent.putExtra("data", tag+","+ region);
            // The "flag" extra is added only when true, so the receiver sees no extra at all in
            // the false case.
            if (flag){
                intent.putExtra("flag",true);
            }
            startActivity(intent);
		}else{
			if (region == null) {
				setResult(RESULT_CANCELED);
			} else {
				Intent data = new Intent();
				data.putExtra("region", region);
				setResult(RESULT_OK, data);
			}
			finishWithAnimation();
		}
	}
}
