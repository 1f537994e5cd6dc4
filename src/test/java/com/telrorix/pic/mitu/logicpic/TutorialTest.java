/*
 * Follows the tutorial from a fresh start through First_Steps levels 1 to 5. stepThrough() taps
 * until the stephelp group hides, recording Gamemanager.helpIndex after each frame. winAndGoNext()
 * solves, waits out the win screen and taps Next, so each level's steps are checked right after
 * the previous win. The test also checks the cells the tutorial fills itself, and that level 5's
 * hint sweep costs no hint.
 */
package com.telrorix.pic.mitu.logicpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.telrorix.pic.mitu.data.Data;
import com.telrorix.pic.mitu.data.LevelManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TutorialTest extends GameTestBase {

    /** Taps through the step tutorial, a frame after each tap, and lists the pointer each step shows. */
    private List<Integer> stepThrough() {
        List<Integer> pointers = new ArrayList<>();
        // Loops for as long as the group shows, so a tutorial that never closes keeps the test
        // running.
        while (ui().getGroupByID("stephelp").getIsShow()) {
            tap(240, 400);
            frame();
            pointers.add(Gamemanager.helpIndex);
        }
        return pointers;
    }

    private void winAndGoNext() {
        solve();
        // 80 frames of win animation plus one for the win screen, as in PlayTest.
        frames(81);
        assertEquals("gamewin", top());
        // The Next button on the win screen.
        tap(336, 651);
    }

    /** Play on a first start opens level 1 of First_Steps with the step tutorial, up to level 5's hint sweep. */
    @Test
    public void firstPlayRunsTheTutorialThroughLevelFive() {
        startToMenu();
        tap(240, 475);
        assertEquals("stephelp", top());
        // assertEquals on two int[][] compares with equals, which for arrays is identity, so
        // gm().gamedata must be the very grid the level holds.
        assertEquals(LevelManager.getInstance().getLevelDataManager(0).getLevelDataByid(0).gridData, gm().gamedata);
        assertEquals("你好！欢迎光临 像素拼图", topLabels().get(0));
        // One entry per tap; the last tap closes the group.
        assertEquals(Arrays.asList(0, 0, 11, 12, 13, 14, 0), stepThrough());
        assertEquals("gameui", top());
        winAndGoNext();

        assertEquals(Arrays.asList(21, 22, 0, 23, 0, 0), stepThrough());
        // The tutorial's own steps filled and marked these cells, since the test has not tapped
        // the grid.
        int[][] p = gm().playData;
        assertArrayEquals(new int[] {2, 2, 1, 2, 2}, p[0]);
        for (int r = 1; r < 5; r++) assertArrayEquals(new int[] {1, 1}, new int[] {p[r][1], p[r][2]});
        winAndGoNext();

        assertEquals(Arrays.asList(31, 0), stepThrough());
        assertArrayEquals(new int[] {1, 1, 2, 1, 1}, gm().playData[4]);
        winAndGoNext();

        assertEquals(Arrays.asList(0, 41, 42, 0, 43, 0, 0), stepThrough());
        assertArrayEquals(new int[] {1, 1, 1, 1, 2}, gm().playData[2]);
        assertArrayEquals(new int[] {1, 1}, new int[] {gm().playData[1][0], gm().playData[3][0]});
        winAndGoNext();

        // Taken before the sweep to show that the sweep spends no hint.
        int hints = Data.getLightNum();
        assertEquals(Arrays.asList(0, 0, 0, 0), stepThrough());
        assertEquals(Gamemanager.STATE_GAME_LIGHT_TOUCH, Gamemanager.currentGamestate);
        assertEquals(hints, Data.getLightNum());
        assertFalse(ui().getGroupByID("stephelp").getIsShow());
        // With four levels won on this fresh start, the counter reads 4.
        assertEquals(4, Data.level);
    }
}
