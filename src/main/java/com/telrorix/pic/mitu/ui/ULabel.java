/*
 * Draws one line of text at the origin of the translated canvas, re-applying colour, size,
 * alignment and a bold typeface to its own Paint on every draw.
 */
package com.telrorix.pic.mitu.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class ULabel extends UView
{

	int textSize=20;
	String textString;
	Paint.Align textAlign=Paint.Align.LEFT;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
	public ULabel(int x, int y,String text)
	{
		this.x = x;
		this.y = y;
		textString=text;
	}

	@Override
	public void draw(Canvas canvas)
	{
		paint.setColor(color);
		paint.setTextSize(textSize);		
		paint.setTextAlign(textAlign); 
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		// 画字符串
		canvas.drawText(textString,0,textSize/2 ,paint);
	}
    public void setText(String text)
    {
    	textString = text;
    }
    public void setTextSize(int text)
    {
    	textSize = text;
    }
    public void setTextAlign(Paint.Align text)
    {
    	textAlign = text;
    }
    public void setBoldText(boolean isshow)
    {
    	// Toggles only the fake-bold flag; draw still sets the bold typeface every time.
    	paint.setFakeBoldText(isshow);
    }
}
