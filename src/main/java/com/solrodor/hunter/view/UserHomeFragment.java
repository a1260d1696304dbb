/*
 * Shows a user profile: the my-profile page with management rows when type is 0, or another user's
 * page with follow, chat and complaint actions otherwise. onCreateView inflates and binds the
 * views once, onActivityCreated sets up the title bar and the sections for the type, and onResume
 * calls refreshIfNeeded, which sends UserInfoRequest. UserInfoCallback stores the reply in
 * userInfo and calls bindUserInfo to fill the header. The package-private fields are shared with
 * the listener and callback classes, which update the follow button, fan count, dialog and loading
 * flags from outside.
 */
package com.solrodor.hunter.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.AccountManagerActivity;
import com.solrodor.hunter.activity.AddressManagerActivity;
import com.solrodor.hunter.activity.AttentionOrFansActivity;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.activity.CabinetActivity;
import com.solrodor.hunter.activity.OrderListActivity;
import com.solrodor.hunter.activity.UserNewsActivity;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.entity.vo.CurrentUserInfo;
import com.solrodor.hunter.entity.vo.HunterDetail;
import com.solrodor.hunter.entity.vo.LabelBean;
import com.solrodor.hunter.entity.vo.UpdateVersionBean;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;
import com.solrodor.hunter.request.AttentionListRequest;
import com.solrodor.hunter.request.FollowRequest;
import com.solrodor.hunter.request.UserInfoRequest;
import com.solrodor.hunter.widget.BottomMenuDialog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 1.登陆后的我的信息 <br/>
 * 2.其他已登录用户
 */
@SuppressLint("InflateParams")
public class UserHomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Layout kept after the first inflation; onCreateView hands it back instead of inflating
     * again.
     */
    private View rootView;

    View progressBar;

    private LinearLayout otherUserLayout;

    private ImageLoader imageLoader;

    /**
     * Type 0 selects the my-profile title and the management rows; any other value selects the
     * other-user actions in setupActions and bindClickListeners.
     */
    private int type;

    /**
     * Read only when type is 0: any value other than 1 adds a back button to the title bar.
     */
    private int flag;

    private NetworkImageView avatarView;

    private TextView nickNameText;

    private TextView locationText;

    private TextView descriptionText;

    private TextView titleText;

    private TextView tagsText;

    private TextView planText;

    /**
     * Follow button label, set by bindUserInfo and changed by FollowCallback after a successful
     * follow.
     */
    TextView click2Text;

    private TextView attentionText;

    /**
     * FollowCallback writes the raised fan count here directly.
     */
    TextView fansText;

    private LinearLayout attentionLayout;

    private LinearLayout fansLayout;

    private LinearLayout clickLayout1;

    private LinearLayout clickLayout2;

    private ImageView leftImage;
    private TextView rightText;

    private TextView noDataText;

    private ImageView authImage;

    /**
     * Assigned by ComplainClickListener just before showing and dismissed by
     * ComplainItemClickListener, so it holds the most recently built complaint menu.
     */
    BottomMenuDialog complainPopup;

    private TextView cabinetNameText;

    private TextView recordManagerText;

    private RelativeLayout tradeRecordLayout;

    private RelativeLayout accountManagerLayout;

    private RelativeLayout buyRecordLayout;

    private RelativeLayout addressManagerLayout;

    /**
     * UserInfoCallback shows this when a load fails before any profile has been displayed; tapping
     * it retries.
     */
    ImageView reloadImage;

    /**
     * True while a profile request is pending; refreshIfNeeded sends nothing until
     * UserInfoCallback clears it on either outcome.
     */
    boolean loading = false;
    /**
     * Blocks a second follow() while one is pending; FollowCallback clears it on success and on
     * failure.
     */
    boolean followLoading = false;
    /**
     * Blocks a second loadAttentionList() while one is pending.
     */
    boolean fansLoading = false;


    /**
     * Null until the first successful load; bindUserInfo, openCabinet and parts of onClick read it
     * directly, so they assume a load has completed.
     */
    CurrentUserInfo userInfo;

    private View netCabinetView;

    private View saveView;

    private View situationView;

    /**
     * Hidden until bindUserInfo runs; UserInfoCallback uses its visibility to tell whether any
     * profile has been shown yet.
     */
    View homeHeader;
    /**
     * Viewed user's id as a string; each request parses it to an int, so it must be numeric.
     */
    String userId;

    /**
     * Arguments go in a Bundle so the framework can restore them when it recreates the fragment;
     * onCreate reads them back.
     */
    public static UserHomeFragment newInstance(String userId, int type, int flag) {
        UserHomeFragment userHomeFragment = new UserHomeFragment();

        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putInt("type", type);
        args.putInt("flag", flag);
        userHomeFragment.setArguments(args);
        return userHomeFragment;
    }

    public UserHomeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the id is null and type and flag are 0, which selects the my-profile
        // layout.
        this.userId = getArguments() != null ? getArguments().getString("user_id") : null;
        this.type = getArguments() != null ? getArguments().getInt("type") : 0;
        this.flag = getArguments() != null ? getArguments().getInt("flag") : 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept view is removed from its old parent before reuse, because a view can have only
        // one parent and adding it again would throw.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        context = inflater.getContext();

        rootView = inflater.inflate(R.layout.sf_listview_with_bottom_no_refresh, null);

        progressBar = rootView.findViewById(R.id.my_home_progressBar);
        titleText = (TextView) rootView.findViewById(R.id.titleTv);
        homeHeader = rootView.findViewById(R.id.home_header);
        bindViews(rootView);
        // The header stays hidden until data arrives, so an empty profile frame is not shown.
        homeHeader.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume asks for fresh profile data unless a request is still pending.
        refreshIfNeeded();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so setupActions can use the views bound there; resources must
        // be set here before callbacks use it.
        activity = (BaseActivity) getActivity();
        resources = activity.getResources();
        setupActions();
        if (imageLoader == null) {
            imageLoader = ImageLoaderFactory.getInstance(activity).getImageLoader();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActivity) activity;
    }

    BaseActivity activity;
    Resources resources;
    Context context;

    /**
     * Sets up the title bar and sections by type. Another user's page hides the management rows
     * and the save entry and gets a back button and a complaint action. The my-profile page shows
     * them, hides the other-user action bar and gets a settings action.
     */
    private void setupActions() {
        rightText = (TextView) rootView.findViewById(R.id.rightTv);
        rightText.setVisibility(View.VISIBLE);
        updateTitle();
        if (type != 0) {
            addressManagerLayout.setVisibility(View.GONE);
            buyRecordLayout.setVisibility(View.GONE);
            accountManagerLayout.setVisibility(View.GONE);
            tradeRecordLayout.setVisibility(View.GONE);
            saveView.setVisibility(View.GONE);
            leftImage = (ImageView) rootView.findViewById(R.id.leftIv);
            leftImage.setVisibility(View.VISIBLE);
            rightText.setText(getString(R.string.menu_complain));
            rightText.setOnClickListener(new ComplainClickListener(this));
            leftImage.setOnClickListener(new BackClickListener(this));
        } else {
            addressManagerLayout.setVisibility(View.VISIBLE);
            buyRecordLayout.setVisibility(View.VISIBLE);
            accountManagerLayout.setVisibility(View.VISIBLE);
            tradeRecordLayout.setVisibility(View.VISIBLE);
            saveView.setVisibility(View.VISIBLE);
            otherUserLayout.setVisibility(View.GONE);
            // With flag 1 the my-profile page gets no back button.
            if (flag != 1) {
                leftImage = (ImageView) rootView.findViewById(R.id.leftIv);
                leftImage.setVisibility(View.VISIBLE);
                leftImage.setOnClickListener(new BackClickListener2(this));
            }
            rightText.setText(getString(R.string.menu_setting));
            rightText.setOnClickListener(new SettingClickListener(this));
            saveView.setOnClickListener(new CaseCommendClickListener(this));
        }
    }

    /**
     * Looks up every header view once; bindClickListeners at the end needs these fields, so it
     * must stay last.
     */
    private void bindViews(View view) {
        avatarView = (NetworkImageView) view.findViewById(R.id.no_login_image_view);
        nickNameText = (TextView) view.findViewById(R.id.requestor_nick_name_text_view);
        tagsText = (TextView) view.findViewById(R.id.my_home_tags_text_view);
        planText = (TextView) view.findViewById(R.id.my_home_plan);
        noDataText = (TextView) view.findViewById(R.id.my_home_no_data);
        locationText = (TextView) view.findViewById(R.id.requestor_location_text_view);
        descriptionText = (TextView) view.findViewById(R.id.description_text_view);
        click2Text = (TextView) view.findViewById(R.id.tv_my_home_click2);
        click2Image = (ImageView) view.findViewById(R.id.iv_my_home_click2);
        attentionText = (TextView) view.findViewById(R.id.tv_my_home_attention);
        fansText = (TextView) view.findViewById(R.id.tv_my_home_fans);
        attentionLayout = (LinearLayout) view.findViewById(R.id.ll_my_home_attention);
        fansLayout = (LinearLayout) view.findViewById(R.id.ll_my_home_fans);
        otherUserLayout = (LinearLayout) view.findViewById(R.id.my_home_other_user_ll);
        clickLayout1 = (LinearLayout) view.findViewById(R.id.ll_my_home_click1);
        clickLayout2 = (LinearLayout) view.findViewById(R.id.ll_my_home_click2);
        authImage = (ImageView) view.findViewById(R.id.my_home_auth_iv);
        reloadImage = (ImageView) rootView.findViewById(R.id.my_home_no_data_reload_iv);
        netCabinetView = view.findViewById(R.id.my_home_net_cabinet);
        saveView = view.findViewById(R.id.my_home_save);
        tradeRecordLayout = (RelativeLayout) view.findViewById(R.id.trade_record_manager_layout);
        accountManagerLayout = (RelativeLayout) view.findViewById(R.id.account_manager_layout);
        addressManagerLayout = (RelativeLayout) view.findViewById(R.id.address_manager_layout);
        buyRecordLayout = (RelativeLayout) view.findViewById(R.id.buy_record_layout);
        cabinetNameText = (TextView) view.findViewById(R.id.my_home_cabinet_name_tv);
        recordManagerText = (TextView) view.findViewById(R.id.record_manager_text_view);
        situationView = view.findViewById(R.id.my_situation);

        bindClickListeners();
    }

    /**
     * Rows handled in onClick go to this fragment. The chat and follow buttons are wired only when
     * type is not 0; type is already set, because onCreate runs before onCreateView.
     */
    private void bindClickListeners() {
        reloadImage.setOnClickListener(this);
        attentionLayout.setOnClickListener(this);
        fansLayout.setOnClickListener(this);
        tradeRecordLayout.setOnClickListener(this);
        accountManagerLayout.setOnClickListener(this);
        addressManagerLayout.setOnClickListener(this);
        buyRecordLayout.setOnClickListener(this);
        situationView.setOnClickListener(this);
        if (type != 0) {
            clickLayout1.setOnClickListener(new ContactChatClickListener(this));
            clickLayout2.setOnClickListener(new FollowToggleListener(this));
        }
    }

    /**
     * onClick passes 0 for the attention row and 1 for the fans row; the list belongs to the
     * viewed userId.
     */
    private void openAttentionOrFans(int type) {
        Intent intent = new Intent(activity, AttentionOrFansActivity.class);
        intent.putExtra("attention_or_fans_user_id", userId);
        intent.putExtra("attention_or_fans_type", type);
        activity.startActivity(intent);
    }

    /**
     * Fills the header from userInfo, which must already be set. It returns early when the
     * fragment is not added, because getString and getResources need an attached fragment.
     */
    public void bindUserInfo() {
        if (!isAdded()) {
            return;
        }
        homeHeader.setVisibility(View.VISIBLE);
        // Users of type 1 get the situation label, the net cabinet row and sale-record wording;
        // all other users get buy-history wording and no cabinet row.
        if (userInfo.getType() == 1) {
            planText.setText(R.string.situation);
            netCabinetView.setVisibility(View.VISIBLE);
            // With a cabinet, the row shows the cabinet name and uses RefreshClickListener;
            // without one, it shows a default label and uses CabinetClickListener.
            if (userInfo.getCabinet() != null) {
                cabinetNameText.setText(userInfo.getCabinet().getName());
                netCabinetView.setOnClickListener(new RefreshClickListener(this));
            } else {
                cabinetNameText.setText(R.string.net_cabinet);
                netCabinetView.setOnClickListener(new CabinetClickListener(this));
            }
            recordManagerText.setText(getString(R.string.sale_record));
            // The buy-record row is shown only on the my-profile page.
            if (type == 0) {
                buyRecordLayout.setVisibility(View.VISIBLE);
            }
        } else {
            buyRecordLayout.setVisibility(View.GONE);
            recordManagerText.setText(getString(R.string.buy_record));
            planText.setText(R.string.buy_history);
            netCabinetView.setVisibility(View.GONE);
        }
        attentionText.setText("" + userInfo.getFollowNum());
        fansText.setText("" + userInfo.getFansNum());
        // Each tag name is followed by four spaces, so tags A and B become "A    B    "; an empty
        // tag string hides the line.
        if (!TextUtils.isEmpty(userInfo.getTags())) {
            String tagsStr = "";
            for (LabelBean labelBean : UpdateVersionBean.getTagList(userInfo.getTags())) {
                tagsStr += labelBean.getCodeName() + "    ";
            }
            tagsText.setVisibility(View.VISIBLE);
            tagsText.setText(tagsStr);
        } else {
            tagsText.setVisibility(View.GONE);
        }

        // When authState is 1, the auth text is appended after the tags and both the tags and the
        // nickname turn red.
        if (userInfo.getAuthState() == 1) {
            authImage.setVisibility(View.VISIBLE);
            tagsText.setText(tagsText.getText() + getString(R.string.auth_status));
            tagsText.setTextColor(getResources().getColor(R.color.text_red));
            nickNameText.setTextColor(getResources().getColor(R.color.text_red));
            CaseActionHelper.setLeftDrawable(getResources(), tagsText, R.drawable.icon_labe_red);
        } else {
            authImage.setVisibility(View.GONE);
            tagsText.setTextColor(getResources().getColor(R.color.color_f));
            nickNameText.setTextColor(getResources().getColor(R.color.color_d));
        }

        // detailList may be null, so it is iterated only when present, matching the later check.
        List<HunterDetail> detailList = userInfo.newsList;
        // Each news item gets a shared copy of the author's id, name, location and avatar, so
        // list rows can show them and chat with the author without the full user record.
        UserInfo userInfo = new UserInfo();
        userInfo.userId = this.userInfo.getUserId();
        userInfo.headUrl = this.userInfo.getHeadUrl();
        userInfo.location = this.userInfo.getLocation();
        userInfo.nickName = this.userInfo.getNickName();
        if (detailList != null) {
            for (HunterDetail hunterDetail : detailList) {
                hunterDetail.userInfo = userInfo;
            }
        }
        avatarView.setDefaultImageResId(R.drawable.img_photo);
        UrlConfig configBuilder = null;
        // The URL is the configured image base URL followed by the head URL path; the default
        // image shows until the image loads.
        avatarView.setImageUrl(configBuilder.getImageBaseUrl(activity) + this.userInfo.getHeadUrl(), imageLoader);
        avatarView.setOnClickListener(new AvatarClickListener2(this));
        nickNameText.setText(this.userInfo.getNickName());
        // Starts with the female mark and switches to the male one when isMan() is true, then
        // places it to the right of the nickname.
        Drawable nan = activity.getResources().getDrawable(R.drawable.mark_female_small);
        if (this.userInfo.isMan()) {
            nan = activity.getResources().getDrawable(R.drawable.mark_man_small);
        }
        nickNameText.setCompoundDrawablesWithIntrinsicBounds(null, null, nan, null);
        // An empty location leaves the text the view already held.
        if (!TextUtils.isEmpty(this.userInfo.getLocation()))
            locationText.setText(this.userInfo.getLocation());
        updateTitle();
        if (!TextUtils.isEmpty(this.userInfo.getPersonalDes())) {
            descriptionText.setText(this.userInfo.getPersonalDes());
            descriptionText.setVisibility(View.VISIBLE);
        } else {
            descriptionText.setText("");
            descriptionText.setVisibility(View.GONE);
        }
        // The no-data hint is hidden when news exists; this method never makes it visible again.
        if (detailList != null && detailList.size() > 0) {
            noDataText.setVisibility(View.GONE);
        }
        // Only another user's page can get the followed look; the my-profile page always gets the
        // follow-prompt styling here.
        if (type != 0 && this.userInfo.isFollowed()) {
            click2Text.setText(R.string.attented);
            click2Text.setTextColor(activity.getResources().getColor(R.color.text_red));
            click2Image.setImageResource(R.drawable.add_contact_drawable);
        } else {
            click2Text.setText(R.string.attentioning_ta);
            click2Text.setTextColor(activity.getResources().getColor(R.color.color_e));
            click2Image.setImageResource(R.drawable.attention_icon);
        }
    }

    /**
     * Prefers the loaded user name. Before any load, or when the name is empty, it falls back to a
     * label chosen by type. It is called from setupActions before data arrives and again from
     * bindUserInfo.
     */
    public void updateTitle() {
        if (this.userInfo != null && !TextUtils.isEmpty(this.userInfo.getUserName())) {
            titleText.setText(userInfo.getUserName());
        } else if (type == 0) {
            titleText.setText(R.string.my_profile_title);
        } else {
            titleText.setText(R.string.other_profile_title);
        }
    }

    /**
     * Parses the id as an int, so a null or non-numeric id throws NumberFormatException before any
     * request is built; the reply goes to UserInfoCallback.
     */
    public void loadUserInfo(String userId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", Integer.parseInt(userId));
        new UserInfoRequest(activity, params).setCallback(new UserInfoCallback(this));
    }


    /**
     * Null input is ignored, so the data already shown stays on screen.
     */
    public void setUserInfo(CurrentUserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            bindUserInfo();
        }
    }

    /**
     * Skipped for an empty id or while a follow is pending; the flag is set before the request so
     * a quick second tap is ignored.
     */
    final void follow(String userId) {
        if (!TextUtils.isEmpty(userId) && !followLoading) {
            followLoading = true;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", Integer.parseInt(userId));
            new FollowRequest(activity, params).setCallback(new FollowCallback(this));
        }
    }


    /**
     * Uses the same guard as follow, with fansLoading; the reply goes to CancelFollowCallback.
     */
    final void loadAttentionList(String userId) {
        if (!TextUtils.isEmpty(userId) && !fansLoading) {
            fansLoading = true;
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("userId", Integer.parseInt(userId));
            new AttentionListRequest(activity, params).setCallback(new CancelFollowCallback(this));
        }
    }

    void measureScreen() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int windowHeight = outMetrics.heightPixels;
        Rect outRect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        int top = outRect.top;

        int titleHeight = (int) getResources().getDimension(R.dimen.activity_title_height);

    }

    /**
     * Sets loading before sending, so a second call, such as onResume during a reload tap, starts
     * no duplicate request.
     */
    public void refreshIfNeeded() {
        if (!loading) {
            loading = true;
            loadUserInfo(userId);
        }
    }

    /**
     * Bound in bindViews and updated together with click2Text by bindUserInfo and FollowCallback.
     */
    ImageView click2Image;

    /**
     * 显示网点详情
     */
    void openCabinet() {
        // Does nothing without a cabinet. Otherwise it sends CabinetActivity a reduced UserInfo
        // copy with id, name, location, avatar and sex, plus the cabinet name, the cabinet id and
        // this page's type.
        if (userInfo.getCabinet() != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.headUrl = this.userInfo.getHeadUrl();
            userInfo.location = this.userInfo.getLocation();
            userInfo.nickName = this.userInfo.getNickName();
            userInfo.userId = this.userInfo.getUserId();
            userInfo.sex = this.userInfo.getSex();
            Intent intent = new Intent();
            intent.putExtra("cabinet_title_name", this.userInfo.getCabinet().getName());
            intent.putExtra("cabinet_id", this.userInfo.getCabinet().getId());
            intent.putExtra("user_info", userInfo);
            intent.putExtra("cabinet_type", type);
            intent.setClass(activity, CabinetActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches the views registered in bindClickListeners by id; any other id is ignored.
        switch (v.getId()) {
            case R.id.ll_my_home_attention:
                openAttentionOrFans(0);
                break;
            case R.id.ll_my_home_fans:
                openAttentionOrFans(1);
                break;
            // Sends the user's type, this page's type under the key flag, and the news list; the
            // cast throws if the list is not Serializable.
            case R.id.my_situation:
                Bundle bundle = new Bundle();
                bundle.putInt("type", userInfo.getType());
                bundle.putInt("flag", type);
                bundle.putSerializable("news_list", (Serializable) userInfo.newsList);
                activity.openActivity(UserNewsActivity.class, bundle);
                break;
            case R.id.trade_record_manager_layout:
                Intent intent = new Intent();
                intent.setClass(activity, OrderListActivity.class);
                // Users of type 1 open order type 1 and all others open order type 0; the
                // buy-record row below always uses 0.
                if (userInfo.getType() == 1) {
                    intent.putExtra("order_type", 1);
                } else {
                    intent.putExtra("order_type", 0);
                }
                activity.startActivity(intent);
                break;
            case R.id.account_manager_layout:
                Intent intent2 = new Intent();
                intent2.setClass(activity, AccountManagerActivity.class);
                activity.startActivity(intent2);
                break;
            case R.id.buy_record_layout:
                Intent intent5 = new Intent();
                intent5.setClass(activity, OrderListActivity.class);
                intent5.putExtra("order_type", 0);
                activity.startActivity(intent5);
                break;
            case R.id.address_manager_layout:
                Intent intent6 = new Intent();
                intent6.setClass(activity, AddressManagerActivity.class);
                activity.startActivity(intent6);
                break;
            // Swaps the reload icon for the spinner before asking again; UserInfoCallback hides
            // the spinner and may show the icon again.
            case R.id.my_home_no_data_reload_iv:
                reloadImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                refreshIfNeeded();
                break;
            default:
                break;
        }

    }


}
