/*
 * Shows the account screen as a list whose header holds the balance, the withdraw text and an
 * open-now button that starts BalanceWithdrawActivity. loadBalance and loadTrades each send one
 * request whose callback is handed this activity. Both loaders check and set the same loading
 * flag, so neither starts a request while that flag is set. The list gets a listener that also
 * holds this activity, and it is told to refresh each time the screen resumes.
 */
package com.solrodor.hunter.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.AccountCardTradeAdapter;
import com.solrodor.hunter.entity.vo.AccountBalanceInfo;
import com.solrodor.hunter.entity.vo.AccountCardTradeInfo;
import com.solrodor.hunter.request.AccountBalanceRequest;
import com.solrodor.hunter.request.AccountBillsRequest;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.HashMap;
import java.util.List;

/**
 * The lint warning for inflating without a parent is silenced because the header view is inflated
 * with a null root before the list takes it as a header.
 */
@SuppressLint("InflateParams")
public class AccountManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleTv;
    private ImageView backIcon;

    SFListView listView;
    
    private View openContainersView;
    private View headView;
    private View listTitleView;
    TextView balanceTv;
    TextView withdrawTv;
    LoadingDialog loadingDialog;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    
    AccountBalanceInfo balanceInfo;
    List<AccountCardTradeInfo> tradeList;
    AccountCardTradeAdapter tradeAdapter;
    
    /**
     * Shared by both loaders: once set, every later call to loadBalance or loadTrades returns
     * without sending anything until the flag is cleared.
     */
    boolean loading = false;
    
    /**
     * Page number sent with each bill request, starting at 1; each request asks for 20 entries.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_manager_activity);

        initViews();
        bindListeners();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Asks the list to refresh each time the screen comes back to the front, including when
        // the withdraw screen opened by the header button closes.
        listView.refresh();
    }

    private void initViews() {
        // The header's child views are found through headView rather than the activity, because
        // they live in the inflated header and not in the activity layout.
        headView = getLayoutInflater().inflate(R.layout.account_manager_head, null);
        listView = (SFListView) findViewById(R.id.sf_list_view);
        listView.setAdapter(null);
        listView.addHeaderView(headView);
        
        backIcon = (ImageView) findViewById(R.id.leftIv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        openContainersView = headView.findViewById(R.id.open_containers);
        listTitleView = headView.findViewById(R.id.acount_list_view_title);
        
        balanceTv = (TextView) headView.findViewById(R.id.balance_tv);
        withdrawTv = (TextView) headView.findViewById(R.id.withdraw_tv);
        
        leftLayout = (LinearLayout) headView.findViewById(R.id.left_ly);
        rightLayout = (LinearLayout) headView.findViewById(R.id.right_ly);
        
        
        backIcon.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.VISIBLE);
        titleTv.setText(R.string.account_manager);
        
        
        // Within the header, the open-containers part stays hidden and the list title is shown.
        openContainersView.setVisibility(View.GONE);
        listTitleView.setVisibility(View.VISIBLE);
        
        // The dialog can be closed neither by the back key nor by a touch outside it, so it stays
        // up while a balance request is pending; only loadBalance shows it.
        loadingDialog = new LoadingDialog(this, getString(R.string.get_data));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        
        listView.setListViewListener(new AccountListListener(this));
    }
    
    private void bindListeners() {
        backIcon.setOnClickListener(this);
        
        headView.findViewById(R.id.open_now_bt).setOnClickListener(this);
    }
    
    /**
     * Shows the blocking dialog and sends a balance request with an empty parameter map.
     */
    final void loadBalance() {
        
        if (!loading)
        {
            loading = true;
            loadingDialog.show();
            HashMap<String, Object> parameter = new HashMap<String, Object>();
    
            new AccountBalanceRequest(this, parameter).setCallback(new AccountBalanceCallback2(this));
        }
    }
    
    /**
     * Unlike loadBalance, this shows no dialog; it sends the current page and a fixed pageSize of
     * 20.
     */
    final void loadTrades() {
        
        if (!loading)
        {
            loading = true;
            HashMap<String, Object> parameter = new HashMap<String, Object>();
            parameter.put("page", page);
            parameter.put("pageSize", 20);
    
            new AccountBillsRequest(this, parameter).setCallback(new AccountListCallback(this));
        }
    }
    
    /**
     * Gives both header halves the larger width and the larger height of the two: 120x80 and
     * 100x90 both become 120x90, then both are applied and redrawn. MATCH_PARENT (-1) and
     * WRAP_CONTENT (-2) are compared as raw numbers, so -1 wins over -2 and over no positive size.
     */
    private void alignLayoutParams()
    {
        RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams)leftLayout.getLayoutParams();
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams)rightLayout.getLayoutParams();
        int width1 = leftParams.width;
        int height1 = leftParams.height;
        int width2 = rightParams.width;
        int height2 = rightParams.height;
        if (width1 > width2) {
            rightParams.width = leftParams.width;
        }
        else
        {
            leftParams.width = rightParams.width;
        }
        
        
        if (height1 > height2) {
            rightParams.height = leftParams.height;
        }
        else
        {
            leftParams.height = rightParams.height;
        }
        leftLayout.setLayoutParams(leftParams);
        rightLayout.setLayoutParams(rightParams);
        leftLayout.invalidate();
        rightLayout.invalidate();
    }

    @Override
    public void onClick(View v) {
        // The back icon hides the keyboard before the animated finish, and the header button opens
        // BalanceWithdrawActivity.
        switch (v.getId()) {
            case R.id.leftIv:
                hideKeyboard();
                finishWithAnimation();
                break;
            case R.id.open_now_bt:
                openActivity(BalanceWithdrawActivity.class);
                break;
        }
    }
}
