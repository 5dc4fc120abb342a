/*
 * Displays one drawable that fits the view and can be zoomed and panned by touch. Two matrices
 * combine into the draw matrix: baseMatrix fits the image centered in the view, and zoomMatrix
 * holds the user's scale and offset. A new drawable or a new size rebuilds the base matrix and
 * clears zoomMatrix. Pinch, double-tap animation and drag all change zoomMatrix, then call
 * applyMatrix, which keeps the image centered or edge to edge and writes the correction back into
 * zoomMatrix.
 */
package com.valbeto.ttclub.photopreview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片视图：适应屏幕居中显示，双指缩放（1 到 3 倍），双击缩放，放大后拖动；
 * 长按交给 OnLongClickListener
 */
public class PhotoView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;
	/**
	 * Milliseconds, compared against System.currentTimeMillis differences in ZoomRunnable.
	 */
	private static final long ZOOM_DURATION = 200L;

	/** 适应视图的变换 */
	private final Matrix baseMatrix = new Matrix();
	/** 用户的缩放与拖动 */
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final RectF displayRect = new RectF();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, this);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// The 1.01 margin treats a scale that floating-point steps left just above 1 as
				// unzoomed. So a double tap zooms to 2 from the fitted view and back to 1 from any
				// zoom.
				float target = getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE;
				ViewPostUtils.postFrame(PhotoView.this, new ZoomRunnable(getScale(), target, e.getX(), e.getY()));
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// The detector reports the previous point minus the current one, so negating it
				// makes the image follow the finger. applyMatrix then pulls it back within bounds,
				// so at scale 1 a drag leaves the image centered.
				zoomMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetMatrix();
	}

	/**
	 * 图片适应视图居中，清除缩放
	 */
	private void resetMatrix() {
		Drawable drawable = getDrawable();
		// The super constructor may set a drawable before the fields exist.
		if (zoomMatrix == null || drawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		zoomMatrix.reset();
		applyMatrix();
	}

	float getScale() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		// Reads only the X scale, since every zoom here scales both axes by the same factor.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * 图片小于视图的方向上居中，大于视图的方向上不留空边
	 */
	private void applyMatrix() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return;
		}
		drawMatrix.set(baseMatrix);
		// postConcat applies the zoom after the fit, so zoom focus points and drags are in view
		// coordinates.
		drawMatrix.postConcat(zoomMatrix);
		displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(displayRect);
		float dx = offset(displayRect.left, displayRect.right, getWidth());
		float dy = offset(displayRect.top, displayRect.bottom, getHeight());
		// The correction goes into zoomMatrix too, so the next gesture starts from the clamped
		// position instead of the stray one.
		zoomMatrix.postTranslate(dx, dy);
		drawMatrix.postTranslate(dx, dy);
		setImageMatrix(drawMatrix);
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			// A span that fits is centered: start 10, end 110, size 300 gives 90, moving start to
			// 100. A wider span is shifted only to close a gap: start -200, end 400, size 500
			// gives 100, and start -50, end 550 gives 0.
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		return end < size ? size - end : 0;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scale = getScale();
		// Clamps the step so the result stays between 1 and 3. At scale 2.5, a detector factor of
		// 1.5 becomes 1.2, reaching 3. At scale 1.2, a factor of 0.5 becomes about 0.83, reaching
		// 1.
		float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
		zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
		applyMatrix();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// While zoomed in, drags move the photo instead of paging.
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
		}
		// Consuming every event lets both detectors see whole gestures.
		return true;
	}

	/**
	 * 双击缩放动画，每帧一步
	 */
	private class ZoomRunnable implements Runnable {
		final float from, to, focusX, focusY;
		final long startTime = System.currentTimeMillis();

		ZoomRunnable(float from, float to, float focusX, float focusY) {
			this.from = from;
			this.to = to;
			this.focusX = focusX;
			this.focusY = focusY;
		}

		@Override
		public void run() {
			// t runs from 0 to 1 over ZOOM_DURATION.
			float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
			// The factor is relative to the current scale, so each frame lands on an absolute
			// scale. From 1 to 2 at t = 0.5 the target is 1.5; if the scale is 1.3, the factor is
			// about 1.154.
			float factor = (from + (to - from) * t) / getScale();
			zoomMatrix.postScale(factor, factor, focusX, focusY);
			applyMatrix();
			// Frames are posted until t reaches 1, so the last frame lands on the target scale.
			if (t < 1f) {
				ViewPostUtils.postFrame(PhotoView.this, this);
			}
		}
	}
}
