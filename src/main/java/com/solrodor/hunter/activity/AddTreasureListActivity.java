/*
 * Requests the news list for one user and can submit a chosen set of ids for that user. The user
 * id arrives in the "user_id" extra, and onCreate sends the list request at once through
 * NewsMyListRequest. The back and confirm buttons share one AddTreasureClickListener. selectedIds
 * builds a comma-separated id string from selectedHunters, and submitNews sends ids through
 * TreasureUpdateApi. Both request callbacks receive this activity.
 */
package com.solrodor.hunter.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.HunterDetailAdapter2;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.request.NewsMyListRequest;
import com.solrodor.hunter.request.TreasureUpdateApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddTreasureListActivity extends BaseActivity {
    
    private TextView titleTv;
    TextView confirmTv;

    private ImageView backIcon;
    ListView listView;
    ProgressBar progressBar;
    HunterDetailAdapter2 hunterAdapter;
    String userId;
    TextView descriptionTv;
    
    /**
     * Candidates for submission; selectedIds includes only entries whose status is 1.
     */
    ArrayList<HunterDetail> selectedHunters;
    
    Context activityContext;
    
    /**
     * One listener instance serves both the back icon and the confirm text.
     */
    private View.OnClickListener clickListener = new AddTreasureClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_treasure_list_activity);
        
        userId = getIntent().getStringExtra("user_id");
        
        activityContext = this;
        initViews();
        bindListeners();
        // The list request goes out only after the views exist.
        loadHunters();
    }
    
    private void initViews() {
        backIcon = (ImageView) findViewById(R.id.leftIv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        confirmTv = (TextView) findViewById(R.id.rightTv);
        
        titleTv.setText(getString(R.string.select_hunter_list));
        confirmTv.setVisibility(View.VISIBLE);
        confirmTv.setText(R.string.app_ok);
        descriptionTv = (TextView) findViewById(R.id.description_text_view);
        listView = (ListView) findViewById(R.id.sf_list_view);
        progressBar = (ProgressBar) findViewById(R.id.title_progress);
    }
    
    private void bindListeners() {
        backIcon.setOnClickListener(clickListener);
        confirmTv.setOnClickListener(clickListener);
    }
    
    private void loadHunters() {
        Map<String,Object> parameter = new HashMap<String, Object>();
        parameter.put("userId", userId);
        
        NewsMyListRequest queryHunterListAction = new NewsMyListRequest(this, parameter);
        queryHunterListAction.setCallback(new NewsListCallback(this));
    }
    
    /**
     * Sends the user id and the comma-separated ids as userId and newsIds; the response goes to
     * AddTreasureCallback.
     */
    void submitNews(String userId, String newIds) {
        Map<String,Object> parameter = new HashMap<String, Object>();
        parameter.put("userId", userId);
        parameter.put("newsIds", newIds);
        
        TreasureUpdateApi updateHunterAction = new TreasureUpdateApi(this, parameter);
        updateHunterAction.setCallback(new AddTreasureCallback(this));
    }

    /**
     * Joins the ids of entries with status 1, each followed by a comma, then drops the last comma:
     * ids 3, 5 and 7 with statuses 1, 0 and 1 give "3,7". A null or empty list, or one with no
     * entry at status 1, gives an empty string.
     */
    final String selectedIds(){
        String result = "";
        if (selectedHunters != null && selectedHunters.size() > 0) {
            int size = selectedHunters.size();
            for (int i = 0; i < size; i++) {
                HunterDetail h = selectedHunters.get(i);
                if (h.status == 1) {
                    result += h.id + ",";
                }
            }
            if (result.length() > 0) {
                result = result.substring(0, result.length() - 1);
            }
        }
        
        return result;
    }
}
