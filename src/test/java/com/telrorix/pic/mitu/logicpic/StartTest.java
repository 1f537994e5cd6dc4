package com.telrorix.pic.mitu.logicpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.WindowManager;

import com.telrorix.pic.mitu.Constansts;
import com.telrorix.pic.mitu.data.Data;
import com.telrorix.pic.mitu.data.LevelData;
import com.telrorix.pic.mitu.data.LevelDataManager;
import com.telrorix.pic.mitu.data.LevelManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class StartTest extends GameTestBase {

    /** Job 1: launcher, login, logo, then the main menu on the first frame. */
    @Test
    public void startShowsLogoThenMainMenu() {
        start();
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(view, shadowOf(main).getContentView());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Constansts.VIVO_MUID.isEmpty());
        assertTrue(get(MainActivity.class, "isVideoAdLoad"));
        assertEquals(Arrays.asList("Loading..."), topLabels());
        frame();
        assertEquals("main", top());
        assertEquals(Arrays.asList("服务协议", "隐私政策"), topLabels());
    }

    /** The six packs load in LeveManager's order, each level a rectangular 0/1 grid. */
    @Test
    public void sixPacksLoadWithRectangularGrids() {
        start();
        String[] folders = {"First_Steps", "Animals", "Objects", "World", "Movies", "Big_Levels"};
        int total = 0;
        for (int p = 0; p < 6; p++) {
            LevelDataManager pack = LevelManager.getInstance().getLevelDataManager(p);
            assertFalse(pack.name.isEmpty());
            assertEquals(pack.numLevels, pack.vLevelDatas.size());
            assertEquals(pack.numLevels, Data.gameLevelData[p].length);
            assertTrue(p == 0 || pack.numLevels >= 35);
            total += pack.numLevels;
            for (LevelData level : pack.vLevelDatas) {
                assertEquals(folders[p], level.packString);
                for (int[] row : level.gridData) {
                    assertEquals(level.gridData[0].length, row.length);
                    for (int v : row) assertTrue(v == 0 || v == 1);
                }
            }
        }
        assertTrue(total <= 580);
    }
}
