/*
 * Singleton that loads all six level packs the first time it is requested and maps pack indexes 0
 * to 5 onto them. Data and GameView reach the packs only through getInstance.
 */
package com.telrorix.pic.mitu.data;

import com.telrorix.pic.mitu.logicpic.Tool;

public class LevelManager {

	private static LevelManager manager;

	public LevelDataManager first_Steps_DataManager;
	public LevelDataManager animals_DataManager;
	public LevelDataManager objects_DataManager;
	public LevelDataManager world_DataManager;
	public LevelDataManager movies_DataManager;
	public LevelDataManager big_Levels_DataManager;

	public static LevelManager getInstance() {
		if (manager == null) {
			manager = new LevelManager();
		}
		return manager;
	}

	private LevelManager() {
		initData();
	}

	public void initData() {

		// Times the full load of all six packs and logs it in milliseconds.
		long startmillis = System.currentTimeMillis();
		first_Steps_DataManager = new LevelDataManager("First_Steps");
		animals_DataManager = new LevelDataManager("Animals");
		objects_DataManager = new LevelDataManager("Objects");
		world_DataManager = new LevelDataManager("World");
		movies_DataManager = new LevelDataManager("Movies");
		big_Levels_DataManager = new LevelDataManager("Big_Levels");
		long usetime = System.currentTimeMillis() - startmillis;
		Tool.Log("LevelManager initData time" + usetime);
		
	}

	/**
	 * This index order sets the order in which Data lays out its per-level save bytes; any id
	 * outside 0 to 5 returns null.
	 */
	public LevelDataManager getLevelDataManager(int id) {

		if (id == 0) {
			return first_Steps_DataManager;
		} else if (id == 1) {
			return animals_DataManager;
		} else if (id == 2) {
			return objects_DataManager;
		} else if (id == 3) {
			return world_DataManager;
		} else if (id == 4) {
			return movies_DataManager;
		} else if (id == 5) {
			return big_Levels_DataManager;
		} else {
			return null;
		}

	}

}
