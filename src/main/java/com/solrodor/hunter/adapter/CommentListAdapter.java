/*
 * Binds comment rows, showing the commenter's name and avatar, an optional reply-to name, the time
 * and the content. EmojiParser turns emoji codes in the content into spans. Views are cached in a
 * CommentViewHolder kept in each row's tag. The Context must be a BaseActivity, because both the
 * constructor and the profile binding cast it.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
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
import com.solrodor.hunter.entity.vo.CommentInfo;
import com.solrodor.hunter.module.chat.EmojiParser;
import com.solrodor.hunter.module.hunterdetail.CaseActionHelper;

import java.util.List;

/**
 * 评论列表适配器
 */
public class CommentListAdapter extends BaseAdapter {

	private List<CommentInfo> comments;
	private Context context;
	private ImageLoader imageLoader;

	private EmojiParser emotionManager = null;

	/**
	 * Takes a raw List, and elements are cast to CommentInfo when read, so an element of another
	 * type fails in getView or getComment.
	 */
	public CommentListAdapter(Context context, List comments) {
		this.context = context;
		this.comments = comments;
		this.imageLoader = ImageLoaderFactory.getInstance((BaseActivity) this.context).getImageLoader();
		emotionManager = EmojiParser.getInstance(this.context);
	}

	public int getCount() {
		// A null list gives no rows.
		return comments != null ? comments.size() : 0;
	}

	public CommentInfo getComment(int i) {
		// Does no bounds check; an out-of-range index throws, as List.get does.
		return comments.get(i);
	}

	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public Object getItem(int i) {
		return getComment(i);
	}

	public View getView(int i, View convertView, ViewGroup vg) {
		CommentViewHolder viewHolder;
		if (convertView == null) {// 没有可复用的视图时
			viewHolder = new CommentViewHolder();
			// 取得视图
			convertView = LayoutInflater.from(context).inflate(
					R.layout.comment_list_item_layout, null);
			viewHolder.photoView = (NetworkImageView) convertView.findViewById(R.id.comment_list_headerIv);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.comment_list_name1);
			viewHolder.parentNameView = (TextView) convertView.findViewById(R.id.comment_list_name2);
			viewHolder.replyView = (TextView) convertView.findViewById(R.id.comment_list_reply_tv);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.comment_list_time_tv);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.comment_list_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommentViewHolder) convertView.getTag();
		}
		
		CommentInfo commentInfo = comments.get(i);
		if (commentInfo != null) {
			viewHolder.nameView.setText(commentInfo.userInfo.nickName);
			// The reply label and parent name show only when the comment answers another user.
			if(commentInfo.parentInfo != null){
				viewHolder.parentNameView.setVisibility(View.VISIBLE);
				viewHolder.replyView.setVisibility(View.VISIBLE);
				viewHolder.parentNameView.setText(commentInfo.parentInfo.nickName);			
			} else {
				viewHolder.parentNameView.setVisibility(View.GONE);
				viewHolder.replyView.setVisibility(View.GONE);
			}
			viewHolder.timeView.setText(commentInfo.time);
			// The plain text is set first and is replaced below when the content is not empty.
			viewHolder.contentView.setText(commentInfo.content);
			// The image base URL is looked up again for each row and joined with the commenter's
			// head path.
			viewHolder.photoView.setImageUrl(PathConfig.UrlConfig.getImageBaseUrl(context) + commentInfo.userInfo.headUrl, imageLoader);
			// Tapping the avatar opens the commenter's profile.
			CaseActionHelper.bindProfileClick(commentInfo.userInfo, viewHolder.photoView, (BaseActivity) context); // 图像监听用户主页
			// For non-empty content, the parser's spannable replaces the plain text; a null result
			// falls back to the raw string.
			if (!TextUtils.isEmpty(commentInfo.content)) {
				viewHolder.contentView.setText(commentInfo.content);
				SpannableString spannableString = emotionManager.parse(commentInfo.content);
				if (spannableString != null) {
					viewHolder.contentView.setText(spannableString);
				} else {
					viewHolder.contentView.setText(commentInfo.content);
				}
			}
		}
		return convertView;
	}

	private static class CommentViewHolder {
		private NetworkImageView photoView;
		private TextView nameView;
		private TextView replyView;
		private TextView parentNameView;
		private TextView timeView;
		private TextView contentView;
	}
}
