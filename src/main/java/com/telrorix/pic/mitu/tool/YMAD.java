/*
 * Static ad and points switches whose public flags callers may flip, but every method body is
 * empty or only returns early, so no ad is shown and no points change.
 */
package com.telrorix.pic.mitu.tool;

import android.app.Activity;

public class YMAD
{
	public static YMAD ymad;
	public static int jifenpoint;
	public static boolean isShowAD=true;
	public static boolean isShowVideoAD=true;
	static Activity activity;
	public static boolean isShowJifen;
	public static boolean isShowTuiJianVideoAD=true;
	
	public static void  openOfferswall ()
	{}

	public static void Init(Activity activity2)
	{
	}
	private static void setVideoAd()
	{	
	}
	private static void setjifen()
	{
	}

	public static void showads()
	{
		if (!isShowAD)
		{
			return;
		}
	}
	public static void usePoints(int points)
	{
	}
	public static void awardPoints(int points)
	{
	}
	public static void showVideoAD() 
	{
		// Both flags must be true to get past these checks, and after them the method does nothing
		// more.
		if (isShowAD)
		{
			if(!isShowVideoAD)
			{
				return;
			}
		}
		else {
			return;
		}
	}
	public static void onDestroy() {
	}
	
}
