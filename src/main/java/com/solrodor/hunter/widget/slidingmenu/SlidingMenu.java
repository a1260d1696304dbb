/*
 * Slides a content layer sideways over a menu layer. Both layers are full-size FrameLayout
 * children, with the menu added first so the content draws on top, and only the content's
 * translationX ever changes. showMenu, showContent and drags all end in scrollAboveTo or a direct
 * setTranslationX, and updateBehind then derives the menu's alpha and visibility from that
 * translation. onInterceptTouchEvent records the ACTION_DOWN point and the starting translation
 * that onTouchEvent later measures drags against. menuShowing is the state that both touch paths
 * and the show methods share.
 */
package com.solrodor.hunter.widget.slidingmenu;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.solrodor.hunter.AppResources;

/**
 * 侧滑菜单: 菜单 (behind) 在下, 内容 (above) 在上; 打开菜单时内容滑开, 露出菜单.
 * 内容滑开后仍露出 behindOffset 宽, 或菜单宽 behindWidth.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int ANIMATION_DURATION = 250;
	// 边缘拖动的区域宽度 (dp)
	private static final int MARGIN_THRESHOLD = 48;

	private final FrameLayout behindLayout;
	private final FrameLayout aboveLayout;

	private int mode = LEFT;
	private int behindOffset = 0;
	/**
	 * Negative means no fixed width, so getMenuWidth uses the view width minus behindOffset
	 * instead.
	 */
	private int behindWidth = -1;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private boolean fadeEnabled = true;
	/**
	 * This is the alpha the menu loses when it is fully covered; updateBehind scales the loss down
	 * to zero as the content slides open.
	 */
	private float fadeDegree = 0.33f;

	private boolean slidingEnabled = true;
	private boolean menuShowing = false;

	private final int touchSlop;
	private final int marginThreshold;
	private float downX;
	private float downY;
	private float startTranslation;
	private boolean dragging = false;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		behindLayout = new FrameLayout(context);
		aboveLayout = new FrameLayout(context);
		addView(behindLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(aboveLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behindLayout.setVisibility(View.INVISIBLE);

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		marginThreshold = (int) (MARGIN_THRESHOLD * context.getResources().getDisplayMetrics().density);

		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, AppResources.StyleableRes.SlidingMenu);
			mode = a.getInt(AppResources.StyleableRes.SlidingMenu_mode, LEFT);
			int viewAbove = a.getResourceId(AppResources.StyleableRes.SlidingMenu_viewAbove, -1);
			if (viewAbove != -1) {
				setContent(LayoutInflater.from(context).inflate(viewAbove, null));
			}
			int viewBehind = a.getResourceId(AppResources.StyleableRes.SlidingMenu_viewBehind, -1);
			if (viewBehind != -1) {
				setMenu(LayoutInflater.from(context).inflate(viewBehind, null));
			}
			behindOffset = a.getDimensionPixelSize(AppResources.StyleableRes.SlidingMenu_behindOffset, 0);
			behindWidth = a.getDimensionPixelSize(AppResources.StyleableRes.SlidingMenu_behindWidth, -1);
			touchModeAbove = a.getInt(AppResources.StyleableRes.SlidingMenu_touchModeAbove, TOUCHMODE_MARGIN);
			fadeEnabled = a.getBoolean(AppResources.StyleableRes.SlidingMenu_fadeEnabled, true);
			fadeDegree = a.getFloat(AppResources.StyleableRes.SlidingMenu_fadeDegree, 0.33f);
			a.recycle();
		}
	}

	public void setContent(View v) {
		aboveLayout.removeAllViews();
		aboveLayout.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View v) {
		behindLayout.removeAllViews();
		behindLayout.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSlidingEnabled(boolean b) {
		slidingEnabled = b;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		menuShowing = true;
		behindLayout.setVisibility(View.VISIBLE);
		// A positive translation moves the content right to uncover a LEFT menu, and a negative
		// one moves it left for RIGHT.
		scrollAboveTo(mode == LEFT ? getMenuWidth() : -getMenuWidth(), animate);
	}

	/**
	 * 只有一侧菜单, 打开的就是它
	 */
	public void showSecondaryMenu() {
		showMenu();
	}

	public void showContent() {
		showContent(true);
	}

	public void showContent(boolean animate) {
		// The flag flips at once, but the menu is hidden only when updateBehind sees the
		// translation back at zero.
		menuShowing = false;
		scrollAboveTo(0, animate);
	}

	int getMenuWidth() {
		// Example: behindWidth -1, width 1080 and behindOffset 200 give 880, while a behindWidth
		// of 600 would win over the offset.
		return behindWidth >= 0 ? behindWidth : getWidth() - behindOffset;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 菜单只占左 (或右) 边 getMenuWidth() 宽
		int rest = Math.max(0, w - getMenuWidth());
		// Padding on the far side keeps the menu's children within the menu width; for example,
		// 1080 - 880 leaves 200 px of padding on the right in LEFT mode.
		if (mode == LEFT) {
			behindLayout.setPadding(0, 0, rest, 0);
		} else {
			behindLayout.setPadding(rest, 0, 0, 0);
		}
		// When behindWidth is negative, the open position depends on the width, so it is reapplied
		// at the new size.
		if (menuShowing) {
			aboveLayout.setTranslationX(mode == LEFT ? getMenuWidth() : -getMenuWidth());
		}
	}

	private void scrollAboveTo(float x, boolean animate) {
		// Cancelling first lets a new target replace a slide that is still running.
		aboveLayout.animate().cancel();
		if (animate) {
			// Each frame runs updateBehind through the fade listener, and the end action runs it
			// once more at the final position.
			aboveLayout.animate().translationX(x).setDuration(ANIMATION_DURATION)
					.setUpdateListener(new SlidingMenuFadeListener(this))
					.withEndAction(new SlidingMenuSettleRunnable(this)).start();
		} else {
			aboveLayout.setTranslationX(x);
			updateBehind();
		}
	}

	/**
	 * 菜单随内容滑开程度淡入, 内容完全盖住时隐藏菜单
	 */
	void updateBehind() {
		int width = getMenuWidth();
		float percentOpen = width > 0 ? Math.abs(aboveLayout.getTranslationX()) / width : 0;
		if (fadeEnabled) {
			// Example with fadeDegree 0.33: a translation of 440 out of 880 is 0.5 open, giving
			// alpha 1 - 0.33 * 0.5 = 0.835; fully open gives 1.
			behindLayout.setAlpha(1 - fadeDegree * (1 - Math.min(1, percentOpen)));
		}
		behindLayout.setVisibility(percentOpen > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			startTranslation = aboveLayout.getTranslationX();
			dragging = false;
			// 菜单打开时点在内容上: 由这里处理 (关菜单或拖动)
			return menuShowing && isInAbove(downX);
		// A mostly horizontal move past the touch slop takes the gesture away from the children,
		// but only if canStartDrag allows it.
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && canStartDrag()) {
				dragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!slidingEnabled) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true keeps the gesture only when the menu is open and the press hit the
			// content; otherwise the gesture reaches this view only if a later MOVE is
			// intercepted.
			return menuShowing && isInAbove(ev.getX());
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (!dragging && Math.abs(dx) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				int width = getMenuWidth();
				float x = startTranslation + dx;
				// The position is clamped to the menu's range. For example, in LEFT mode with
				// width 880, 0 + 1000 gives 880 and 0 - 50 gives 0; RIGHT mode uses -880 to 0.
				x = mode == LEFT ? Math.max(0, Math.min(width, x)) : Math.max(-width, Math.min(0, x));
				aboveLayout.setTranslationX(x);
				updateBehind();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A released drag settles by position: with width 880, more than 440 px open snaps
			// open. Because the halving is integer, 881 also needs 441.
			if (dragging) {
				// 滑开超过一半即打开
				if (Math.abs(aboveLayout.getTranslationX()) > getMenuWidth() / 2) {
					showMenu();
				} else {
					showContent();
				}
			} else if (menuShowing) {
				// A press on the open menu's content that never passed the slop counts as a tap,
				// and closes the menu.
				showContent();
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}

	private boolean isInAbove(float x) {
		float left = aboveLayout.getLeft() + aboveLayout.getTranslationX();
		return x >= left && x <= left + aboveLayout.getWidth();
	}

	private boolean canStartDrag() {
		if (menuShowing) {
			return true;
		}
		switch (touchModeAbove) {
		case TOUCHMODE_FULLSCREEN:
			return true;
		case TOUCHMODE_MARGIN:
			// With the menu closed in margin mode, the press must fall within marginThreshold of
			// the menu's side, e.g. x <= 96 for LEFT or x >= width - 96 for RIGHT at density 2.0.
			return mode == LEFT ? downX <= marginThreshold : downX >= getWidth() - marginThreshold;
		default:
			return false;
		}
	}
}
