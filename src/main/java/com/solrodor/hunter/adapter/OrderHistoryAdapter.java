/*
 * Fills an order detail list whose first row shows the order's creation, price, quantity, delivery
 * address and buyer, and whose later rows each show one history entry. For a history row, getView
 * maps the entry's target state to a code through OrderStateMapper and picks the message by that
 * code. Within that, handleCancelRequest overrides several states when the previous state was 20,
 * and bindParty fills the avatar and name of whoever made the change. bindAutoMessage then
 * replaces those for automatic transitions, and picture grids are sized by calcGridItemWidth.
 */
package com.solrodor.hunter.adapter;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.entity.vo.AccountBean;
import com.solrodor.hunter.entity.vo.AddressInfo;
import com.solrodor.hunter.entity.vo.OrderBean;
import com.solrodor.hunter.entity.vo.OrderHistBean;
import com.solrodor.hunter.entity.vo.UserInfo;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;
import com.solrodor.hunter.module.hunterdetail.OrderStateMapper;
import com.solrodor.hunter.widget.ScrollGridView;

import java.math.BigDecimal;
import java.util.List;

/**
 * 订单详情数据适配器
 *
 */
public class OrderHistoryAdapter extends BaseAdapter {

	/**
	 * Package-visible so that HistoryImageClickListener can open activities and read the order's
	 * pictures through this adapter.
	 */
	BaseActivity activity;
	OrderBean order;
	/**
	 * Taken from the order once at construction; it may be null.
	 */
	private List<OrderHistBean> hists;
	private ImageLoader imageLoader;

	@Override
	public Object getItem(int position) {
		return getHist(position);
	}

	public OrderHistoryAdapter(BaseActivity activity,OrderBean order){
		this.activity = activity;
		this.order = order;
		this.hists = order.getHists();
		imageLoader = ImageLoaderFactory.getInstance(this.activity).getImageLoader();
	}

	// 第一行显示订单生成信息，其后为各条历史记录
	@Override
	public int getCount() {
		// A null history list still yields the creation row alone.
		return hists != null ? hists.size()+1 : 1;
	}

	public OrderHistBean getHist(int position){
		return this.hists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}


	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		OrderHistoryHolder holder;
		// Rows are recycled with their holder, so every field a status sets must be reset or
		// overwritten for the next row; the resets below and in each branch serve that.
		if(view == null){
			holder = new OrderHistoryHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.order_hist_list_item_layout, null);
			holder.headerImage = (NetworkImageView)view.findViewById(R.id.order_hist_list_headerIv);
			holder.nameText = (TextView)view.findViewById(R.id.order_hist_list_name1);
			holder.timeText = (TextView)view.findViewById(R.id.order_hist_list_time_tv);
			holder.contentText = (TextView)view.findViewById(R.id.order_hist_list_content);
			holder.detailLayout = view.findViewById(R.id.order_detail_detail_ll);
			holder.priceText = (TextView)view.findViewById(R.id.order_item_price);
			holder.countText = (TextView)view.findViewById(R.id.order_item_count);
			holder.addressText = (TextView)view.findViewById(R.id.order_item_address);
			holder.userNameText = (TextView)view.findViewById(R.id.order_item_user_name);
			holder.userPhoneText = (TextView)view.findViewById(R.id.order_item_user_phone);
			holder.gridView = (ScrollGridView)view.findViewById(R.id.order_detail_gridview);
			view.setTag(holder);
		}else{
			holder = (OrderHistoryHolder)view.getTag();
		}
		// Only the last row gets red text, because getCount() - 1 is the last position. This
		// also holds when the history is null, which getCount allows.
		if(position == getCount() - 1){
			holder.contentText.setTextColor(activity.getResources().getColor(R.color.text_red));
		}else{
			holder.contentText.setTextColor(activity.getResources().getColor(R.color.color_f));
		}
		// Restores an empty black name, since bindAutoMessage may have left the system name in red
		// on this recycled view.
		holder.nameText.setText("");
		holder.nameText.setTextColor(activity.getResources().getColor(R.color.black));
		if(position == 0){
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.timeText.setText(order.getCreated_time());
			holder.priceText.setText(order.getDeposit());
			holder.countText.setText(order.getQuantity());

			AddressInfo address = order.getDelivery_address();
			// The country, province and city are joined with no separator, and the street line
			// goes on its own line; the order must carry a delivery address.
			holder.addressText.setText(address.country+address.provinceName+address.cityName+"\n"+address.addr);
			holder.userNameText.setText(address.name);
			holder.userPhoneText.setText(address.phone);
			holder.contentText.setText("订单已经生成：");
			holder.nameText.setText(order.getBuyer().getNickName());
			holder.headerImage.setImageUrl(PathConfig.UrlConfig.getImageBaseUrl(activity) + order.getBuyer().getHeadUrl(), imageLoader);
			// The buyer's avatar opens the buyer's profile; only the user id is filled in for
			// that.
			UserInfo mine = new UserInfo();
			mine.userId = order.getBuyer().getUserID();
			CaseActionHelper.bindProfileClick(mine, holder.headerImage, activity);
		}else{
			holder.detailLayout.setVisibility(View.GONE);
			// History entries start at row 1, so row n shows entry n - 1.
			OrderHistBean hist = hists.get(position - 1);
			// A null entry keeps whatever time, text, name and avatar the recycled row last
			// showed.
			if(hist != null){
				holder.timeText.setText(hist.getOccured_time());
				// These defaults stay for any state code the switch does not list: the raw target
				// state text with the hunter's name and avatar.
				holder.contentText.setText(hist.getStatus_to());
				holder.nameText.setText(order.getHunter().getNickName());
				holder.headerImage.setImageUrl(PathConfig.UrlConfig.getImageBaseUrl(activity) + order.getHunter().getHeadUrl(), imageLoader);
				// Hidden by default; only states 4 and 5 show the picture grid.
				holder.gridView.setVisibility(View.GONE);
				// Remarks, defaulting to empty, supply the reason text in states 20, 22 and 30;
				// other branches overwrite this variable.
				String status_to = hist.getRemarks();
				if(status_to == null){
					status_to = "";
				}

				OrderStateMapper helper = new OrderStateMapper(activity);
				// The switch unboxes this Integer, so getStateCode must return a value for every
				// history entry.
				Integer status = helper.getStateCode(hist.getStatus_to());
				
				switch(status){
				case 1:{
					holder.contentText.setText("等待支付定金");
					bindParty(holder, hist);					
					break;				
				}
				case 2:{				
					// The handleCancelRequest check comes first in states 2 to 7: a move from
					// state 20 into one of them means the cancel request was withdrawn, and the
					// branch's own text is skipped.
					if(handleCancelRequest(holder, hist)){
						break;
					}
					// The paid deposit is the unit deposit times the quantity, computed in
					// BigDecimal and shown as a float, so a deposit of 50 and a quantity of 3 show
					// as 150.0.
					float deposit = new BigDecimal(order.getDeposit()).multiply(new BigDecimal(order.getQuantity())).floatValue();
					holder.contentText.setText("已支付定金：¥" + deposit + "元，完成下单");
					bindParty(holder, hist);				
					break;				
				}
				case 4:{
					if(handleCancelRequest(holder, hist)){
						break;
					}
					holder.contentText.setText("已提供凭证:" + order.getPurchase_description() + "\u00a0\n要求结算余款。金额：¥" + order.getFinal_amount() + "元");
					bindParty(holder, hist);
					holder.gridView.setVisibility(View.VISIBLE);
					if(order.getPictureUrls() != null && !order.getPictureUrls().isEmpty()){
						// Pictures fill at most three columns; with 1 or 2 pictures the column
						// count equals the picture count, matching the widths calcGridItemWidth
						// returns.
						int columnWidth = calcGridItemWidth(order.getPictureUrls().size());
						if(order.getPictureUrls().size() < 3){
							holder.gridView.setNumColumns(order.getPictureUrls().size());
						}else{
							holder.gridView.setNumColumns(3);	
						}
						holder.gridView.setAdapter(new PictureAdapter(activity, order.getPictureUrls(),imageLoader,columnWidth));	
						holder.gridView.setOnItemClickListener(new HistoryImageClickListener(this));
					}
					break;				
				}
				case 5:{				
					if(handleCancelRequest(holder, hist)){
						break;
					}
					
					// The party is bound before branching on the previous state, so both outcomes
					// show who made the change.
					bindParty(holder, hist);
					
					OrderStateMapper orv = new OrderStateMapper(activity);
					// Coming from state 2, the entry shows the evidence and its pictures while
					// awaiting shipment; from any other state it reports the final payment.
					if(orv.getStateCode(hist.getStatus_from()) == 2){
						holder.contentText.setText("已提供凭证:" + order.getPurchase_description() + ",等待发货");
						if(order.getPictureUrls() != null && !order.getPictureUrls().isEmpty()){
							holder.gridView.setVisibility(View.VISIBLE);
							int columnWidth = calcGridItemWidth(order.getPictureUrls().size());
							if(order.getPictureUrls().size() < 3){
								holder.gridView.setNumColumns(order.getPictureUrls().size());
							}else{
								holder.gridView.setNumColumns(3);	
							}
							holder.gridView.setAdapter(new PictureAdapter(activity, order.getPictureUrls(),imageLoader,columnWidth));
							holder.gridView.setOnItemClickListener(new ImageItemClickListener(this));
						}
						break;
					}
					
					holder.contentText.setText("已支付余款¥" + order.getFinal_amount() + "元");
					break;				
				}
				case 6:{
					if(handleCancelRequest(holder, hist)){
						break;
					}
					status_to = "已经发货，快递公司为：" + order.getExpress_name() + ",订单号：" + order.getExpress_no();
					holder.contentText.setText(status_to);
					bindParty(holder, hist);
					break;				
				}
				case 7:{
					if(handleCancelRequest(holder, hist)){
						break;
					}
					status_to = "确认收货";
					holder.contentText.setText(status_to);
					bindParty(holder, hist);
					// bindAutoMessage runs after bindParty so that, for automatic entries, the
					// system name, red colour and placeholder avatar replace the party's.
					bindAutoMessage(hist, holder);
					break;				
				}
				case 8:{
					// Unlike states 2 to 7, states 8 and above are not checked for a withdrawn
					// cancel request.
					status_to = "评论：" + order.getBuyer_comment();
					holder.contentText.setText(status_to);
					bindParty(holder, hist);
					bindAutoMessage(hist, holder);
					break;				
				}
				case 20:{			
					status_to = "申请取消订单," + "取消理由：" + status_to;
					holder.contentText.setText(status_to);
					bindParty(holder, hist);
					break;				
				}
				case 21:{
					status_to = "接受取消请求，订单已关闭。";
					holder.contentText.setText(status_to);
					bindParty(holder, hist);
					bindAutoMessage(hist, holder);
					break;
				}
				case 22:{
					status_to = "申请退货," + "退货理由：" + status_to;
					holder.contentText.setText(status_to);
					bindParty(holder, hist);
					break;				
				}
				case 23:{
					status_to = "同意退货后";
					holder.contentText.setText(status_to);
					bindParty(holder, hist);
					break;				
				}
				case 24:{
					status_to = "退货已发货";
					holder.contentText.setText(status_to);
					bindParty(holder, hist);
					break;				
				}
				case 25:{
					status_to = "仲裁中";
					holder.contentText.setText(status_to);
					bindParty(holder, hist);
					bindAutoMessage(hist, holder);
					break;				
				}
				case 30:{
					status_to = "订单已关闭，取消理由是：" + status_to;
					holder.contentText.setText(status_to);
					bindParty(holder, hist);
					bindAutoMessage(hist, holder);
					break;				
				}
				// Unlisted codes, including 3, keep the defaults set before the switch.
				default:
					break;
				}
			}
		}
		return view;
	}

	@SuppressWarnings("deprecation")
	void bindAutoMessage(OrderHistBean hist ,OrderHistoryHolder holder){
		if("AUTO".equals(hist.getApplicantRole())){
			OrderStateMapper orv = new OrderStateMapper(activity);
			switch(orv.getStateCode(hist.getStatus_from())){
			case 1:
				holder.contentText.setText("交易等待支付定金超时，已自动关闭。");
				holder.nameText.setText("带东西系统");
				break;
			case 2:
				holder.contentText.setText("交易等待上传凭证超时，已自动取消，定金已退回买家账户。");
				holder.nameText.setText("带东西系统");
				break;
			case 4:
				holder.contentText.setText("交易等待支付尾款超时，已自动进入人工仲裁。");
				holder.nameText.setText("带东西系统");
				break;
			case 5:
				holder.contentText.setText("交易等待发货超时，已自动取消，涉及金额已退回买家账户。");
				holder.nameText.setText("带东西系统");
				break;
			case 6:
				holder.contentText.setText("交易等待确认收货超时，已自动确认收货，涉及金额已支付给卖家。");
				holder.nameText.setText("带东西系统");
				break;
			case 7:
				holder.contentText.setText("交易等待买家评价超时，已自动给出系统评价。");
				holder.nameText.setText("带东西系统");
				break;
			case 20:
				holder.contentText.setText("交易等待反馈取消申请超时，已自动取消，涉及金额已退回买家账户。");
				holder.nameText.setText("带东西系统");
				break;
			case 22:
				holder.contentText.setText("交易等待反馈退货申请超时，已自动确认退货，涉及金额已退回买家账户。");
				holder.nameText.setText("带东西系统");
				break;
			default:
				break;
			}

			// The placeholder avatar and the removed click listener keep a system entry from
			// loading a user image or opening a profile.
			holder.nameText.setTextColor(activity.getResources().getColor(R.color.text_red));
			holder.headerImage.setImageResource(R.drawable.img_photo);
			holder.headerImage.setOnClickListener(null);
		}
	}

	/**
	 * Returns true after writing the withdrawal text and party when the previous state is 20;
	 * callers then break out of their case.
	 */
	boolean handleCancelRequest(OrderHistoryHolder holder, OrderHistBean hist){
		OrderStateMapper orv = new OrderStateMapper(activity);
		if(orv.getStateCode(hist.getStatus_from()) == 20){
			holder.contentText.setText("已撤销取消订单的请求，订单恢复");
			bindParty(holder, hist);
			return true;
		}
		return false;
	}

	/**
	 * Picks the buyer for role BUYER and the hunter for HUNTER; any other role, including AUTO,
	 * falls back to a new AccountBean so the calls below still have an object.
	 */
	public void bindParty(OrderHistoryHolder holder,OrderHistBean hist){
		AccountBean who;
		who = null;
		if("BUYER".equals(hist.getApplicantRole())){
			who = order.getBuyer();	
		}else if("HUNTER".equals(hist.getApplicantRole())){
			who = order.getHunter();
		}
		
		if(who == null){
			who = new AccountBean();
		}
		UserInfo mine = new UserInfo();
		mine.userId = who.getUserID();
		CaseActionHelper.bindProfileClick(mine, holder.headerImage, activity);
		holder.nameText.setText(who.getNickName());
		holder.headerImage.setImageUrl(PathConfig.UrlConfig.getImageBaseUrl(activity) + who.getHeadUrl(), imageLoader);
	}

	private int calcGridItemWidth(int size) {
		int horizontal_space = activity.getResources().getDimensionPixelSize(R.dimen.image_grid_view_item_horizontal_space);

		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		int screenWidth = (int)dm.widthPixels;
		// Takes a fixed 80 dp of horizontal margin off the screen, converted to pixels through the
		// density: 1080 px at density 3 leaves 840 px.
		int displayWidth = (int) (screenWidth-dm.density*(20+30+5+5+20));
		
		int columnWidth;
		if(size < 4){
			// For 1 to 3 pictures, size + 4 gaps are subtracted before dividing. A size of 0 never
			// reaches here, because the callers pass only a non-empty list, but an empty list would
			// divide by zero.
			columnWidth = (displayWidth - horizontal_space * (size+3+1)) / size;
		}else{
			// Four or more pictures share three columns with seven gaps, matching the three-column
			// cap in getView: 840 px with a 10 px gap gives (840 - 70) / 3 = 256.
			columnWidth = (displayWidth - horizontal_space * 7) / 3;
		}
		return columnWidth;
	}
	
	
	
	
	private static class OrderHistoryHolder{
		private NetworkImageView headerImage;
		private TextView nameText;
		private TextView timeText;
		private TextView contentText;
		private View detailLayout;
		private TextView priceText;
		private TextView countText;
		private TextView addressText;
		private TextView userNameText;
		private TextView userPhoneText;
		private ScrollGridView gridView;
	}

}
