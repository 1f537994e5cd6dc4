/*
 * A touchable image button that holds a normal and a pressed bitmap and draws one of them, chosen
 * by state, scaled into its w x h box. A press that starts inside and is released inside runs
 * OnTouchDown. UIManager delivers touches as types 1 to 4 in logical coordinates, which are
 * compared against x and y directly. Drawing happens at the origin of a canvas that the manager
 * has already translated.
 */
package com.telrorix.pic.mitu.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.telrorix.pic.mitu.logicpic.Tool;

public class UButton extends UView
{
	Bitmap bitmap = null;
	Bitmap bitmap_on = null;
	int state;

	public UButton(int x, int y, int w, int h)
	{
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public UButton(int x, int y, int w, int h, String id, String img_path)
	{
		
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
		this.id = id;
		this.state = 0;
		// img_path holds a %s placeholder: "btn%s.png" loads btn.png as the normal image and
		// btn_on.png as the pressed one, and a missing pressed image falls back to the normal one.
		bitmap = Tool.getImageFromAssetsFile(img_path.replace("%s", ""));
		bitmap_on = Tool.getImageFromAssetsFile(img_path.replace("%s", "_on"));
		if (bitmap_on == null)
		{
			bitmap_on = bitmap;
		}
		bitmapNormal = true;
	}
	public void setBitmap(String img_path )
	{
		bitmap = Tool.getImageFromAssetsFile(img_path.replace("%s", ""));
		bitmap_on = Tool.getImageFromAssetsFile(img_path.replace("%s", "_on"));
	}
	public void setBitmap(Bitmap bm )
	{
		
		bitmap = bm;
		bitmap_on =bm;
	}
	/**
	 * bitmapNormal records which image sits in the bitmap slot, so repeated calls swap at most
	 * once.
	 */
	public void setBitmapNormal()
	{
		if(!bitmapNormal)
		{
			bitmapNormal=true;
			swapBitmap();
		}
	}
	public void setBitmapOn()
	{
		if(bitmapNormal)
		{
			bitmapNormal=false;
			swapBitmap();
		}
	}
	private void swapBitmap()
	{
		Bitmap bm=bitmap;
		bitmap=bitmap_on;
		bitmap_on=bm;
	}
	
	boolean bitmapNormal=true;

	@Override
	public void draw(Canvas canvas)
	{
		Bitmap bm = null;
		if (state == 0)
			bm = bitmap;
		if (state == 1)
			bm = bitmap_on;
		
		if (state == 2)
			bm = bitmap_on;

		if (bm != null)
		{
			
			canvas.drawBitmap(bm, new Rect(0, 0, bm.getWidth(), bm.getHeight()), new Rect(0, 0, w, h), null);
		}

	}

	public void OnTouchDown()
	{
		Tool.Log("super button ontouch");
	}

	boolean isTouchOnDown=false;
	@Override
	public boolean onTouchEvent(int type, int v_x, int v_y)
	{
		
		switch (type)
		{
		case 1:// ACTION_DOWN
			// A press outside clears isTouchOnDown, so a later release over the button does not
			// count as a click.
			if ((Tool.isPointInRect(v_x, v_y, x, y, w, h)) == true)
			{
				state = 1;// 点击
				isTouchOnDown=true;
				return true;
			}
			else
			{
				isTouchOnDown=false;
			}
			break;
		case 2:// ACTION_MOVE
			if (isTouchOnDown && (Tool.isPointInRect(v_x, v_y, x, y, w, h)) == true)
			{
				state = 1;// 光标在点击范围内
				return true;
			}
			else
			{
				state = 0;
				isTouchOnDown=false;
			}
			break;
         case 3:// ACTION_UP
				state = 0;
			// state resets before the hit test, so the pressed image shows only while the finger
			// is down.
			if (isTouchOnDown&&(Tool.isPointInRect(v_x, v_y, x, y, w, h)) == true)
			{
				OnTouchDown();
				return true;
			}
			isTouchOnDown=false;
			break;
        case 4:// ACTION_CANCEL
            state = 0;
            isTouchOnDown=false;
            break;
		}
		return false;
	}
}
