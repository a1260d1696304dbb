/*
 * Shows a list of cases either for one brand or for a search condition, depending on which factory
 * built it. The view is inflated once and reused. Its refresh listener calls loadBrandCases, which
 * sends a brand or condition request; the request's callback installs a new adapter, stores the
 * cases and rebinds the footer. Only brand lists have a footer, which offers sharing based on the
 * first case and either a chat with the stored user (mode 1) or a jump to brand editing.
 */
package com.solrodor.hunter.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.adapter.CaseListAdapter;
import com.solrodor.hunter.request.BrandCasesRequest;
import com.solrodor.hunter.request.ConditionCasesRequest;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;
import com.solrodor.hunter.widget.ShareToSnsDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseListFragment extends BaseListFragment2 {
    public static final String BRAND_ID = "brand_id";

    /**
     * Sent as brandId in brand requests and passed to the adapter and the share button; a
     * condition list never sets it.
     */
    String brandId;
    BaseActivity activity;
    /**
     * A non-null value marks a condition list: loads go to loadConditionCases and no footer is
     * built or bound.
     */
    private String condition;
    private int pageNo = 1;
    /**
     * Passed to the brand list adapter; it also picks the footer's right-hand action, where 1
     * gives a chat button and any other value a brand edit button.
     */
    int mode;
    CaseListAdapter adapter12;
    SFListView listView4;
    /**
     * The last loaded cases; the footer's share action uses only the first one.
     */
    List<CaseBean> cases;
    UserInfo user;
    /**
     * Created in createBottomView for brand lists and rebound by the request callbacks once cases
     * arrive.
     */
    View footerView;

    /**
     * Builds a brand list: condition stays null, so the fragment loads brand cases and shows the
     * footer.
     */
    public static CaseListFragment newBrandInstance(String brandId, int mode, UserInfo user) {
        CaseListFragment caseListFragment = new CaseListFragment();
        caseListFragment.setBrandId(brandId);
        caseListFragment.setMode(mode);
        caseListFragment.setUser(user);
        return caseListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assumes the inflater's context is a BaseActivity. This must run before createBottomView,
        // because bindFooter passes activity to the share dialog.
        activity = (BaseActivity) inflater.getContext();

        View view;
        // On a later call the cached root is reused. It is first detached from its old parent,
        // because Android refuses to add a view that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            view = rootView;
        } else {
            rootView = inflater.inflate(R.layout.case_listview, null);
            listView4 = (SFListView) rootView.findViewById(R.id.sf_list_view);
            listView4.setAdapter(null);
            // Paging is off, so the list shows the results of a single request.
            listView4.setLoadMoreEnabled(false);
            if (condition == null) {
                LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(R.id.bottom_layout);
                bottomLayout.addView(createBottomView());
            }

            listView4.setListViewListener(new CaseListRefreshListener(this));

            // Runs after the refresh listener is attached; that listener's onRefresh is what calls
            // loadBrandCases.
            initListView();

            listView4.setOnScrollListener(new CaseListScrollListener(this));
            view =  rootView;
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter12 stays null until the first request succeeds.
        if (adapter12 != null) {
            adapter12.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Left empty on purpose: list refreshes reach loadBrandCases through CaseListRefreshListener
     * instead.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Also serves condition lists by delegating to loadConditionCases. Brand requests send only
     * brandId, with no paging.
     */
    void loadBrandCases() {
        if (condition != null) {
            loadConditionCases();
        } else {
            Map<String, Object> req = new HashMap<>();
            req.put("brandId",brandId);
            new BrandCasesRequest(activity,  req ).setCallback(new BrandCasesCallback(this));
        }
    }

    void loadConditionCases() {

        Map<String, Object> req = new HashMap<>();
        req.put("condition",condition);
        // pageNo never changes from 1 in this class, so each call asks for the first 20 matching
        // cases.
        req.put("pageNo",pageNo);
        req.put("pageSize",20);
        new ConditionCasesRequest(activity,  req ).setCallback(new ConditionCasesCallback(this));
    }




    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void initListView() {
        listView4.startRefresh();
    }


    public void setUser(UserInfo user) {
        this.user = user;
    }

    @Override
    public View createBottomView() {
        // Called from onCreateView only when condition is null. cases is still null at that point,
        // so bindFooter sets the icons and listeners but skips the share binding until a callback
        // rebinds.
        footerView =LayoutInflater.from(getActivity()).inflate(R.layout.material_fragment_footer, null);
        bindFooter(footerView);
        return footerView;
    }




    public void bindFooter(View footerView) {
        // Condition lists have no footer, and footerView may be null for them, so this returns
        // before any view lookup.
        if( condition != null ){
            return ;
        }
        TextView createCabinet = (TextView) footerView.findViewById(R.id.material_pre_choose_text_view);
        TextView createCabinetText = (TextView) footerView.findViewById(R.id.create_cabinent_choose_text_view);
        ImageView createCabinetLeftImage = (ImageView) footerView.findViewById(R.id.case_bottom_left_iv);
        ImageView createCabinetRightImage = (ImageView) footerView.findViewById(R.id.case_bottom_right_iv);

        createCabinetLeftImage.setImageResource(R.drawable.cabinet_share);

        ShareToSnsDialog shareDialog = new ShareToSnsDialog(activity);

        if (mode == 1) {
            createCabinetRightImage.setImageResource(R.drawable.cabinet_chat);
            createCabinetText.setText(R.string.contact_manager);
            ((View) createCabinetText.getParent()).setOnClickListener(new ContactChatClickListener2(this));
            if (cases != null && cases.size() > 0) {
                CaseBean first = cases.get(0);

                ImageInfo pic = null;
                // The first picture of the first case becomes the share image, if there is one;
                // otherwise null is passed.
                if (first.getPictureUrls() != null && first.getPictureUrls().size() > 0) {
                    pic = (ImageInfo) first.getPictureUrls().get(0);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("").append(first.getCabinetName()).append("").append(first.getBrandName()).append("");
                String title = sb.toString();
                CaseActionHelper.bindShareButton(activity, createCabinet, null, 4, brandId, first.getContent(), pic, shareDialog, title);
            }

        } else {
            // Only the non-chat branch gives the share dialog the brand id.
            shareDialog.setBrandId(brandId);
            if (cases != null && cases.size() > 0) {
                CaseBean first = cases.get(0);
                ImageInfo pic = null;
                if (first.getPictureUrls() != null && first.getPictureUrls().size() > 0) {
                    pic = (ImageInfo) first.getPictureUrls().get(0);
                }
                StringBuilder sb = new StringBuilder();
                sb.append("").append(first.getCabinetName()).append("").append(first.getBrandName()).append("");
                String title = sb.toString();
                CaseActionHelper.bindShareButton(activity, createCabinet, null, 4, brandId, first.getContent(), pic , shareDialog, title);
            }


            ((View) createCabinetText.getParent()).setOnClickListener(new BrandEditClickListener(this));
        }
        // The share label is set in both branches, even when no share binding happened.
        String shareCase = getResources().getString(R.string.share_case);
        createCabinet.setText(shareCase);
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Builds a condition list: the query becomes condition and mode is 2, so no footer is shown
     * and brandId and user stay unset.
     */
    public static Fragment newConditionInstance(String brandId, String query) {
        CaseListFragment caseListFragment = new CaseListFragment();
        caseListFragment.setCondition(query);
        caseListFragment.setMode(2);
        return caseListFragment;
    }
}
