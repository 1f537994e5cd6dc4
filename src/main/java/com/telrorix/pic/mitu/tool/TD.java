/*
 * Empty static hooks for ad, purchase and reward events; calling any of them has no effect.
 */
package com.telrorix.pic.mitu.tool;

public class TD
{
	
	public static void onymVideoAD(String adName) {}

	public static void onymspotAD(String string) {}
	public static void onPurchase()
	{
	}

	public static void onReward(int currency)
	{
	}
}
