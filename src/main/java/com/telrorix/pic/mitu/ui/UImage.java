package com.telrorix.pic.mitu.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.telrorix.pic.mitu.logicpic.Tool;

public class UImage extends UView
{
	Bitmap bitmap;
	float scalex=1;
	float scaley=1;
	
	/**
	 * Loads nothing; draw shows nothing until setBitmap is called.
	 */
	public UImage(String path)
	{
		
	}

	public UImage(int x, int y, int w, int h)
	{
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public UImage(String path, int x, int y, int w, int h)
	{
		bitmap = Tool.getImageFromAssetsFile(path);
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	public void setBitmap(Bitmap path)
	{
		bitmap=path;
		
	}

	@Override
	public void draw(Canvas canvas)
	{
		if(scalex!=1 || scaley!=1)
		{
			canvas.save();
			// A negative scale is first translated by w (or h), so a scale of -1 mirrors the image
			// into the same 0..w (or 0..h) box.
			canvas.translate(scalex < 0 ? w : 0, scaley < 0 ? h : 0);
			canvas.scale(scalex, scaley);
		}
		if (bitmap != null)
		{
			canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, w, h), null);
		}
		if(scalex!=1 || scaley!=1)
		{
			canvas.restore();
		}
		super.draw(canvas);
	}
	public void setScale(float setscalex,float setscaley)
	{
		scalex=setscalex;
		scaley=setscaley;
	}
}
