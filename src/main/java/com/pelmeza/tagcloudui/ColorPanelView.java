/*
 * Draws a color swatch as three layers: the whole padded area in the border color, an alpha
 * checkerboard, then the chosen color inset by one pixel. onSizeChanged builds both rectangles and
 * the pattern, and onDraw depends on them having been built first.
 */
package com.pelmeza.tagcloudui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Color preview: a bordered rectangle filled with the color, drawn over an
 * alpha checkerboard pattern.
 */

public class ColorPanelView extends View {

	private Paint borderPaint;

	private Paint fillPaint;

	private RectF fillRect;

	private RectF borderRect;

	private AlphaPatternDrawable pattern;

	private int borderColor = 0xff6E6E6E;

	private int color = 0xff000000;

	private static final float STROKE_WIDTH = 1f;

	/**
	 * Static, so every instance shares it; each initialize overwrites it from its own display
	 * metrics.
	 */
	private static float density = 1f;

	public ColorPanelView(Context context) {
		this(context, null);
	}

	public ColorPanelView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public ColorPanelView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		initialize();
	}

	private void initialize() {
		borderPaint = new Paint();
		fillPaint = new Paint();
		density = getContext().getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		borderPaint.setColor(borderColor);
		canvas.drawRect(borderRect, borderPaint);

		if (pattern != null) {
			pattern.draw(canvas);
		}

		fillPaint.setColor(color);
		canvas.drawRect(fillRect, fillPaint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Spec modes are ignored, so the view takes whatever size the parent offers.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		borderRect = new RectF();
		borderRect.left = getPaddingLeft();
		borderRect.right = w - getPaddingRight();
		borderRect.top = getPaddingTop();
		borderRect.bottom = h - getPaddingBottom();

		updateInnerRect();
	}

	private void updateInnerRect() {
		// Insetting by STROKE_WIDTH leaves a one-pixel frame; for example, a 100x40 border rect at
		// the origin gives a fill rect from 1,1 to 99,39.
		fillRect = new RectF(borderRect.left + STROKE_WIDTH, borderRect.top
				+ STROKE_WIDTH, borderRect.right - STROKE_WIDTH, borderRect.bottom
				- STROKE_WIDTH);

		// Squares scale with density, so a density of 2 gives 10-pixel squares.
		pattern = new AlphaPatternDrawable((int) (5 * density));
		pattern.setBounds(Math.round(fillRect.left), Math.round(fillRect.top),
				Math.round(fillRect.right), Math.round(fillRect.bottom));
	}

	/**
	 * Calls invalidate so the swatch redraws, and a translucent color lets the checkerboard show
	 * through.
	 */
	public void setColor(int color) {
		this.color = color;
		invalidate();
	}

	private int getColor() {
		return color;
	}

	public void setBorderColor(int color) {
		this.borderColor = color;
		invalidate();
	}

	private int getBorderColor() {
		return borderColor;
	}
}
