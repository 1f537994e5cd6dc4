package com.telrorix.pic.mitu.logicpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrorix.pic.mitu.data.Data;
import com.telrorix.pic.mitu.ui.UScrollView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MenuTest extends GameTestBase {

    private UScrollView packScroll() {
        return get(GameUILogic.getInstance(), "packScrollView");
    }

    /** The packs, their progress and stars, a sideways scroll that is kept, and back to the menu. */
    @Test
    public void packListShowsPacksScrollsAndKeepsItsPlace() {
        toPackList();
        assertEquals("pack", top());
        List<String> labels = topLabels();
        assertTrue(labels.containsAll(Arrays.asList("新手", "动物", "物品", "世界", "电影", "大图", "1/8", "0/36")));
        assertEquals(2, Collections.frequency(labels, "选择"));
        assertEquals(4, Collections.frequency(labels, "未开启"));
        assertTrue(labels.containsAll(Arrays.asList("15", "40", "80", "100")));
        assertEquals("1", labels.get(labels.size() - 1));
        tap(560, 600);
        assertEquals("pack", top());
        drag(400, 300, 380, 300, 200, 300, 100, 300);
        assertEquals(-280, packScroll().getScrolloff());
        tap(70, 600);
        assertEquals("LevelList", top());
        tap(40, 41);
        assertEquals(-280, packScroll().getScrolloff());
        tap(40, 41);
        assertEquals("main", top());
    }

    /** A pack opens when bought or when the stars reach its threshold, and not one star before. */
    @Test
    public void packsOpenAtTheirStarThreshold() {
        toPackList();
        for (int j = 0; j < 13; j++) Data.gameLevelData[1][j] = 1;
        GameUILogic.getInstance().showPackList();
        assertEquals(2, Collections.frequency(topLabels(), "选择"));
        Data.gameLevelData[1][13] = 1;
        GameUILogic.getInstance().showPackList();
        assertEquals(3, Collections.frequency(topLabels(), "选择"));
        Data.gamePackData[5] = 1;
        GameUILogic.getInstance().showPackList();
        assertEquals(4, Collections.frequency(topLabels(), "选择"));
        assertEquals("14/36", topLabels().get(topLabels().indexOf("动物") + 1));
    }

    /** Five pages, a tap a page, closed after the fifth, and page 1 again when reopened. */
    @Test
    public void howToPlayTurnsFivePages() {
        toPackList();
        tap(430, 41);
        assertEquals("helpui", top());
        for (int page = 1; page <= 5; page++) {
            assertTrue(topLabels().contains(page + "/5"));
            tap(240, 400);
        }
        assertEquals("pack", top());
        tap(430, 41);
        assertTrue(topLabels().contains("1/5"));
    }

    /** Rows with hidden titles and difficulty, a scroll that is kept after a level, and back. */
    @Test
    public void levelListShowsLevelsAndKeepsItsPlace() {
        Data.level = 1;
        startToMenu();
        Data.gameLevelData[1][1] = 1;
        tap(240, 475);
        tap(340, 600);
        assertEquals("LevelList", top());
        List<String> labels = topLabels();
        assertEquals("Level 01 - ??????", labels.get(0));
        assertEquals("Level 02 - 小狗", labels.get(2));
        assertEquals(0xff20b2aa, colorOf("5x5 简单"));
        assertEquals(0xffcd853f, colorOf("10x10 普通"));
        assertEquals(0xffcd3700, colorOf("15x15 困难"));
        drag(240, 600, 240, 580, 240, 400, 240, 300);
        assertEquals(-300, GameUILogic.getInstance().levelList.getScrolloff());
        tap(240, 180);
        assertEquals("gameui", top());
        assertEquals(5, GameUILogic.getInstance().gameLevelData.level);
        tap(460, 20);
        tap(103, 398);
        assertEquals("LevelList", top());
        assertEquals(-300, GameUILogic.getInstance().levelList.getScrolloff());
        tap(40, 41);
        assertEquals("pack", top());
    }

    /** The back key goes from the level list to the packs, to the menu, then quits. */
    @Test
    public void backKeyWalksBackToTheMenuThenQuits() {
        toLevelList(1);
        back();
        assertEquals("pack", top());
        back();
        assertEquals("main", top());
        back();
        idle();
        assertTrue(main.isFinishing());
    }
}
