/*
 * Holds the game's progress in static fields and saves it to a fixed 1024-byte file in app
 * storage. Creating the singleton picks a random offset for the hint counter and sizes one
 * progress array per level pack from LevelManager, so the packs must load first. saveGameData and
 * LoadGameData share one byte layout: volumes at bytes 1 and 2, the hint count at 3 to 6, pack
 * flags at 10 to 15, per-level bytes from 20 in pack order, and the current level at 600 to 603.
 */
package com.telrorix.pic.mitu.data;

import com.telrorix.pic.mitu.logicpic.MainActivity;
import com.telrorix.pic.mitu.logicpic.Tool;
import com.telrorix.pic.mitu.sound.SoundManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

public class Data {
	
	private static Data data;
	
	public static boolean isSoundEffect=true;
	public static boolean isSoundOpen=true;
	
	public static int level;
	
	public static byte[][] gameLevelData;
	
	// 所有包解锁需要的星星数
	public static byte[] gamePackLockStarNum = new byte[] { 0, 1, 15, 40, 80,100 };
	//所有包解锁需要的消耗的积分数
	public static  int[] packLockjifenNum = new int[] { 0, 100,500,600,700,888 };
	
	public static byte[] gamePackData = new byte[6];
	
	Random rnd = new Random(); 
	
	
	/**
	 * The first call runs init and so builds gameLevelData; later calls return the same object.
	 */
	public static Data GetInstance()
	{
		if(data==null)
		{
			data=new Data();
		}
		return data;
	}
	
	private Data()
	{
		init();
	
	}
	

	/**
	 * Stored minus ranNum, so the field alone is not the hint count; read it through getLightNum.
	 */
	private static int lightNum = 10;//提示默认次数
	final static int lightStartNum = 10;//提示起始次数
	static int ranNum=5;//随机值
	
	/**
	 * MainActivity grants the amount at index 0 after a rewarded video.
	 */
	public static int[] lightGetNum=new int[]{2,5,10,15,20,30};//获取提示数量
	public static int[] useJifen=new int[]{0,150,290,420,550,800};
	
	private  void init()
	{
		
		ranNum = rnd.nextInt(10);//随机一个0到9，内部计数先减去，getLightNum()时再加回
		// Example: ranNum 3 gives lightNum 7, and getLightNum returns 7 + 3 = 10, the start count.
		lightNum = lightStartNum -ranNum;
		initGameLevelData();
		
	}
	
	public static  int getLightNum(){ return lightNum+ranNum; }
	
	/**
	 * Saves at once so a spent hint survives a restart; addLight does not save by itself.
	 */
	public static void useALight(){ lightNum--; saveGameData();}; 
	
	public static void addLight(int num){lightNum+=num;};
	
	public  void initGameLevelData()
	{
		// Each level gets one byte, sized from its pack's numLevels; LoadGameData uses these
		// lengths to know how many bytes to read back.
		Data.gameLevelData = new byte[6][];
		
		for ( int i = 0; i < 6; i ++ )
		{
			LevelDataManager dataManager = LevelManager.getInstance().getLevelDataManager(i);
			Data.gameLevelData[i] = new byte[dataManager.numLevels];
		}

		// Pack 0 gets flag 1 by default, matching its zero entries in both lock tables.
		Data.gamePackData[0] = 1;

	}
	public static void saveGameData()
	{
		// Bytes never written, byte 0 among them, stay 0 in the file.
		byte[] data = new byte[1024];

		data[1] = (byte) SoundManager.GetBackgroundMusicVolume();
		data[2] = (byte) SoundManager.GetEffectVolume();
	
		// Writes the real count, with ranNum added back, big-endian into bytes 3 to 6;
		// LoadGameData subtracts whatever ranNum is current then.
		intToBytes(data,3,getLightNum());
		
		for ( int i = 0; i < 6; i ++ )
		{
			data[10 + i] = Data.gamePackData[i];
		}

		// Levels follow pack after pack in LevelManager's index order, so a change in pack order
		// or size moves every later byte.
		short index = 20;

		for ( int i = 0; i < 6; i ++ )
		{
			for ( int j = 0; j < Data.gameLevelData[i].length; j ++ )
			{
				data[index++] = Data.gameLevelData[i][j];
			}
		}
		
		intToBytes(data,600,level);
		try
		{
			
			// Overwrites the whole file on each save; any I/O failure is logged and never reaches
			// the caller.
			FileOutputStream fos=new FileOutputStream(MainActivity.context.getFilesDir()+"/gamedata.sav");
			fos.write(data);
			fos.flush();
			fos.close();
		}
		catch (Exception ex)
		{
			Tool.Log("save error");
			ex.printStackTrace();
		}
	
	}

	public void LoadGameData()
	{
		
		FileInputStream fis=null;
		
		try
		{
			// If the file is missing, openFileInput throws and the method returns, keeping the
			// defaults from init.
			fis=MainActivity.context.openFileInput("gamedata.sav");
		}
		catch(Exception ex)
		{
			try
			{
				Tool.Log("error 0 ");
				ex.printStackTrace();
				
				return;
			}
			catch(Exception e)
			{
				return;
			}
		}

		int fisLength;
		try
		{
			fisLength=fis.available();
		}
		catch(Exception ex)
		{
			return;
		}
		
		// allocate buffer based on length of file
		byte[] gameData = new byte[fisLength];
		// read and set data
		try
		{
			fis.read(gameData);
			fis.close();
		}
		catch(Exception ex)
		{
			Tool.Log("error 1 ");
			return;
		}
		
		// Only a stored value of exactly 1 turns sound on; the raw value still goes to
		// SoundManager as the volume.
		if ( gameData[1] == 1 ) {
			isSoundOpen = true;
		} else {
			isSoundOpen = false;
		}
		SoundManager.SetBackgroundMusicVolume(gameData[1]);
		if ( gameData[2] == 1 ) {
			isSoundEffect = true;
		} else {
			isSoundEffect = false;
		}
		SoundManager.SetEffectVolume(gameData[2]);
		
		// Turns the saved real count back into the offset form; e.g. saved 12 with ranNum 5 gives
		// lightNum 7.
		lightNum = bytesToInt( gameData, 3 ,false)-ranNum;
		
		for ( int i = 0; i < 6; i ++ )
		{
			Data.gamePackData[i] = gameData[10 + i];
		}

		short index = 20;

		for ( int i = 0; i < 6; i ++ )
		{
			for ( int j = 0; j < Data.gameLevelData[i].length; j ++ )
			{
				// Reads as many bytes per pack as the current gameLevelData lengths, mirroring the
				// loop in saveGameData.
				Data.gameLevelData[i][j] = gameData[index++];
			}
		}
		
		level = bytesToInt( gameData, 600,false );
	}
	
	public  void firstPlayGame()
	{
		
	}
	
	/**
	 * 将int数值按（高位在前，低位在后）的顺序写入byte数组的四个字节，和bytesToInt（）配套使用
	 * 
	 * @param data
	 *            目标byte数组
	 * @param offset
	 *            从数组的第offset位开始写入
	 * @param value
	 *            要转换的int值
	 */
	static void intToBytes( byte[] data,int offset,int value )
	{
		// Example: 300 is 0x0000012C and is written as 0, 0, 1, 44.
		data[offset] = (byte) ((value >>> 24) & 0xFF);
		data[offset + 1] = (byte) ((value >>> 16) & 0xFF);
		data[offset + 2] = (byte) ((value >>> 8) & 0xFF);
		data[offset + 3] = (byte) (value & 0xFF);
	}
	
	/**
	 * byte数组中取int数值，littleEndian为false时按(高位在前，低位在后)的顺序，和intToBytes()配套使用
	 * 
	 * @param src
	 *            byte数组
	 * @param offset
	 *            从数组的第offset位开始
	 * @param littleEndian
	 *            为true时按(低位在前，高位在后)的顺序
	 * @return int数值
	 */
	static int bytesToInt( byte[] src, int offset, boolean littleEndian)
	{
		int value;
		// The & 0xFF masks keep a negative byte from sign-extending over the higher bits; byte -1
		// adds 255.
		if(!littleEndian)
			value = ((src[offset] & 0xFF) << 24 | (src[offset + 1] & 0xFF) << 16 | (src[offset + 2] & 0xFF) << 8 | (src[offset + 3] & 0xFF));
		else
			value = ((src[offset + 3] & 0xFF) << 24 | (src[offset + 2] & 0xFF) << 16 | (src[offset + 1] & 0xFF) << 8 | (src[offset ] & 0xFF));
		return value;
	}

	
}
