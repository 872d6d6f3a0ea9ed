package com.pelmeza.tagcloudui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Fills its bounds with a checkerboard of light and dark grey squares, shown behind translucent
 * colours.
 */
public class AlphaPatternDrawable extends Drawable {

	private final int rectangleSize;

	private final Paint lightPaint = new Paint();

	private final Paint darkPaint = new Paint();

	public AlphaPatternDrawable(int rectangleSize) {
		// A size below one pixel would never advance the loops in draw.
		this.rectangleSize = Math.max(1, rectangleSize);
		lightPaint.setColor(0xffffffff);
		darkPaint.setColor(0xffcbcbcb);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		Rect square = new Rect();
		boolean rowDark = false;
		for (int top = bounds.top; top < bounds.bottom; top += rectangleSize) {
			boolean dark = rowDark;
			for (int left = bounds.left; left < bounds.right; left += rectangleSize) {
				// The last row and column are cut at the bounds.
				square.set(left, top, Math.min(left + rectangleSize, bounds.right),
						Math.min(top + rectangleSize, bounds.bottom));
				canvas.drawRect(square, dark ? darkPaint : lightPaint);
				dark = !dark;
			}
			rowDark = !rowDark;
		}
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.OPAQUE;
	}
}
