/*
 * Static helpers shared by the UI code. They hold the physical screen size against a fixed 480x800
 * logical size, and test points and rectangles against rectangles and circles. They also load text
 * and bitmaps from the app's assets, undoing a per-byte XOR with each byte's index, and save or
 * recolour bitmaps. Asset loading goes through RSplashActivity.app, so that object must exist
 * before any load.
 */
package com.telrorix.pic.mitu.logicpic;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.telrorix.pic.mitu.RSplashActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Tool
{
	public static int screenHeight;
	public static int screenWidth;
	public static int screenHeightC=800;
	public static int screenWidthC= 480;
	/**
	 * Stores the real screen size; UIManager divides touch coordinates by
	 * screenWidth/screenWidthC, so screenWidth stays 0 until this runs.
	 */
	public static void setWH(int width, int height)
	{
		screenWidth=width;
		screenHeight=height;
	}
	public static String Tag="logicpic";
	// 判断点在矩形中
	public static boolean isPointInRect(int x, int y, int r_x, int r_y, int r_w, int r_h)
	{
		// Edges count as inside: with r_x=10 and r_w=5, both x=10 and x=15 pass.
		if (x >= r_x && x <= r_x + r_w && y >= r_y && y <= r_y + r_h)
		{
			return true;
		}
		return false;
	}

	// 判断点在圆形中
	public static boolean isPointInArc(int x, int y, int r, int a_x, int a_y)
	{
		// Compares squared distances, so no square root is needed, and the test is symmetric, so
		// either point may be the centre. Example: centre (0,0), r=5 and point (3,4) give 9+16=25,
		// which is not above 25, so the point is inside.
		if ((a_x - x) * (a_x - x) + (a_y - y) * (a_y - y) <= r * r)
			return true;
		return false;
	}

	// 判断两个矩形相交
	public static boolean isRectInRect(int s_x, int s_y, int s_w, int s_h, int s_x2, int s_y2, int s_w2, int s_h2)
	{
		// Reports overlap when any corner of either rectangle lies inside the other, edges
		// included; the first rectangle's corners are tried against the second, then the reverse.
		if (isPointInRect(s_x, s_y, s_x2, s_y2, s_w2, s_h2) == true)
			return true;
		if (isPointInRect(s_x + s_w, s_y, s_x2, s_y2, s_w2, s_h2) == true)
			return true;
		if (isPointInRect(s_x, s_y + s_h, s_x2, s_y2, s_w2, s_h2) == true)
			return true;
		if (isPointInRect(s_x + s_w, s_y + s_h, s_x2, s_y2, s_w2, s_h2) == true)
			return true;
		if (isPointInRect(s_x2, s_y2, s_x, s_y, s_w, s_h) == true)
			return true;
		if (isPointInRect(s_x2 + s_w2, s_y2, s_x, s_y, s_w, s_h) == true)
			return true;
		if (isPointInRect(s_x2, s_y2 + s_h2, s_x, s_y, s_w, s_h) == true)
			return true;
		if (isPointInRect(s_x2 + s_w2, s_y2 + s_h2, s_x, s_y, s_w, s_h) == true)
			return true;
		return false;
	}

	// 判断矩形、圆形相交
	public static boolean isRectInArc(int Arc_x, int Arc_y, int Arc_r, int Rect_x, int Rect_y, int Rect_w, int Rect_h)
	{
		// Passes the circle centre as the point and each rectangle corner as the second point, so
		// the result is true when some corner lies within Arc_r of the centre.
		if (isPointInArc(Arc_x, Arc_y, Arc_r, Rect_x, Rect_y) == true)
			return true;
		if (isPointInArc(Arc_x, Arc_y, Arc_r, Rect_x + Rect_w, Rect_y) == true)
			return true;
		if (isPointInArc(Arc_x, Arc_y, Arc_r, Rect_x, Rect_y + Rect_h) == true)
			return true;
		if (isPointInArc(Arc_x, Arc_y, Arc_r, Rect_x + Rect_w, Rect_y + Rect_h) == true)
			return true;
		return false;
	}

	
	public static String GetTextFromAssetsFile(String fileName){

		InputStream is;
		String text = null;
        try {
            is = RSplashActivity.app.getAssets().open(fileName);
           
			int len=is.available();
			
            byte[] buffer = new byte[len];
            
            is.read(buffer);
            is.close();
            
            // 每个字节与其下标异或解码
            for (int i = 0; i < len; i++) {
            	// The compound assignment narrows i to a byte, so from index 256 on the pattern
            	// repeats: i=300 uses 44.
            	buffer[i] ^= i;
			}
            // The decoded bytes are read as GB2312; on any IOException the method returns null
            // instead.
            text = new String(buffer, "GB2312");
        } catch (IOException e) {
        	
            e.printStackTrace();
            
        }
        return text;
	}
	
	public static Bitmap getImageFromAssetsFile(String fileName)  
	{  
		Log("getImageFromAssetsFile="+fileName);
	    Bitmap image = null;  
	    AssetManager am = RSplashActivity.app.getResources().getAssets();  
	  
	    try  
	    {  
	        InputStream is = am.open(fileName); 
	        Log.e("hel", "getImageFromAssetsFile: "+fileName);
	        
	        int len=is.available();
			
            byte[] buffer = new byte[len];
            
            is.read(buffer);
            is.close();
            
            // 仅前100个字节与其下标异或解码
            for (int i = 0; i <100&& i < len; i++) {
            	buffer[i] ^= i;
			}
	        // Returns null when opening fails or when BitmapFactory cannot decode the bytes.
	        image = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);  
	  
	    }  
	    catch (IOException e)  
	    {  
	 
	        e.printStackTrace();  
	    }  
	    return image;  
	} 
	
	public static boolean save(Bitmap bm, File f, Bitmap.CompressFormat format, int quality, boolean recycle)
	{
		OutputStream stream = null;
		boolean result = false;
		try
		{
			stream = new BufferedOutputStream(new FileOutputStream(f));
			// The result is what compress reports, or false when the file cannot be opened; the
			// finally block closes the stream either way.
			result = bm.compress(format, quality, stream);

			if (recycle && !bm.isRecycled())
				bm.recycle();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	private static final int REVERSE_LENGTH = 100;

	public final static Bitmap createRGBImage(Bitmap tempBitmap, int backC)
	{
		int g_width = tempBitmap.getWidth();
		int g_height = tempBitmap.getHeight();
		int[] img_buf = new int[g_width * g_height];
		int k = 0;

		// 逐点读取tempBitmap点阵，白色替换为backC
		for (int i = 0; i < g_height; i++)
		{
			for (int j = 0; j < g_width; j++)
			{
				int tempIntRGB = tempBitmap.getPixel(j, i);
				// -1 is 0xFFFFFFFF, opaque white, so those pixels become backC. Pixels fill
				// img_buf row by row, so pixel (j,i) lands at i*width+j.
				if (tempIntRGB == -1)
				{
					tempIntRGB = backC;
				}
				img_buf[k++] = tempIntRGB;
			}
		}
		tempBitmap = Bitmap.createBitmap(img_buf, g_width, g_height, Bitmap.Config.ARGB_4444);

		return tempBitmap;
	}
	
	/**
	 * The body is empty, so every Tool.Log message is dropped.
	 */
	public static void Log(String msg)
	{
	}

	
}
