/*
 * Draws one drawable inset from the view's edges by a margin fraction, shifted further in or out
 * by zoom offsets that zoomIn and zoomOut compute from the view's current size. Drawing happens
 * only while mImageId is non-zero.
 */
package lib.brarovik.utils.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ZoomableImageView extends View {

	private float zoomControlerWidth = 0;
	private float zoomControlerHeight = 0;
	private int mImageId = 0;
	private float zoomMargin = 0.1f;
	public Drawable image;

	public ZoomableImageView(Context context) {
		super(context);

		mImageId = 0;

		if (mImageId != 0) {
			image = this.getResources().getDrawable(mImageId);
			setFocusable(true);
		}
	}

	public void setImageResource(int aImageId) {

		mImageId = aImageId;

		if (mImageId != 0) {
			image = this.getResources().getDrawable(mImageId);
			setFocusable(true);
		}

	}

	public void setImageDrawable(Drawable drawable) {
		// Any non-zero id marks that an image is set, so onDraw draws it. A null drawable clears
		// the mark.
		mImageId = drawable != null ? 8768 : 0;
		image = drawable;
		this.setFocusable(true);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (mImageId != 0) {
			// With width 200 and margin 0.1, zoomIn(0.2) gives left -20 and right 220, wider than
			// the view; zoomOut(0.2) gives left 60 and right 140.
			image.setBounds(
					(int) (zoomMargin * this.getWidth() + zoomControlerWidth),
					(int) (zoomMargin * this.getHeight() + zoomControlerHeight),
					(int) (this.getWidth() - zoomMargin * this.getWidth() - zoomControlerWidth),
					(int) (this.getHeight() - zoomMargin * this.getHeight() - zoomControlerHeight));

			image.draw(canvas);
		}
	}

	public void zoomIn(float zoomFactor) {
		// Each call replaces the offset rather than adding to it, and the offset is fixed in
		// pixels, so a later resize does not rescale it.
		zoomControlerWidth = -1 * zoomFactor * this.getWidth();
		zoomControlerHeight = -1 * zoomFactor * this.getHeight();
		this.invalidate();
	}

	public void zoomOut(float zoomFactor) {
		zoomControlerWidth = zoomFactor * this.getWidth();
		zoomControlerHeight = zoomFactor * this.getHeight();
		this.invalidate();
	}

	public void setZoomMargin(float zoomMargin) {
		this.zoomMargin = zoomMargin;
		this.invalidate();
	}

	public void destroy() {

		if (image != null) {
			image = null;
		}

		mImageId = 0;

	}
}
