/*
 * A TextView that paints a filled circle behind its centred text. The circle colour comes from
 * setSolidColor.
 */
package com.torrovia.main.benetti;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Badge rotondo: un TextView centrato disegnato su un cerchio pieno del colore dato con
 * setSolidColor("#rrggbb").
 */
public class CircularTextView extends TextView {

	/**
	 * The default is transparent, so no circle shows until setSolidColor is called.
	 */
	private int solidColor = Color.TRANSPARENT;

	public CircularTextView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public CircularTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setSolidColor(String color) {
		// Color.parseColor throws IllegalArgumentException for text it cannot parse, such as
		// "red1".
		solidColor = Color.parseColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(solidColor);
		// The radius is half the shorter side, so the circle always fits. For example, an 80x40
		// view gets a radius of 20 centred at (40,20).
		float raggio = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, raggio, paint);
		// The text is drawn after the circle so that it stays on top.
		super.onDraw(canvas);
	}
}
