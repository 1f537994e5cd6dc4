/*
 * Loads one level from a JSON asset: the title, pack, difficulty and icon strings, plus a grid of
 * integer rows that may differ in length. On a JSONException the trace is printed and any field
 * not yet parsed stays null.
 */
package com.telrorix.pic.mitu.data;

import com.telrorix.pic.mitu.logicpic.Tool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class LevelData {

    /**
     * 关卡颜色信息矩阵二维数组。
     */
    public int[][] gridData;

    /**
     * 关卡标题
     */
    public String titleString;

    /**
     * 所属包名
     */
    public String packString;

    /**
     * 关卡难度单词
     */
    public String difficultyString;

    /**
     * 关卡的缩略图
     */
    public String iconString;
    
    /**
     * LevelDataManager sets this after construction, counting from 1; otherwise it stays 0.
     */
    public int level=0;

    public LevelData(String fileString) {
    	String text = Tool.GetTextFromAssetsFile(fileString);
        JSONTokener jsonParser = new JSONTokener(text);
        // 此时还未读取任何json文本，直接读取就是一个JSONObject对象。
        JSONObject levelObject;
        try {
            levelObject = (JSONObject) jsonParser.nextValue();
            // 接下来的就是JSON对象的操作了
            titleString = levelObject.getString("title");
            packString = levelObject.getString("pack");
            difficultyString = levelObject.getString("difficulty");
            iconString = levelObject.getString("icon");
            JSONArray jaArray = levelObject.getJSONArray("grid");
            // Each inner array becomes one row; e.g. [[1,0],[2]] gives gridData[0] = {1,0} and
            // gridData[1] = {2}.
            gridData = new int[jaArray.length()][];
            for (int i = 0; i < jaArray.length(); i++) {
                JSONArray jArray1 = jaArray.getJSONArray(i);
                gridData[i] = new int[jArray1.length()];
                for (int j = 0; j < jArray1.length(); j++) {
                    gridData[i][j] = jArray1.getInt(j);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
