package com.telrorix.pic.mitu.ui;

import android.graphics.Canvas;

import java.util.Vector;

/**
 * Base of every UI element: a rect in its parent's coordinates holding subviews in its own.
 * Later subviews draw on top and get touches first.
 */
public class UView
{
	public int x, y, w, h;
	public String id = "";
	public boolean isShow = true;
	public int color = 0xff000000;
	Vector<UView> subViews = new Vector<UView>();

	public UView()
	{
	}

	public UView(int x, int y, int w, int h)
	{
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public void draw(Canvas canvas)
	{
		for (int i = 0; i < subViews.size(); i++)
		{
			UView view = subViews.elementAt(i);
			if (view.isShow)
			{
				canvas.save();
				canvas.translate(view.x, view.y);
				view.draw(canvas);
				canvas.restore();
			}
		}
	}

	/**
	 * Called by UIManager every frame. No view acts on it, so it passes nothing on to subviews.
	 */
	public void onUpdate(int updateInterval)
	{
	}

	/**
	 * v_x, v_y are in the parent's coordinates; subviews get them in this view's own.
	 */
	public boolean onTouchEvent(int type, int v_x, int v_y)
	{
		for (int i = subViews.size() - 1; i >= 0; i--)
		{
			UView view = subViews.elementAt(i);
			if (view.isShow && view.onTouchEvent(type, v_x - x, v_y - y))
			{
				return true;
			}
		}
		return false;
	}

	public void addSubView(UView view)
	{
		subViews.add(view);
	}

	public void setID(String id)
	{
		this.id = id;
	}

	public String getID()
	{
		return id;
	}

	public void setIsShow(boolean isShow)
	{
		this.isShow = isShow;
	}

	public boolean getIsShow()
	{
		return isShow;
	}

	public void setPosition(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public void setViewWH(int w, int h)
	{
		this.w = w;
		this.h = h;
	}

	public void setColor(int color)
	{
		this.color = color;
	}
}
