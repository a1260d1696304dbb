/*
 * Lets an ImageView be pinched, double-tapped and dragged by drawing it through a matrix.
 * baseMatrix fits and centres the drawable, and it is rebuilt, with the zoom reset, whenever the
 * drawable or the view's bounds change. suppMatrix holds the user's zoom and pan, and their
 * product is what the view draws with. Touches feed two gesture detectors, whose listeners call
 * onScale, onDrag and setScale, and every change is pulled back inside the bounds before it is
 * shown.
 */
package com.solrodor.hunter.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放: 双指缩放、双击放大、放大后拖动. 图片居中适应 view 显示.
 * 图片换了之后调用 {@link #update()}.
 */
public class PhotoViewAttacher implements View.OnTouchListener,
		ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * 单击图片的回调, x 和 y 为点击处在图片中的相对位置 (0 到 1)
	 */
	public interface OnPhotoTapListener {
		void onPhotoTap(View view, float x, float y);
	}

	static final float MIN_SCALE = 1.0f;
	static final float MID_SCALE = 1.75f;
	static final float MAX_SCALE = 3.0f;

	final ImageView imageView;

	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleDetector;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	/**
	 * Reused for each display rectangle, so a rectangle returned by getDisplayRect changes on the
	 * next call.
	 */
	private final RectF displayRect = new RectF();
	private final float[] matrixValues = new float[9];

	OnPhotoTapListener photoTapListener;

	private int ivTop, ivRight, ivBottom, ivLeft;

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		// Takes over the view's touch listener, and MATRIX scale type makes the view draw through
		// setImageMatrix.
		imageView.setOnTouchListener(this);
		imageView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		imageView.setScaleType(ImageView.ScaleType.MATRIX);

		scaleDetector = new ScaleGestureDetector(imageView.getContext(),
				new PhotoScaleListener(this));
		gestureDetector = new GestureDetector(imageView.getContext(),
				new PhotoGestureListener(this));

		// Fits a drawable that is already set. If the view has no size yet, the fit is skipped,
		// and onGlobalLayout redoes it once the bounds change.
		update();
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	/**
	 * 图片或 view 大小变了之后重算基础矩阵, 缩放复原
	 */
	public void update() {
		updateBaseMatrix(imageView.getDrawable());
	}

	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Only the x scale is read. It equals the y scale because every postScale here uses the
		// same factor on both axes.
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * 图片当前显示的区域, 没有图片时为 null
	 */
	public RectF getDisplayRect() {
		checkMatrixBounds();
		return getDisplayRect(getDisplayMatrix());
	}

	/**
	 * 以 (focalX, focalY) 为中心缩放到 scale
	 */
	public void setScale(float scale, float focalX, float focalY) {
		// The factor is relative to the current scale: at 1.75, setScale(3, x, y) posts 3 / 1.75,
		// about 1.71, about the focal point.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, focalX, focalY);
		checkAndDisplayMatrix();
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (imageView.getDrawable() == null) {
			return false;
		}
		ViewParent parent = v.getParent();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 放大时不让父 view (view pager) 拦截拖动
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 缩得比最小还小时复原
			if (getScale() < MIN_SCALE) {
				RectF rect = getDisplayRect();
				if (rect != null) {
					setScale(MIN_SCALE, rect.centerX(), rect.centerY());
				}
			}
			break;
		default:
			break;
		}
		// Both detectors see every event, including the down and up handled above. Returning true
		// keeps the event stream coming to this listener.
		scaleDetector.onTouchEvent(ev);
		gestureDetector.onTouchEvent(ev);
		return true;
	}

	@Override
	public void onGlobalLayout() {
		final int top = imageView.getTop();
		final int right = imageView.getRight();
		final int bottom = imageView.getBottom();
		final int left = imageView.getLeft();
		// view 位置或大小变了才重算
		if (top != ivTop || bottom != ivBottom || left != ivLeft || right != ivRight) {
			updateBaseMatrix(imageView.getDrawable());
			ivTop = top;
			ivRight = right;
			ivBottom = bottom;
			ivLeft = left;
		}
	}

	/**
	 * 拖动. 图片已到左右边缘时交还父 view, view pager 可以翻页
	 */
	void onDrag(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		checkAndDisplayMatrix();
		RectF rect = getDisplayRect(getDisplayMatrix());
		ViewParent parent = imageView.getParent();
		if (rect != null && parent != null) {
			// Checked after checkAndDisplayMatrix has clamped the move. A rightward drag that
			// leaves rect.left at 0 therefore counts as being at the edge.
			boolean atLeftEdge = rect.left >= 0 && dx > 0;
			boolean atRightEdge = rect.right <= getImageViewWidth() && dx < 0;
			if (atLeftEdge || atRightEdge) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
	}

	void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Growing is allowed only below MAX_SCALE, and shrinking only above 0.5. The opposite
		// direction always works, so a pinch at a limit can still reverse. One step may overshoot:
		// 2.9 × 1.1 = 3.19.
		if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE / 2 || scaleFactor > 1f)) {
			suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	private Matrix getDisplayMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private RectF getDisplayRect(Matrix matrix) {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			return null;
		}
		displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		matrix.mapRect(displayRect);
		return displayRect;
	}

	private void checkAndDisplayMatrix() {
		checkMatrixBounds();
		imageView.setImageMatrix(getDisplayMatrix());
	}

	/**
	 * 比 view 小的方向居中, 比 view 大的方向不留空边
	 */
	private void checkMatrixBounds() {
		RectF rect = getDisplayRect(getDisplayMatrix());
		if (rect == null) {
			return;
		}
		final float height = rect.height(), width = rect.width();
		float deltaX = 0, deltaY = 0;

		final int viewHeight = getImageViewHeight();
		if (height <= viewHeight) {
			// A side no larger than the view is centred; a larger side is moved only to close a
			// gap at one edge. Example: view height 800, with a picture 400 high at top 100, gives
			// (800 - 400) / 2 - 100 = 100.
			deltaY = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}

		final int viewWidth = getImageViewWidth();
		if (width <= viewWidth) {
			deltaX = (viewWidth - width) / 2 - rect.left;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
		}
		suppMatrix.postTranslate(deltaX, deltaY);
	}

	private int getImageViewWidth() {
		return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
	}

	private int getImageViewHeight() {
		return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
	}

	/**
	 * 图片居中适应 view, 缩放复原
	 */
	private void updateBaseMatrix(Drawable d) {
		baseMatrix.reset();
		// Both matrices are reset, so any zoom is lost whenever the fit is rebuilt. With no
		// drawable, the method returns before touching the view's matrix.
		suppMatrix.reset();
		if (d == null) {
			return;
		}
		final float viewWidth = getImageViewWidth();
		final float viewHeight = getImageViewHeight();
		final int drawableWidth = d.getIntrinsicWidth();
		final int drawableHeight = d.getIntrinsicHeight();
		// Skipped when any size is 0 or unknown, for example before layout or for a drawable whose
		// intrinsic size is -1, which leaves an identity base.
		if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
			RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER scales evenly to fit and then centres. Example: a 1000 × 500 image in a 500 ×
			// 800 view scales by 0.5 to 500 × 250 and sits 275 px from the top.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		imageView.setImageMatrix(getDisplayMatrix());
	}
}
