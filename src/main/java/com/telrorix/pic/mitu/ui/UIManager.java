/*
 * Keeps an ordered list of top-level views and draws and updates the visible ones in insertion
 * order, so later views are painted on top. Touches go in reverse order, and the topmost visible
 * view that returns true consumes the event. Screen coordinates are divided by the
 * physical-to-logical width ratio, and actions are mapped to the integer types UButton expects.
 */
package com.telrorix.pic.mitu.ui;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.telrorix.pic.mitu.logicpic.Tool;

import java.util.Vector;

public class UIManager
{

	Vector<UView> groupsVector = new Vector<UView>();

	public void Draw(Canvas canvas)
	{
		for (int i = 0; i < groupsVector.size(); i++)
		{
			UView gv = groupsVector.elementAt(i);
			if (gv.isShow)
			{
				canvas.save();
				// Each view draws relative to its own x,y; save and restore keep one view's
				// translation from leaking into the next.
				canvas.translate(gv.x, gv.y);
				gv.draw(canvas);
				canvas.restore();
			}
		}
	}

	public void onUpdate(int updateInterval)
	{
		for (int i = 0; i < groupsVector.size(); i++)
		{
			UView gv = groupsVector.elementAt(i);
			if (gv.isShow)
			{
				gv.onUpdate(updateInterval);
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event)
	{
		int v_x,v_y;
		int type=0;
		v_x= (int) (event.getX());
		v_y= (int) (event.getY());
		// Both axes use the width ratio. Example: a 720-pixel-wide screen gives 1.5, so a touch at
		// (300,600) becomes (200,400).
		float scaleX = Tool.screenWidth * 1.0f / Tool.screenWidthC;
		
		v_x = (int) (v_x / scaleX);//逻辑尺寸
		v_y = (int) (v_y / scaleX);
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			type= 1;
			break;
		case MotionEvent.ACTION_UP:
			type= 3;
			break;
		case MotionEvent.ACTION_MOVE:
			type= 2;
			break;
		case MotionEvent.ACTION_CANCEL:
			type= 4;
			break;
		default:
			// Any other action, such as a secondary pointer event, is passed on as a down (type
			// 1).
			type= 1;
			break;
		}
		for (int i = groupsVector.size() - 1; i >= 0; i--)
		{
			UView gv = groupsVector.elementAt(i);
			if (gv.isShow)
			{
				if (gv.onTouchEvent(type, v_x, v_y) == true)
					return true;
			}

		}
		return false;
	}

	public void addGroup(UView uGroupView)
	{
		groupsVector.add(uGroupView);
	}

	public void deleteAllGroup()
	{
		groupsVector.removeAllElements();
	}

	public void deleteGroup(UView uGroupView)
	{
		groupsVector.remove(uGroupView);
	}

	public UView getGroupByID(String id)
	{
		for (int i = 0; i < groupsVector.size(); i++)
		{
			UView gv = groupsVector.elementAt(i);
			if (gv.id.equals(id) == true)
			{
				return gv;
			}
		}
		return null;
	}

	// 返回最上层可见的视图
	public UView getTopGroup()
	{
		// Searches from the end, matching the touch order, so the last added visible view wins.
		for (int i = groupsVector.size() - 1; i >= 0; i--)
		{
			UView gv = groupsVector.elementAt(i);
			if (gv.getIsShow())
			{
				return gv;
			}
		}
		return null;
	}
}
