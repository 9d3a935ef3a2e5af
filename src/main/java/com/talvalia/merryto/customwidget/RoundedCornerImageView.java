/*
 * Draws the ImageView's normal output into an offscreen bitmap, then masks it with a rounded
 * rectangle before drawing it to the real canvas. The corner radius is stored in pixels but set
 * and read in dp through the display density.
 */
package com.talvalia.merryto.customwidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 自定义view绘制圆角图片
 * 
 */

public class RoundedCornerImageView extends ImageView {
	/**
	 * Field initializers run after the super constructor, so the context is available here.
	 */
	private final float density = getContext().getResources()
			.getDisplayMetrics().density;
	private float cornerRadius;

	public RoundedCornerImageView(Context context) {
		super(context);
		this.applyDefaultRoundness();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyDefaultRoundness();
	}

	public RoundedCornerImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyDefaultRoundness();
	}

	private void applyDefaultRoundness() {
		// The default is 100 dp. At density 2.0, that is a 200 px radius.
		setRoundness(100);

	}

	@Override
	public void draw(Canvas canvas) {
		final int width = this.getWidth();
		final int height = this.getHeight();

		// Each draw allocates two full-size ARGB_8888 bitmaps, one for the view's own drawing and
		// one for the mask.
		Bitmap roundBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		Bitmap bitmap = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas roundCanvas = new Canvas(roundBitmap);
		Canvas bitmapCanvas = new Canvas(bitmap);

		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);

		// The view draws itself into bitmap. roundCanvas is cleared to transparent and gets an
		// opaque black rounded rectangle. SRC_IN then keeps the view's pixels only where that mask
		// is opaque, so the corners stay transparent.
		super.draw(bitmapCanvas);
		roundCanvas.drawARGB(0, 0, 0, 0);
		roundCanvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius,
				cornerRadius, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		roundCanvas.drawBitmap(bitmap, 0, 0, paint);
		// A plain Paint is used so the final copy has no transfer mode.
		canvas.drawBitmap(roundBitmap, 0, 0, new Paint());
	}

	/**
	 * This reverses setRoundness: 200 px at density 2.0 gives 100.
	 */
	public float getRoundness() {
		return cornerRadius / density;
	}

	public void setRoundness(float roundness) {
		this.cornerRadius = density * roundness;
	}

}
