/*
 * Loads one level pack: its manifest supplies the name and level count, then each numbered level
 * file is parsed into a LevelData and kept in order in vLevelDatas.
 */
package com.telrorix.pic.mitu.data;

import com.telrorix.pic.mitu.logicpic.Tool;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LevelDataManager {

    /**
     * 关卡包的名字
     */
    public String name;

    /**
     * 关卡包关卡数
     */
    public int numLevels;

    /**
     * 关卡包中关卡数据的容器。
     */
    public Vector<LevelData> vLevelDatas = new Vector<LevelData>();

    public LevelDataManager(String levelPackName) {

        String manifestData = Tool.GetTextFromAssetsFile("GameLevels/"+levelPackName + ".json");
        JSONTokener jsonParser = new JSONTokener(manifestData);
        JSONObject packObject;
        try {
            packObject = (JSONObject) jsonParser.nextValue();
            name = packObject.getString("name");
        	
            // numLevels stays 0 if parsing fails before this line, which leaves the pack with no
            // levels.
            numLevels = packObject.getInt("numLevels");

            vLevelDatas.removeAllElements();

            // File names pad levels below 10 to two digits: for pack Animals, level 7 reads
            // GameLevels/Animals/Animals07.json and level 12 reads Animals12.json.
            for (int i = 1; i <= numLevels; i++) {
            	String levelFileString="GameLevels/"+levelPackName+"/"+levelPackName;
            	if(i<10)
            	{
            		levelFileString+="0"+i+".json";
            		
            	}else
            	{
            		levelFileString+=i+".json";
            	}
                
                LevelData levelData = new LevelData(levelFileString);
                levelData.level=i;//第几关，（1开始的）
                vLevelDatas.add(levelData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * id is 0-based while LevelData.level is 1-based, so id 0 returns level 1; an id outside the
     * vector makes elementAt throw.
     */
    public LevelData getLevelDataByid(int id) {
        return vLevelDatas.elementAt(id);
    }
}
