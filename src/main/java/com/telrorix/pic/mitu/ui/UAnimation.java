/*
 * Cycles through a list of UImage frames, drawing one per draw call, moving to the next frame
 * after nine calls and wrapping back to the first.
 */
package com.telrorix.pic.mitu.ui;

import android.graphics.Canvas;

import java.util.Vector;

public class UAnimation extends UView
{
	private int gameIndex;
	Vector<UImage> vImages = new Vector<UImage>();
	private int playIndex = 0;
	private int maxGameIndex = 8;

	public UAnimation(int x, int y, Vector<UImage> vectorb)
	{
		this.x = x;
		this.y = y;
		vImages = vectorb;
		playIndex = 0;
	}

	@Override
	public void draw(Canvas canvas)
	{
		vImages.elementAt(playIndex).draw(canvas);
		gameIndex++;
		// gameIndex counts 1 to 9 before it resets, so each frame shows for maxGameIndex+1 = 9
		// draws; an empty vImages makes elementAt throw.
		if (gameIndex > maxGameIndex)
		{
			gameIndex = 0;
			playIndex++;
			if (playIndex >= vImages.size())
			{
				playIndex = 0;
			}
		}
	}
}
