package com.telrorix.pic.mitu.ui;

import android.graphics.Canvas;

import com.telrorix.pic.mitu.logicpic.Tool;

/**
 * Lays its subviews out in a row (horizontal) or a column (vertical, the default), draws them
 * clipped to its rect and scrolls them by dragging. A tap reaches the subview under it; once a
 * touch moves farther than DRAG_SLOP it becomes a drag and the pressed subview gets a cancel.
 */
public class UScrollView extends UView
{
	static final int DRAG_SLOP = 10;
	boolean isHorizon = false;
	int itemOff = 0;
	int scrolloff = 0;
	boolean isTouching = false;
	boolean isDragging = false;
	int downPos, lastPos;

	public UScrollView(int x, int y, int w, int h)
	{
		super(x, y, w, h);
	}

	public void setMoveHorizon()
	{
		isHorizon = true;
	}

	public void setItemOff(int itemOff)
	{
		this.itemOff = itemOff;
	}

	/**
	 * Puts the subviews one after another from 0, itemOff apart, and forgets the scroll.
	 */
	public void reSetSubViewPosition()
	{
		int pos = 0;
		for (int i = 0; i < subViews.size(); i++)
		{
			UView view = subViews.elementAt(i);
			if (isHorizon)
			{
				view.setPosition(pos, 0);
				pos += view.w + itemOff;
			}
			else
			{
				view.setPosition(0, pos);
				pos += view.h + itemOff;
			}
		}
		scrolloff = 0;
	}

	public void subViewMove(int moveX, int moveY)
	{
		int move = isHorizon ? moveX : moveY;
		for (int i = 0; i < subViews.size(); i++)
		{
			UView view = subViews.elementAt(i);
			if (isHorizon)
				view.x += move;
			else
				view.y += move;
		}
		scrolloff += move;
	}

	/**
	 * The offset since the last reSetSubViewPosition.
	 */
	public int getScrolloff()
	{
		return scrolloff;
	}

	@Override
	public void draw(Canvas canvas)
	{
		canvas.save();
		canvas.clipRect(0, 0, w, h);
		super.draw(canvas);
		canvas.restore();
	}

	/**
	 * Keeps the content within the view: it may move from itemOff before the view's start to
	 * itemOff past its end, and no further when it is shorter than the view.
	 */
	private void scrollBy(int move)
	{
		int content = -itemOff;
		for (int i = 0; i < subViews.size(); i++)
		{
			content += (isHorizon ? subViews.elementAt(i).w : subViews.elementAt(i).h) + itemOff;
		}
		int max = itemOff;
		int min = Math.min((isHorizon ? w : h) - content - itemOff, max);
		int target = Math.max(min, Math.min(max, scrolloff + move));
		subViewMove(isHorizon ? target - scrolloff : 0, isHorizon ? 0 : target - scrolloff);
	}

	@Override
	public boolean onTouchEvent(int type, int v_x, int v_y)
	{
		int pos = isHorizon ? v_x : v_y;
		if (type == 1)
		{
			isTouching = Tool.isPointInRect(v_x, v_y, x, y, w, h);
			isDragging = false;
			downPos = lastPos = pos;
			if (!isTouching)
				return false;
			super.onTouchEvent(type, v_x, v_y);
			return true;
		}
		if (!isTouching)
			return false;
		if (type == 2 && !isDragging && Math.abs(pos - downPos) > DRAG_SLOP)
		{
			isDragging = true;
			super.onTouchEvent(4, v_x, v_y);
		}
		if (isDragging)
		{
			if (type == 2)
				scrollBy(pos - lastPos);
		}
		else
		{
			super.onTouchEvent(type, v_x, v_y);
		}
		lastPos = pos;
		if (type == 3 || type == 4)
			isTouching = false;
		return true;
	}
}
