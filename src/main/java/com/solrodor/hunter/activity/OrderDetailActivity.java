/*
 * Displays one order received as an intent extra and offers the buyer or the other party the step
 * that the order's current status allows. loadOrderDetail asks the server for the order again by
 * its transaction id, and bindOrderInfo fills the header from the order. bindOrderInfo also uses
 * the status's action code to choose labels and to decide which controls are visible: the main
 * action button, the title-bar text and the two-button bottom bar. performAction, onClick and
 * onActivityResult branch on the same code, or on the request codes they started, before sending
 * requests. Each request gets a map keyed by "transactionID", shows a loading dialog and passes
 * that dialog to a callback object.
 */
package com.solrodor.hunter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.msp.demo.HunterAliPay;
import com.solrodor.hunter.R;
import com.solrodor.hunter.adapter.PictureAdapter;
import com.solrodor.hunter.entity.vo.CaseBean;
import com.solrodor.hunter.entity.vo.CertificateInfo;
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.OrderBean;
import com.solrodor.hunter.entity.vo.OrderExpressInfo;
import com.solrodor.hunter.entity.vo.OrderHistBean;
import com.solrodor.hunter.entity.vo.OrderInfo;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;
import com.solrodor.hunter.module.hunterdetail.OrderStateMapper;
import com.solrodor.hunter.request.ConfirmCompleteRequest;
import com.solrodor.hunter.request.AskCancelRequest;
import com.solrodor.hunter.request.DeliverRequest;
import com.solrodor.hunter.request.QueryOrderRequest;
import com.solrodor.hunter.request.FinalPaymentRequest;
import com.solrodor.hunter.request.AskReturnRequest;
import com.solrodor.hunter.request.RevokeCancelRequest;
import com.solrodor.hunter.request.PurchasedRequest;
import com.solrodor.hunter.widget.LoadingDialog;
import com.solrodor.hunter.widget.MessageDialog;
import com.solrodor.hunter.widget.listview.SFListView;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows one order passed in by intent and offers the action its status allows; every button routes
 * through OrderStateMapper.getStateCode, so the same action code drives labels in bindOrderInfo
 * and behaviour in performAction and onClick.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Order being shown; it is read from the intent in onCreate and read again by every handler to
	 * pick the action code and the transaction id.
	 */
	OrderBean order;
	
	private Button leftButton;
	private Button rightButton;
	
	/**
	 * Single action button whose label and visibility bindOrderInfo sets from the action code; a
	 * click goes to performAction.
	 */
	private Button actionButton;
	
	/**
	 * Bottom bar holding the left and right buttons; it is shown only for codes 20 and 22, when
	 * the other party has to accept or refuse a request.
	 */
	private View bottomLayout;
	
	SFListView listView;
	
	private ImageView leftImage;
	private TextView titleText;
	private TextView rightText;
	
	private TextView newsContentText;
	private TextView orderIdText;
	private TextView priceText;
	
	private TextView brandIdText;
	private GridView pictureGrid;
	private Resources resources;
	/**
	 * Horizontal spacing between picture cells in pixels; calcImageWidth subtracts multiples of it
	 * from the usable width.
	 */
	private int gridSpacing;
	
	/**
	 * Intent extra key under which the caller must put a serializable OrderBean.
	 */
	public static final String orderDetailExtra="order_detail";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_detail_activity);
		
		resources=getResources();
		// Read once here so calcImageWidth does not look the dimension up on every bind.
		gridSpacing=resources.getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);
		
        listView = (SFListView) findViewById(R.id.order_detail_sf_list);
        titleText = (TextView) findViewById(R.id.titleTv);
        rightText = (TextView) findViewById(R.id.rightTv);
        leftImage = (ImageView) findViewById(R.id.leftIv);
        
        actionButton = (Button) findViewById(R.id.order_detail_btn);
        
        bottomLayout = (View) findViewById(R.id.order_detail_bottom_ll);
        leftButton = (Button) findViewById(R.id.order_detail_left_btn);
        rightButton = (Button) findViewById(R.id.order_detail_right_btn);
        
        leftImage.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightText.setOnClickListener(this);
        leftImage.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        titleText.setText(R.string.detail);
        rightText.setText(R.string.app_cancel);

        // The order details live in a header view of the pull-to-refresh list, so the list
        // supplies the refresh gesture while its adapter stays empty.
        View headView = LayoutInflater.from(this).inflate(R.layout.order_detail_activity_list_head, null);
        listView.addHeaderView(headView);
        
        
        View userLayout = headView.findViewById(R.id.userInfoRL);
        // Hides the header sections that are not used on this screen: user info here, and the
        // operate and hit-line rows below; only the brand row is shown.
        userLayout.setVisibility(View.GONE);
        
        headView.findViewById(R.id.brand_ll).setVisibility(View.VISIBLE);
        //news content
        newsContentText=(TextView) headView.findViewById(R.id.newsContentTv);
        orderIdText = (TextView) headView.findViewById(R.id.hunter_list_order_id_tv);
        priceText = (TextView) headView.findViewById(R.id.hunter_list_order_price_tv);
        pictureGrid = (GridView) headView.findViewById(R.id.menu_grid_view);
        
        brandIdText=(TextView)headView.findViewById(R.id.brand_id_tv);
        
        headView.findViewById(R.id.operate_rl).setVisibility(View.GONE);
        headView.findViewById(R.id.hunter_hit_line_layout).setVisibility(View.GONE);
        
        listView.setAdapter(null);
        listView.setLoadMoreEnabled(false);
        
        Intent i = getIntent();
        orderIdText.setVisibility(View.VISIBLE);
        
        // If the extra is missing, order is null and the next line throws.
        order = (OrderBean)i.getSerializableExtra(orderDetailExtra);
        orderIdText.setText("订单号：" + order.getTransaction_id());
        
        listView.setOnRefreshListener(new OrderDetailRefreshListener(this));
        
        // Starts a refresh at once, through the listener set on the line above, so the order is
        // fetched as soon as the screen opens.
        listView.startRefresh();
	}
	
	public void loadOrderDetail() {
		// Hides the title-bar action until bindOrderInfo shows it again for a status that allows
		// it, so it cannot be tapped while data is still loading.
		rightText.setVisibility(View.GONE);
        
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("transactionID", order.getTransaction_id());
        
        new QueryOrderRequest(this, params)
              .setCallback(new OrderDetailLoadCallback(this));
	}
	
	/**
	 * Fills the header from the current order and then sets the controls for its action code; it
	 * resets every control first, so calling it again after a reload starts from a clean state.
	 */
	final void bindOrderInfo() {
		priceText.setVisibility(View.VISIBLE);
		priceText.setText("定金："+order.getDeposit());
		NumberFormat numberFormat = NumberFormat.getInstance();
		// Pads the product number to at least three digits, for example 7 becomes "007"; larger
		// numbers keep all their digits and are grouped as the default locale does.
		numberFormat.setMinimumIntegerDigits(3);
		CaseBean p = order.getProduct();
		String num_str = numberFormat.format(p.getNumber());
		brandIdText.setText(num_str);
		
        CaseActionHelper.bindContentTagsText(this, newsContentText, p.getContent(), p.getTags(), p.getPrice(),
                new OrderDetailCloseListener(this), false);

		List<ImageInfo> urls=p.getPictureUrls();
		// One to three pictures use that many columns, and four or more wrap in three columns;
		// calcImageWidth is given the count so each cell fills its share of the width.
		if (urls != null && urls.size() > 0) {
			pictureGrid.setVisibility(View.VISIBLE);
			int n= urls.size();
			int width=calcImageWidth(n);
			if (n < 3) {
				pictureGrid.setNumColumns(n);
			} else {
				pictureGrid.setNumColumns(3);
			}
			pictureGrid.setColumnWidth(width);
			pictureGrid.setAdapter(new PictureAdapter(this, urls, imageLoader, width));
		} else {
			pictureGrid.setVisibility(View.GONE);
		}
		
		// Default state: no bottom bar, no action button, and the title text set to cancel; the
		// cases below change only what their status needs.
		bottomLayout.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
		rightText.setText(R.string.app_cancel);
		rightText.setVisibility(View.VISIBLE);
		
		
		// Action codes 1, 2, 4, 5, 6 and 7 are steps in the normal flow; codes 20 to 25 and 30
		// hide the cancel text or use the bottom bar. Any other code keeps the defaults from
		// above.
		OrderStateMapper helper = new OrderStateMapper(this);
		switch (helper.getStateCode(order.getStatus())) {
		case 1: 
			actionButton.setText(R.string.order_action_pay_deposit);
			setActionButtonVisible(true);
			break;
		case 2: 
			actionButton.setText(R.string.order_action_clear_balance);
			setActionButtonVisible(false);
			break;
		case 4: 
			setActionButtonVisible(true);
			actionButton.setText(R.string.order_action_pay_balance);
			break;
		case 5: 
			setActionButtonVisible(false);
			actionButton.setText(R.string.order_action_deliver);
			break;
		case 6:
			setActionButtonVisible(true);
			actionButton.setText(R.string.order_action_receipt);
			// In code 6 the title text offers a return request only to a user who is not the
			// order's hunter; the hunter gets no title action.
			if(!activity.isCurrentUser(order.getHunter().getUserID())){
				rightText.setText(R.string.order_action_ask_return);
			}else{
				rightText.setVisibility(View.GONE);
			}
			break;
		case 7:
			rightText.setVisibility(View.GONE);
			setActionButtonVisible(true);
			actionButton.setText(R.string.order_action_comment);
			break;
		case 8:
			rightText.setVisibility(View.GONE);
			break;
		// Code 20 depends on who applied last, taken from the final history entry: the other party
		// gets the bottom bar, and the applicant gets a revoke label. If there is no history, the
		// default cancel text stays.
		case 20:
			List<OrderHistBean> hists=order.getHists();
			if(hists!=null&&hists.size()!=0){
				OrderHistBean lastHist=hists.get(hists.size()-1);
				if(!isCurrentUser(lastHist.getApplicantUserID())){
					bottomLayout.setVisibility(View.VISIBLE);
					rightText.setVisibility(View.GONE);
				}else{
					rightText.setText(R.string.app_revoke);
				}
			}
			break;
		case 21:
			rightText.setVisibility(View.GONE);
			break;
		case 22:
			// Code 22 shows the accept and refuse return buttons to anyone but the buyer; the
			// title text is hidden in both branches.
			if(!isCurrentUser(order.getBuyer().getUserID())){
				bottomLayout.setVisibility(View.VISIBLE);
				rightText.setVisibility(View.GONE);
				leftButton.setText(R.string.order_receive_return);
				rightButton.setText(R.string.order_refuse_return);
			}
			rightText.setVisibility(View.GONE);
			break;
		case 23:
			rightText.setVisibility(View.GONE);
			break;
		case 24:
			rightText.setVisibility(View.GONE);
			break;
		case 25:
			rightText.setVisibility(View.GONE);
			break;
		case 30:
			rightText.setVisibility(View.GONE);
			break;
		default:
			;
		}
	}
	
	/**
	 * True shows the button only to the buyer, and false shows it only to the other side. For
	 * example, code 2 (clear balance) passes false, so only the non-buyer sees it.
	 */
	public void setActionButtonVisible(boolean nonOperable) {
		boolean isBuyer = isBuyer();
		
		if (isBuyer) {
			if (nonOperable)
				actionButton.setVisibility(View.VISIBLE);
			else
				actionButton.setVisibility(View.GONE);
		} else {
			if (nonOperable)
				actionButton.setVisibility(View.GONE);
			else
				actionButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Compares the current user with the order's buyer; this decides both button visibility and
	 * the applicantRole value, which is "BUYER" or "HUNTER".
	 */
	public boolean isBuyer() {
		return isCurrentUser(order.getBuyer().getUserID());
	}
	
	
	//执行当前订单状态对应的操作
	protected void performAction() {
		
		// The loading dialog is created before the switch. Branches that open a screen or a dialog
		// dismiss it at once, and branches that send a request pass it to their callback.
		final LoadingDialog loadingDialog=new LoadingDialog(this, "加载中");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		OrderStateMapper helper = new OrderStateMapper(this);
		int action = helper.getStateCode(order.getStatus());
		
		HashMap<String,Object> params=new HashMap<String, Object>();
		
		switch (action) {
		case 1: 
			
			OrderInfo oi=new OrderInfo();
			// The payment id is built from the transaction id and the unpaid sequence number.
			oi.id=order.getTransaction_id()+order.getUnpay_sequence_no();
			// The deposit is multiplied by the quantity using BigDecimal and only then converted
			// to float; for example, a deposit of 12.5 and a quantity of 3 give 37.5.
			float price = new BigDecimal(order.getDeposit()).multiply(new BigDecimal(order.getQuantity())).floatValue();
			oi.price = price;
			oi.subject=order.getProduct().getContent();
			
			HunterAliPay payOut = new HunterAliPay(activity);
			payOut.setPayoutListener(new OrderDetailPayoutListener(this, loadingDialog));
			
			try {
				payOut.startPayout(oi);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			break;
		// Opens the upload form; its result comes back in onActivityResult under request code 2.
		case 2: 
			Intent addPhotoIntent = new Intent();
			addPhotoIntent.setClass(activity, UploadFormActivity.class);
			startActivityForResult(addPhotoIntent, 2);
			loadingDialog.dismiss();
			
			break;
		// Code 4 sends the final-payment request at once, with only the transaction id.
		case 4: 
			params.put("transactionID", order.getTransaction_id());
			
			new FinalPaymentRequest(this, params)
			      .setCallback(new PayoutTransactionCallback(this, loadingDialog));
			break;
		// Opens the express-info form; its result comes back in onActivityResult under request
		// code 5.
		case 5: 
			Intent addExpressIntent = new Intent();
			addExpressIntent.setClass(activity, AddExpressInfoActivity.class);
			startActivityForResult(addExpressIntent, 5);
			loadingDialog.dismiss();
			break;
		// Code 6 asks for confirmation first. The params map is handed to the yes listener, and
		// sendBuyerRequest fills it with the transaction id and role.
		case 6:  
			loadingDialog.dismiss();
			MessageDialog dialog = new MessageDialog(activity);
			dialog.setMessage(activity.getResources().getString(R.string.order_complete_confirm));
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(R.string.app_yes), 
					new ConfirmSubmitClickListener(this, dialog, loadingDialog, params));
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(R.string.app_no), 
					new CancelDialogClickListener(this, dialog));
			dialog.show();
			break;
		case 7: 
			loadingDialog.dismiss();
			// The comment dialog is built once and kept in commentDialog, so later taps show the
			// same dialog and the same EditText.
			if (commentDialog == null) {
				commentDialog = new MessageDialog(context);
				View customView = LayoutInflater.from(context).inflate(R.layout.lines_edit_layout, null);
				EditText content = (EditText)customView.findViewById(R.id.content_edit);
				content.setMaxEms(250);
				commentDialog.setCustomView(customView);
				commentDialog.setTitle(getResources().getString(R.string.order_comment_title));
				commentDialog.setCanceledOnTouchOutside(false);
				commentDialog.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.app_cancel), 
						null);
				
				// The OK label is on the negative button and carries the submit listener; the
				// positive button, labelled cancel, has no listener.
				commentDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getResources().getString(R.string.app_ok), 
						new CommentSubmitListener(this, content, loadingDialog, params));
			}
			
			commentDialog.show();
			break;
		default:
			;
		}
	}
	
	private MessageDialog commentDialog=null;
	
	/**
	 * Adds the transaction id and the "BUYER" role to the map it is given, then sends the request
	 * that confirms the order is complete.
	 */
	public void sendBuyerRequest(final LoadingDialog loadingDialog,final HashMap<String,Object> params) {
		params.put("transactionID", order.getTransaction_id());
		params.put("applicantRole", "BUYER");
		
		new ConfirmCompleteRequest(activity, params)
		        .setCallback(new OrderDetailUpdateCallback(this, loadingDialog));
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,final Intent data){
		// Results other than RESULT_OK do nothing. Request codes 5 and 2 match the
		// startActivityForResult calls in performAction.
		if(Activity.RESULT_OK==resultCode){
			final LoadingDialog loadingDialog=new LoadingDialog(activity, "");
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.show();
			loadingDialog.setMessageResId(R.string.please_waiting);
			
			final HashMap<String,Object> params=new HashMap<String, Object>();
					
			switch(requestCode){
				case 5:{
					// The form returns its data under the "data" extra. A null value only closes
					// the loading dialog, and no request is sent.
					OrderExpressInfo expressInfo=(OrderExpressInfo)data.getSerializableExtra("data");
					if(expressInfo==null){
						loadingDialog.dismiss();
						return;
					}
					//id: 交易ID
					params.put("transactionID", order.getTransaction_id());
					//expressNo: 快递单号
					params.put("expressNo", expressInfo.expressId);
					params.put("expressName",expressInfo.name);
					//applicantRole: 申请人角色  BUYER(买手)/ HUNTER(猎手)
					params.put("applicantRole", "HUNTER");
					
					new DeliverRequest(activity, params)
					    .setCallback(new OrderDetailUpdateCallback(this, loadingDialog));
					break;
				}
				case 2:{
					// Upload result: picture URLs, a description and the balance go to the
					// purchase request with the "HUNTER" role.
					CertificateInfo  certInfo=(CertificateInfo)data.getSerializableExtra("data");
					if(certInfo==null){
						loadingDialog.dismiss();
						return ;
					}
					
					//id: 交易ID
					params.put("transactionID", order.getTransaction_id());
					//picUrls
					params.put("picUrls",certInfo.imageList);
					//purchasedDesc: 货款描述
					params.put("purchasedDesc", certInfo.description);
					//finalPayment: 货款结余
					params.put("finalPayment",certInfo.settlement);
					//applicantRole: 申请人角色  BUYER(买手)/ HUNTER(猎手)
					params.put("applicantRole", "HUNTER");
					loadingDialog.setMessage("上传凭证中...");
					
					new PurchasedRequest(activity, params)
					    .setCallback(new OrderDetailUpdateCallback(this, loadingDialog));
					break;
				}
			}
		}
	}
	
	/**
	 * count must be at least 1, because the fewer-than-four branch divides by it; bindOrderInfo
	 * calls this only for a non-empty list.
	 */
	private int calcImageWidth(int count) {
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// The usable width is the screen width minus 40 dp. For example, 1080 px at density 3
		// gives 1080 − 120 = 960.
		int container = metrics.widthPixels - (int) (metrics.density * 40);
		
		// With 960 px and a spacing of 10, two pictures give (960 − 10·6)/2 = 450 each. Five
		// pictures use three columns: (960 − 70)/3 = 296.
		if (count < 4) {
			return (container - gridSpacing * (count + 4)) / count;
		} else {
			return (container - gridSpacing * 7) / 3;
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftIv:
			finishWithAnimation();
			break;
		// The title-bar text does different things by code, matching the label bindOrderInfo gave
		// it: return in 6, revoke or cancel in 20, and cancel otherwise.
		case R.id.rightTv:
			OrderStateMapper helper = new OrderStateMapper(this);
			int action = helper.getStateCode(order.getStatus());
			switch (action) {
			case 6:  
				//请求退单
				showReturnDialog();
				break;
			case 20:
				List<OrderHistBean> hists=order.getHists();
				if(hists!=null&&hists.size()!=0){
					OrderHistBean lastHist=hists.get(hists.size()-1);
					if(isCurrentUser(lastHist.getApplicantUserID())){
						//撤销取消订单的申请
						confirmRevokeCancel();
					}else{
						//请求取消交易
						showCancelDialog();
					}
				}
				break;
			default:
				//显示取消订单的申请
				showCancelDialog();
				break;
			}
			break;
		// The left bottom button accepts: a return in 22, a cancel in 20. The right one refuses in
		// the same two codes; other codes do nothing.
		case R.id.order_detail_left_btn:
			 helper = new OrderStateMapper(this);
			action = helper.getStateCode(order.getStatus());
			switch(action){
				case 22:
					showReceiveReturnDialog();
					break;
				case 20:
					showReceiveCancelDialog();
					break;
				default:
					
			}
			break;
		case R.id.order_detail_right_btn:
			 helper = new OrderStateMapper(this);
			action = helper.getStateCode(order.getStatus());
			switch(action){
				case 22:
					showRefuseDialog(R.string.order_refuse_return_confirm);
					break;
				case 20:
					showRefuseDialog(R.string.order_refuse_cancel_confirm);
					break;
				default:
					
			}
			break;
		case R.id.order_detail_btn:
			performAction();
			break;
		}
	}
	
	//请求退货
	private void showReturnDialog(){
		// Builds a confirm dialog with a text field; ReturnConfirmListener receives that field, so
		// it can read the reason the user typed.
		final MessageDialog dialog = new MessageDialog(activity);
		dialog.setMessage(activity.getResources().getString(R.string.order_return_confirm));
		View customView = LayoutInflater.from(context).inflate(R.layout.lines_edit_layout, null);
		final EditText content = (EditText)customView.findViewById(R.id.content_edit);
		dialog.setCustomView(customView);
		content.setHint(R.string.order_return_reason);
		
		dialog.setTitle(getResources().getString(R.string.order_cancel_confirm));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(R.string.app_yes), 
				new ReturnConfirmListener(this, dialog, content));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(R.string.app_no), 
				new CancelDialogClickListener(this, dialog));
		dialog.show();
	}
	
	/**
	 * Asks the user to confirm accepting the other party's cancel request; the confirming listener
	 * is ReceiveCancelConfirmListener.
	 */
	private void showReceiveCancelDialog(){
		final MessageDialog dialog = new MessageDialog(activity);
		dialog.setMessage(activity.getResources().getString(R.string.order_receive_cancel_confirm));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(R.string.app_yes), 
				new ReceiveCancelConfirmListener(this, dialog));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(R.string.app_no), 
				new CancelDialogClickListener(this, dialog));
		dialog.show();
	}
	
	private void showReceiveReturnDialog(){
		final MessageDialog dialog = new MessageDialog(activity);
		dialog.setMessage(activity.getResources().getString(R.string.order_receive_return_confirm));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(R.string.app_yes), 
				new ReceiveReturnConfirmListener(this, dialog));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(R.string.app_no), 
				new CancelDialogClickListener(this, dialog));
		dialog.show();
	}
	
	/**
	 * Refusal dialog shared by codes 20 and 22; only the message differs, and the same
	 * RefuseConfirmListener handles both.
	 */
	private void showRefuseDialog(int resMessageId){
		final MessageDialog dialog = new MessageDialog(activity);
		dialog.setMessage(activity.getResources().getString(resMessageId));
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(R.string.app_yes), 
				new RefuseConfirmListener(this, dialog));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(R.string.app_no), 
				new CancelDialogClickListener(this, dialog));
		dialog.show();
	}
	
	/**
	 * Same layout as the return dialog, but CancelConfirmListener receives the reason field.
	 */
	private void showCancelDialog() {
		final MessageDialog dialog = new MessageDialog(activity);
		dialog.setMessage(activity.getResources().getString(R.string.order_cancel_confirm));
		View customView = LayoutInflater.from(context).inflate(R.layout.lines_edit_layout, null);
		final EditText content = (EditText)customView.findViewById(R.id.content_edit);
		dialog.setCustomView(customView);
		content.setHint(R.string.order_cancel_reason);
		
		dialog.setTitle(getResources().getString(R.string.order_cancel_confirm));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(R.string.app_yes), 
				new CancelConfirmListener(this, dialog, content));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(R.string.app_no), 
				new CancelDialogClickListener(this, dialog));
		dialog.show();
	}
	//请求取消订单
	public void cancelOrder(String cancelReason) {
		// The loading dialog is shown before its message is set, and it is handed to the callback
		// along with the request.
		final LoadingDialog loadingDialog=new LoadingDialog(activity, "");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		loadingDialog.setMessageResId(R.string.app_loading);
		
		final HashMap<String,Object> params=new HashMap<String, Object>();
				
		//id: 交易ID
		params.put("transactionID", order.getTransaction_id());
		
		//applicantRole: 申请人角色  BUYER(买手)/ HUNTER(猎手)
		params.put("applicantRole", isBuyer() ? "BUYER":"HUNTER");
		//cancelReason: 取消理由
		params.put("cancelReason", cancelReason);

		new AskCancelRequest(activity, params)
			.setCallback(new OrderDetailUpdateCallback(this, loadingDialog));
	}
	
	//  退货退换货请求
	public void returnOrder(String returnReason) {
		// Same pattern as cancelOrder, but it sends a return request with the reason under
		// "returnReason".
		final LoadingDialog loadingDialog=new LoadingDialog(activity, "");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		loadingDialog.setMessageResId(R.string.app_loading);
		
		final HashMap<String,Object> params=new HashMap<String, Object>();
				
		//id: 交易ID
		params.put("transactionID", order.getTransaction_id());
		
		//applicantRole: 申请人角色  BUYER(买手)/ HUNTER(猎手)
		params.put("applicantRole", isBuyer() ? "BUYER":"HUNTER");
		//returnReason: 退货理由
		params.put("returnReason", returnReason);

		new AskReturnRequest(activity, params)
			.setCallback(new OrderDetailUpdateCallback(this, loadingDialog));
	}
	// 撤销取消订单请求
	public void confirmRevokeCancel() {
		// Only asks for confirmation; revokeCancelOrder runs after CancelOrderClickListener is
		// triggered.
		final MessageDialog dialog = new MessageDialog(activity);
		dialog.setMessage(activity.getResources().getString(R.string.order_revoke_cancel_confirm));

		dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getResources().getString(R.string.app_yes), 
				new CancelOrderClickListener(this, dialog));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getResources().getString(R.string.app_no), 
				new CancelDialogClickListener(this, dialog));
		dialog.show();
	}
	
	/**
	 * Sends only the transaction id and the caller's role, with no reason.
	 */
	void revokeCancelOrder(){
		final LoadingDialog loadingDialog=new LoadingDialog(activity, "");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		loadingDialog.setMessageResId(R.string.app_loading);
		
		final HashMap<String,Object> params=new HashMap<String, Object>();

		//id: 交易ID
		params.put("transactionID", order.getTransaction_id());
		
		//applicantRole: 申请人角色  BUYER(买手)/ HUNTER(猎手)
		params.put("applicantRole", isBuyer() ? "BUYER":"HUNTER");
		
		new RevokeCancelRequest(activity, params)
			.setCallback(new OrderDetailUpdateCallback(this, loadingDialog));
	}
}
