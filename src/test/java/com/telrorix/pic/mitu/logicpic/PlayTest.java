/*
 * Drives levels through taps and drags, then checks the play grid, the clue texts and their
 * colours, the win, and the screens that follow it. Clues are read back from the drawn-text list
 * the base class records. clues() runs a frame and keeps the texts placed before the grid along
 * one line, ordered by distance. runs() builds the expected clue list from a solution line.
 * texts() and colors() reduce the found clues to something that can be compared. The taps at y 711
 * switch modes or restart, as each test's asserts show.
 */
package com.telrorix.pic.mitu.logicpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrorix.pic.mitu.data.Data;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class PlayTest extends GameTestBase {
    /**
     * The tests expect clues in DARK while a column's cells differ from its solution and in LIGHT
     * once they match. clues() drops texts drawn in 0xffffffff, since they are not clues.
     */
    private static final int DARK = 0xff303030, LIGHT = 0xff696969;

    /** The clue texts drawn beside row r (column false) or above column c, in reading order, with their colours. */
    private TreeMap<Float, Object[]> clues(boolean column, int line) {
        // A fresh frame refills drawn, so the result reflects the latest taps. Each drawn entry is
        // read as text, x, y and colour.
        frame();
        TreeMap<Float, Object[]> out = new TreeMap<>();
        // start is the line's first pixel along the grid. For example, with blockWH 40 and
        // blockStartX 100, column 2 covers x from 180 up to but not including 220.
        int wh = gm().blockWH, start = (column ? gm().blockStartX : gm().blockStartY) + line * wh;
        for (Object[] t : drawn) {
            // along must fall inside the line's band, and across orders the clues. For a column
            // these are x and y; for a row, y and x.
            float x = (Float) t[1], y = (Float) t[2], along = column ? x : y, across = column ? y : x;
            // Only texts before the grid's top edge (for a column) or left edge (for a row) count,
            // so texts drawn over the grid itself are not taken.
            boolean beside = across < (column ? gm().blockStartY : gm().blockStartX);
            // Keying by across sorts the clues top to bottom or left to right. Two texts at the
            // same across value keep only the later one.
            if (beside && along >= start && along < start + wh && (Integer) t[3] != 0xffffffff) out.put(across, t);
        }
        return out;
    }

    private static List<String> runs(int[] line) {
        List<String> out = new ArrayList<>();
        int run = 0;
        // Running i one past the end flushes a run that reaches the last cell: [1,1,0,1] gives
        // "2", then "1" at i = 4. A line with no 1s gives an empty list, not "0".
        for (int i = 0; i <= line.length; i++) {
            if (i < line.length && line[i] == 1) run++;
            else if (run > 0) { out.add("" + run); run = 0; }
        }
        return out;
    }

    private List<String> texts(TreeMap<Float, Object[]> clues) {
        List<String> out = new ArrayList<>();
        // values() follows the TreeMap's key order, so the list comes out in reading order.
        for (Object[] t : clues.values()) out.add((String) t[0]);
        return out;
    }

    private Set<Integer> colors(TreeMap<Float, Object[]> clues) {
        // A TreeSet drops repeats, so a set holding one colour means every clue of the line has
        // that colour.
        Set<Integer> out = new TreeSet<>();
        for (Object[] t : clues.values()) out.add((Integer) t[3]);
        return out;
    }

    private int[] column(int[][] grid, int c) {
        // Takes the row count from grid.length and assumes every row has an index c.
        int[] out = new int[grid.length];
        for (int r = 0; r < grid.length; r++) out[r] = grid[r][c];
        return out;
    }

    /** Pen and X each toggle their own value, the buttons show the mode, a matched line lightens, restart clears. */
    @Test
    public void penXModesCluesAndRestart() {
        toLevel(1, 0);
        assertEquals(Gamemanager.STATE_GAME_PLAY, Gamemanager.currentGamestate);
        GameUILogic logic = GameUILogic.getInstance();
        // At the start the pen button's bitmapNormal is false and taps fill cells: one tap makes
        // 1, and a second clears it back to 0.
        assertFalse((Boolean) get(logic.penbutton, "bitmapNormal"));
        tapCell(0, 0);
        assertEquals(1, gm().playData[0][0]);
        tapCell(0, 0);
        assertEquals(0, gm().playData[0][0]);
        // After this tap the pen button reports bitmapNormal true and the X button false, and taps
        // toggle cells between 2 and 0.
        tap(284, 711);
        assertTrue((Boolean) get(logic.penbutton, "bitmapNormal"));
        assertFalse((Boolean) get(logic.xbutton, "bitmapNormal"));
        tapCell(1, 1);
        assertEquals(2, gm().playData[1][1]);
        tapCell(1, 1);
        assertEquals(0, gm().playData[1][1]);
        // This tap returns to filling, which the taps below rely on to put 1s into column 2.
        tap(196, 711);
        int[] solution = column(gm().gamedata, 2);
        // Column 2 starts dark and turns light once its solution cells are filled. It goes dark
        // again after the restart tap clears every cell to 0.
        assertEquals(Set.of(DARK), colors(clues(true, 2)));
        for (int r = 0; r < solution.length; r++) if (solution[r] == 1) tapCell(r, 2);
        assertEquals(Set.of(LIGHT), colors(clues(true, 2)));
        tap(402, 711);
        for (int[] row : gm().playData) assertArrayEquals(new int[row.length], row);
        assertEquals(Set.of(DARK), colors(clues(true, 2)));
    }

    /** The clues are the runs of the solution: above a column from the top, beside a row from the left. */
    @Test
    public void cluesAreTheRunsOfEachLine() {
        // assertEquals on the two lists needs the same count and order, so a missing, extra or
        // swapped clue fails.
        toLevel(1, 6);
        int[][] grid = gm().gamedata;
        for (int c = 0; c < grid[0].length; c++) assertEquals(runs(column(grid, c)), texts(clues(true, c)));
        for (int r = 0; r < grid.length; r++) assertEquals(runs(grid[r]), texts(clues(false, r)));
    }

    /** A drag keeps to the first cell's row or column, and paints only what the first cell became. */
    @Test
    public void dragFollowsTheFirstLine() {
        toLevel(1, 0);
        // (2,3) is filled first so the row 2 drag passes an already filled cell. cell(r, c) gives
        // the screen x and y of a cell.
        tapCell(2, 3);
        int[] a = cell(2, 0), b = cell(2, 1), diagonal = cell(3, 1), d = cell(2, 4), e = cell(3, 4);
        // The path leaves row 2 at (3,1) and returns at (2,4). The off-row points change nothing,
        // and (2,2) is never touched and stays empty, giving 1,1,0,1,1.
        drag(a[0], a[1], b[0], b[1], diagonal[0], diagonal[1], d[0], d[1], e[0], e[1]);
        assertArrayEquals(new int[] {1, 1, 0, 1, 1}, gm().playData[2]);
        assertEquals(0, gm().playData[3][1] + gm().playData[3][4]);
        int[] down = cell(0, 0), skew = cell(1, 1), below = cell(1, 0), further = cell(4, 0);
        // A vertical first step fixes column 0. (1,1) is ignored; (0,0), (1,0) and (4,0) fill;
        // (2,0) is already 1; and (3,0) stays 0.
        drag(down[0], down[1], skew[0], skew[1], below[0], below[1], further[0], further[1]);
        assertArrayEquals(new int[] {1, 1, 1, 0, 1}, column(gm().playData, 0));
        // Starting on the filled (2,0) clears it, so the drag clears (2,4) too. (2,1) and (2,3)
        // lie between them but are not touched, so they keep their 1.
        drag(a[0], a[1], d[0], d[1]);
        assertArrayEquals(new int[] {0, 1, 0, 1, 0}, gm().playData[2]);
        // In mark mode the drag along row 4 writes 2 into (4,1) and (4,3) only.
        tap(284, 711);
        int[] f = cell(4, 1), g = cell(4, 3);
        drag(f[0], f[1], g[0], g[1]);
        assertArrayEquals(new int[] {1, 2, 0, 2, 0}, gm().playData[4]);
    }

    /** The win, its animation, banner and screen, the level saved, and the win screen's three ways on. */
    @Test
    public void winShowsThePictureAndLeadsOn() {
        toLevel(1, 0);
        // solve() reaches STATE_GAME_WIN at once and plays complete0. After 80 frames the
        // picture's name is the last text drawn, and the win screen is on top one frame later.
        solve();
        assertEquals(Gamemanager.STATE_GAME_WIN, Gamemanager.currentGamestate);
        assertTrue(played("complete0"));
        frames(80);
        assertEquals("小猫", drawn.get(drawn.size() - 1)[0]);
        frame();
        assertEquals("gamewin", top());
        // Winning marks pack 1 level 0 as solved and leaves Data.level at 2.
        assertEquals(1, Data.gameLevelData[1][0]);
        assertEquals(2, Data.level);
        // Taps on the win screen, by x: 180 replays the same level, 336 goes to the next one, and
        // 80 opens the level list. Each later tap needs a fresh win and 81 frames to reach that
        // screen again.
        tap(180, 651);
        // gameLevelData.level counts from 1, so level index 0 reads 1.
        assertEquals(1, GameUILogic.getInstance().gameLevelData.level);
        assertEquals("gameui", top());
        solve();
        frames(81);
        tap(336, 651);
        assertEquals(2, GameUILogic.getInstance().gameLevelData.level);
        solve();
        frames(81);
        tap(80, 651);
        assertEquals("LevelList", top());
        // Both levels solved in this test are listed with their picture names.
        assertEquals(Arrays.asList("Level 01 - 小猫", "5x5 简单", "Level 02 - 小狗"), topLabels().subList(0, 3));
    }

    /** Next on a pack's last level: the level list while one is unsolved, else the pack list. */
    @Test
    public void nextAfterTheLastLevel() {
        // toLevel(0, 7) opens level 8, the last level of pack 0.
        toLevel(0, 7);
        assertEquals(8, GameUILogic.getInstance().gameLevelData.level);
        solve();
        frames(81);
        // Clearing the shared record leaves only the sounds from the next tap to check.
        ShadowAssetSoundPool.played.clear();
        tap(336, 651);
        assertEquals("LevelList", top());
        assertTrue(played("button1"));
        // Marking every pack 0 level solved directly makes the next Next lead to the pack list.
        // The tap at (240, 737) on the level list opens a level to win again.
        Arrays.fill(Data.gameLevelData[0], (byte) 1);
        tap(240, 737);
        solve();
        frames(81);
        tap(336, 651);
        assertEquals("pack", top());
    }

    /** The win needs every filled cell of the solution and no other; marks and blanks elsewhere both count as empty. */
    @Test
    public void winNeedsExactlyTheFilledCells() {
        toLevel(1, 0);
        int[][] grid = gm().gamedata;
        // Records the first empty solution cell. The other empty cells on even rows get marked,
        // and the rest stay blank.
        int emptyR = -1, emptyC = -1;
        tap(284, 711);
        for (int r = 0; r < grid.length; r++)
            for (int c = 0; c < grid[0].length; c++)
                if (grid[r][c] == 0) {
                    // Relies on the level having at least one empty cell; otherwise emptyR stays
                    // -1.
                    if (emptyR < 0) { emptyR = r; emptyC = c; } else if (r % 2 == 0) tapCell(r, c);
                }
        tap(196, 711);
        // Filling this empty cell as well as every solution cell must not count as a win.
        tapCell(emptyR, emptyC);
        for (int r = 0; r < grid.length; r++)
            for (int c = 0; c < grid[0].length; c++) if (grid[r][c] == 1) tapCell(r, c);
        assertEquals(Gamemanager.STATE_GAME_PLAY, Gamemanager.currentGamestate);
        // A second tap clears the cell, and the win then comes with X marks still on the even
        // rows, so marks count as empty.
        tapCell(emptyR, emptyC);
        assertEquals(Gamemanager.STATE_GAME_WIN, Gamemanager.currentGamestate);
    }
}
