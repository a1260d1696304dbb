/*
 * Draws a vertical index of "@", "!", A to Z and "#" and turns touches on it into list jumps.
 * setListView expects the list's adapter to be a HeaderViewListAdapter wrapping a FindUserAdapter2
 * and takes that as the section indexer, while setHintView supplies the text view for the touched
 * entry; both are needed before the first touch. Each touch maps its y position to an entry, shows
 * the hint and scrolls the list to that section.
 */
package com.solrodor.hunter.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.solrodor.hunter.adapter.FindUserAdapter2;

/**
 * 侧边字母索引栏
 *
 */
public class SideBar extends View {
	private String[] letters = null;
	private SectionIndexer sectionIndexer = null;
	private ListView listView = null;
	private TextView hintView = null;
	private Paint paint = null;

	private static final int BLACK = 0xff000000;

	public SideBar(Context context) {
		super(context);
		initLetters();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLetters();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLetters();
	}

	private void initLetters() {
		letters = new String[] {"@", "!",
				"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
				"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
				"#" };
		initPaint();
	}
	
	public void setListView(ListView listView) {
		this.listView = listView;
		sectionIndexer = (FindUserAdapter2) ((HeaderViewListAdapter) listView
				.getAdapter()).getWrappedAdapter();
	}

	public void setHintView(TextView hintView) {
		this.hintView = hintView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		int i = (int) event.getY();
		// The height is split into one slot per entry: a 580 px bar over 29 entries gives 20 px
		// slots, so y = 45 yields index 2, "A"; results out of range are clamped below.
		int idx = i / (getMeasuredHeight() / letters.length);

		if (idx >= letters.length) {
			idx = letters.length - 1;
		} else if (idx < 0) {
			idx = 0;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			hintView.setVisibility(View.VISIBLE);
			if (idx == 0) {
				hintView.setText("回到顶部");
				hintView.setTextSize(16);
			}
			else if (idx == 1)
			{
				hintView.setText("最近联系人");
				hintView.setTextSize(16);
			}
			else
			{
				hintView.setText(String.valueOf(letters[idx]));
				hintView.setTextSize(34);
			}
		} else {
			hintView.setVisibility(View.INVISIBLE);
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			if (sectionIndexer == null) {
				// If none was taken in setListView, the list's adapter itself is used as the
				// indexer.
				sectionIndexer = (SectionIndexer) listView.getAdapter();
			}
			// The entry index is passed as the section number, and a -1 result leaves the list
			// where it is.
			int position = sectionIndexer.getPositionForSection(idx);
			if (position == -1) {
				return true;
			}
			listView.setSelection(position);
		}

		int action = event.getAction();
		switch (action) {

		case MotionEvent.ACTION_UP:

			break;
		}
		return true;
	}
	
	private void initPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setColor(BLACK);
			paint.setTextSize(16);
			paint.setTypeface(Typeface.DEFAULT);
			paint.setFakeBoldText(false);
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int x = this.getMeasuredWidth() / 2;
		int len = letters.length;
		if (len > 0) {
			// Text size follows slot height: above 30 px it is the slot minus 12, below 16 px the
			// slot minus 2, and in between it keeps its last value, 16 at first. Each entry's
			// baseline sits at the bottom of its slot.
			float itemHeight = getMeasuredHeight() / len;
			if (itemHeight > 30) {
				this.paint.setTextSize(itemHeight - 12);
			} else if (itemHeight < 16) {
				this.paint.setTextSize(itemHeight - 2);
			}
			for (int i = 0; i < len; i++) {
				canvas.drawText(String.valueOf(letters[i]), x,
						(i + 1) * itemHeight, this.paint);
			}
		}

		invalidate();
		super.onDraw(canvas);
	}
}
