/*
 * Fills a brand list where each row shows a brand name and a network image loaded through a shared
 * Volley ImageLoader. The constructor fetches the loader and the image base URL once, and getView
 * joins that base URL with each BrandBean's picture path, reusing recycled rows through a
 * BrandViewHolder kept in the view tag.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.common.config.UrlConfig;
import com.solrodor.hunter.entity.vo.BrandBean;

import java.util.List;

public class BrandAdapter extends BaseAdapter{
	private List<BrandBean> brands;
	private Context context;
	private String imageBaseUrl;
	private ImageLoader imageLoader;
	
	/**
	 * The context must be a BaseActivity, because it is cast to one to obtain the
	 * ImageLoaderFactory instance; any other Context throws ClassCastException here.
	 */
	public BrandAdapter(Context context, List<BrandBean> brands){
		this.context = context;
		this.brands = brands;
		imageLoader = ImageLoaderFactory.getInstance((BaseActivity)context).getImageLoader();
		// Calls getImageBaseUrl through a null-typed reference, so this works only if it is
		// static.
		imageBaseUrl = ((UrlConfig) null).getImageBaseUrl(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, and getItem likewise returns null for a null list or an
		// out-of-range position.
		return brands != null ? brands.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return brands == null || position < 0 || position >= brands.size() ? null : brands.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BrandViewHolder holder;
		if (convertView == null){
			holder = new BrandViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.brand_list_item_view, null);
			holder.brandImage = (NetworkImageView)convertView.findViewById(R.id.brand_list_picture);
			holder.brandName = (TextView)convertView.findViewById(R.id.brand_list_name);
			convertView.setTag(holder);
		}else{
			holder = (BrandViewHolder)convertView.getTag();
		}
		
		final BrandBean brand = brands.get(position);
		holder.brandName.setText(brand.getName());
		// The default resource is set before the URL so a recycled row shows the placeholder, not
		// the previous brand's picture, while the new image loads.
		holder.brandImage.setDefaultImageResId(R.drawable.empty_photo);
		holder.brandImage.setImageUrl(imageBaseUrl + brand.getPicture(), imageLoader);
		
		return convertView;
	}
	
	class BrandViewHolder{
		TextView brandName;
		NetworkImageView brandImage;
	}

}
