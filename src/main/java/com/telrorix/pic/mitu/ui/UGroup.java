package com.telrorix.pic.mitu.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A panel: a rounded rect of its colour under its subviews.
 */
public class UGroup extends UView
{
	int round;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public UGroup(int x, int y, int w, int h, int color, int round)
	{
		super(x, y, w, h);
		this.color = color;
		this.round = round;
	}

	@Override
	public void draw(Canvas canvas)
	{
		paint.setColor(color);
		canvas.drawRoundRect(new RectF(0, 0, w, h), round, round, paint);
		super.draw(canvas);
	}
}
