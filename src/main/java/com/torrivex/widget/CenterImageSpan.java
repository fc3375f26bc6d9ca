/*
 * Draws an inline bitmap so that its vertical centre lines up with the middle of the surrounding
 * text instead of sitting on the baseline.
 */
package com.torrivex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An ImageSpan that draws its bitmap centred on the text line, moved down by an optional top
 * padding.
 */
public class CenterImageSpan extends ImageSpan {
	private int paddingTop = 0;

	public CenterImageSpan(Context context, Bitmap bitmap) {
		super(context, bitmap);
	}

	public void setPaddingTop(int px) {
		paddingTop = px;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// The middle of the text is half way between ascent and descent, measured from the baseline y.
		int transY = y + (fm.descent + fm.ascent) / 2 - drawable.getBounds().height() / 2 + paddingTop;
		// save and restore undo the translate, so the spans drawn after this one are not moved.
		canvas.save();
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}
}
