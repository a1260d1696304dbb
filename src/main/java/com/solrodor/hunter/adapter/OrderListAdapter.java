/*
 * Fills an order list, one row per order with the first product picture, transaction id, creation
 * time, brand, deposit and status name. getView fills the rows through a view holder, and
 * addOrders grows the backing list.
 */
package com.solrodor.hunter.adapter;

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
import com.solrodor.hunter.entity.vo.ImageInfo;
import com.solrodor.hunter.entity.vo.OrderBean;
import com.solrodor.hunter.module.hunterdetail.OrderStateMapper;

import java.util.List;

/**
 * 订单列表的适配器
 */
public class OrderListAdapter extends BaseAdapter {

	private BaseActivity activity;
	private List<OrderBean> orders;
	/**
	 * Read once in the constructor and prefixed to each picture's relative url.
	 */
	private String imageBaseUrl;
	private ImageLoader imageLoader;
	
	public OrderListAdapter(BaseActivity activity,List<OrderBean> orders){
		this.activity = activity;
		this.orders = orders;
		this.imageLoader = ImageLoaderFactory.getInstance(activity).getImageLoader();
		imageBaseUrl = PathConfig.UrlConfig.getImageBaseUrl(activity);
	}
	
	@Override
	public int getCount() {
		return orders != null ? orders.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or for a position at or past the end instead of throwing.
		return orders != null && position < orders.size() ? orders.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Appends into the current list, which may be the one the caller passed in, or adopts
	 * newOrders when there is none. It does not call notifyDataSetChanged, so the caller must do
	 * that to refresh the view.
	 */
	public void addOrders(List<OrderBean> newOrders){
		if(this.orders != null){
			this.orders.addAll(newOrders);
		}else{
			this.orders = newOrders;
		}
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		OrderListHolder holder;
		if(view == null){
			holder = new OrderListHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.order_list_item, null);
			holder.photo = (NetworkImageView)view.findViewById(R.id.order_list_photo_iv);
			holder.idText = (TextView)view.findViewById(R.id.order_list_id_tv);
			holder.createTimeText = (TextView)view.findViewById(R.id.order_list_creattime_tv);
			holder.brandText = (TextView)view.findViewById(R.id.order_list_brand_tv);
			holder.priceText = (TextView)view.findViewById(R.id.order_list_price_tv);
			holder.statusText = (TextView)view.findViewById(R.id.order_list_status_tv);
			view.setTag(holder);
		}else{
			holder = (OrderListHolder)view.getTag();
		}
		OrderBean order = orders.get(position);
		// Each order must carry a product; its first picture becomes the row's photo.
		List<ImageInfo> imageUrls = order.getProduct().getPictureUrls();
		// With no pictures the image URL is cleared, so a recycled row does not keep the photo of
		// the order it showed before.
		if(imageUrls != null && imageUrls.size() > 0){
			ImageInfo  firstImage = imageUrls.get(0);
			
			holder.photo.setImageUrl(imageBaseUrl + firstImage.url, imageLoader);
		}else{
			holder.photo.setImageUrl(null, imageLoader);
		}
		holder.idText.setText("订单号：" + order.getTransaction_id());
		holder.createTimeText.setText(order.getCreated_time());
		holder.brandText.setText(order.getProduct().getBrandName());
		// Appending an empty string turns the deposit into text before setText.
		holder.priceText.setText(order.getProduct().getDeposit()+"");
		OrderStateMapper orv = new OrderStateMapper(activity);
		// A mapper created on every bind turns the status key into its display name.
		holder.statusText.setText(orv.getStateNameByKey(order.getStatus()));	
		return view;
	}
	
	private static class OrderListHolder{
		private NetworkImageView photo;
		private TextView idText;
		private TextView createTimeText;
		private TextView brandText;
		private TextView priceText;
		private TextView statusText;
	}

}
