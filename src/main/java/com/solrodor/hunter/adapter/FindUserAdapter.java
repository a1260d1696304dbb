/*
 * Lists found users, each row showing an avatar loaded from the image base URL plus the user's
 * head path, the user name, the nickname and a male or female mark. Rows reuse a
 * FindUserViewHolder kept in the view tag, and addUsers grows the list in place. The Context must
 * be a BaseActivity because the constructor casts it for the image loader.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.activity.BaseActivity;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.common.network.ImageLoaderFactory;
import com.solrodor.hunter.entity.vo.FindUser;

import java.util.List;

public class FindUserAdapter extends BaseAdapter {
	private List<FindUser> users;
	private Context context;
	private ImageLoader imageLoader;
	private String baseUrl;
	
	public FindUserAdapter(Context context, List<FindUser> profiles) {
		this.imageLoader = ImageLoaderFactory.getInstance((BaseActivity) context).getImageLoader();
		this.baseUrl = PathConfig.UrlConfig.getImageBaseUrl(context);
		this.context = context;
		this.users = profiles;
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FindUserViewHolder findUserViewHolder = null;
		if (convertView == null) {
			findUserViewHolder = new FindUserViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.find_list_view_item, null);
			findUserViewHolder.photoView = (NetworkImageView) convertView.findViewById(R.id.iv_find_list_item_photo);
			findUserViewHolder.sexView = (ImageView) convertView.findViewById(R.id.iv_find_list_item_sex);
			findUserViewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_find_list_item_name);
			findUserViewHolder.accountView = (TextView) convertView.findViewById(R.id.tv_find_list_item_account);
			convertView.setTag(findUserViewHolder);
		} else {
			findUserViewHolder = (FindUserViewHolder) convertView.getTag();
		}
		FindUser findUser = users.get(position);
		findUserViewHolder.photoView.setImageUrl(baseUrl + findUser.getHeadUrl(), imageLoader);
		findUserViewHolder.accountView.setText(findUser.getUserName());
		findUserViewHolder.nameView.setText(findUser.getNickName());
		// Any user for whom isMan is false gets the female mark.
		if (findUser.isMan()) {
			findUserViewHolder.sexView.setImageResource(R.drawable.mark_man_small);
		} else {
			findUserViewHolder.sexView.setImageResource(R.drawable.mark_female_small);
		}
		return convertView;
	}
	
	/**
	 * Appends to the held list, or adopts the given one when none is held; there is no
	 * notifyDataSetChanged here, so callers must refresh the list.
	 */
	public void addUsers(List<FindUser> fUsers) {
		if (this.users != null) {
			this.users.addAll(fUsers);
		} else {
			this.users = fUsers;
		}
	}

	class FindUserViewHolder {
		NetworkImageView photoView;
		TextView nameView;
		TextView accountView;
		ImageView sexView;
	}
}
