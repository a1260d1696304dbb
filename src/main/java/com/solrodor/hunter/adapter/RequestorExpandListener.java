/*
 * Expands a published task's requester list inside its row. Each tap rebuilds
 * requestorContentLayout with one inflated requestor_info_item per requester, showing a head image
 * from the image base URL plus headUrl, the nickname, an accepted-or-refused label and the
 * location, then appends a collapse item wired to RequestorCollapseListener.
 */
package com.solrodor.hunter.adapter;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solrodor.hunter.R;
import com.solrodor.hunter.common.config.PathConfig;
import com.solrodor.hunter.entity.vo.RequestorUserInfo;

import java.util.List;

class RequestorExpandListener implements View.OnClickListener {
	final PublishedTaskAdapter adapter;
	private final List requesters;
	private final PublishedTaskAdapter.PublishedTaskViewHolder holder;

	RequestorExpandListener(final PublishedTaskAdapter adapter,
			final PublishedTaskAdapter.PublishedTaskViewHolder holder,
			final List requesters) {
		this.adapter = adapter;
		this.holder = holder;
		this.requesters = requesters;
	}

	@Override
	public void onClick(View view) {
		// Existing views are cleared first, so a second tap before collapsing rebuilds the entries
		// once.
		holder.requestorContentLayout.removeAllViews();
		holder.requestorContentLayout.setVisibility(View.VISIBLE);
		// The raw list is cast per element, so it must contain only RequestorUserInfo or the loop
		// throws ClassCastException.
		for (RequestorUserInfo requestor : (List<RequestorUserInfo>) this.requesters) {
			final View contentView = this.adapter.inflater.inflate(
					R.layout.requestor_info_item, null);
			// The entry is added before it is filled; an isAccepter of exactly 1 gives the
			// accepted label and any other value the refused one.
			holder.requestorContentLayout.addView(contentView);
			((NetworkImageView) contentView
					.findViewById(R.id.no_login_image_view)).setImageUrl(
					PathConfig.UrlConfig.getImageBaseUrl(adapter.activity)
							+ requestor.headUrl,
					adapter.imageLoader);
			((TextView) contentView
					.findViewById(R.id.requestor_nick_name_text_view))
					.setText(requestor.nickName);
			((TextView) contentView
					.findViewById(R.id.requestor_task_status_text_view))
					.setText(requestor.isAccepter == 1 ? "已接受"
							: "已拒绝");
			((TextView) contentView
					.findViewById(R.id.requestor_location_text_view))
					.setText(requestor.location);
		}
		// With an empty requester list no entries exist, so no collapse item is added and the
		// layout stays visible but empty.
		if (holder.requestorContentLayout.getChildCount() > 0) {
			final View contentView = this.adapter.inflater.inflate(
					R.layout.collapse_menu_item, null);
			contentView.setOnClickListener(new RequestorCollapseListener(this, holder));
			holder.requestorContentLayout
					.addView(contentView);
		}
	}
}
