/*
 * Backs one page of an emoji picker grid: a slice of the full emotion array plus a delete key at
 * the end. Drawables come from EmojiParser, indexed by the global position offset + position.
 */
package com.solrodor.hunter.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrodor.hunter.R;
import com.solrodor.hunter.module.chat.EmojiParser;

/**
 * 代表 每一页表情的adapter
 * 
 */
public class EmotionAdapter extends BaseAdapter {

	private String[] emotions = null;
	private int count = 0;
	private int offset;
	private Context context = null;
	private LayoutInflater inflater;
	private EmojiParser emotionManager = null;
	private String deleteText = "";

	/**
	 * 构造函数,每一页的表情
	 * 
	 * @param context
	 * @param allemotion
	 *            所有的表情
	 * @param beginNumber
	 *            偏移量
	 * @param countPerPage
	 *            每一页的个数
	 */
	public EmotionAdapter(Context context, String[] allemotion, int beginNumber,
			int countPerPage) {
		this.context = context;
		deleteText = this.context.getString(R.string.delete_txt);
		emotionManager = EmojiParser.getInstance(this.context);
		this.inflater = LayoutInflater.from(this.context);
		if (allemotion != null) {
			// Copies the slice from beginNumber up to min(length, beginNumber + countPerPage); for
			// example, 50 emotions, begin 40 and 20 per page give 10 entries.
			int max = Math.min(allemotion.length, beginNumber + countPerPage);
			int copycount = max - beginNumber;
			this.emotions = new String[copycount];
			System.arraycopy(allemotion, beginNumber, this.emotions, 0,
					copycount);
		}
		this.offset = beginNumber;
		// Adds 1 for the delete key; a null array leaves a page holding only that key.
		this.count = (emotions != null ? emotions.length : 0) + 1;
	}

	@Override
	public int getCount() {
		return count;
	}

	public String getEmotion(int position) {
		String emotion = null;
		// The last position always maps to the delete text; positions past the slice return null.
		if (position == count - 1) {// 标示到达最后一个元素
			emotion = deleteText;
		} else {
			if (emotions != null && emotions.length > position)
				emotion = emotions[position];
		}
		return emotion;
	}

	class EmotionViewHolder {
		ImageView imageView;
	}

	@Override
	public Object getItem(int position) {
		return getEmotion(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position on this page.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String replace = getEmotion(position);

		EmotionViewHolder viewholder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.emotion_item, parent, false);
			viewholder = new EmotionViewHolder();
			viewholder.imageView = (ImageView) convertView
					.findViewById(R.id.image);
			convertView.setTag(viewholder);
		} else {
			viewholder = (EmotionViewHolder) convertView.getTag();
		}
		// A null or delete entry shows the delete drawable; otherwise the global index is used, so
		// position 3 on a page starting at 20 shows drawable 23.
		if (replace == null || replace.equals(deleteText)) {
			viewholder.imageView.setImageDrawable(emotionManager.getDeleteDrawable());
		} else {
			Drawable drawable = emotionManager.getEmotionDrawable(offset + position);
			viewholder.imageView.setImageDrawable(drawable);
		}
		return convertView;
	}

}
