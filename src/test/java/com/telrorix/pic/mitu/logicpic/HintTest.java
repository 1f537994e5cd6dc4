package com.telrorix.pic.mitu.logicpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telrorix.pic.mitu.R;
import com.telrorix.pic.mitu.data.Data;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

public class HintTest extends GameTestBase {

    /** The hint count as the save file holds it. */
    private int savedHints() throws Exception {
        byte[] b = Files.readAllBytes(new File(main.getFilesDir(), "gamedata.sav").toPath());
        return (b[3] & 0xff) << 24 | (b[4] & 0xff) << 16 | (b[5] & 0xff) << 8 | (b[6] & 0xff);
    }

    /** Uses a hint, taps the board once the sweep is on column atColumn, and runs frames until play resumes. */
    private void hintAndTap(int atColumn) {
        tap(75, 711);
        assertEquals(Gamemanager.STATE_GAME_LIGHT_TOUCH, Gamemanager.currentGamestate);
        while (gm().moveColumn != atColumn) frame();
        tapCell(0, 0);
        assertEquals(Gamemanager.STATE_GAME_LIGHT_TOUCHOVER, Gamemanager.currentGamestate);
        for (int i = 0; i < 300 && Gamemanager.currentGamestate == Gamemanager.STATE_GAME_LIGHT_TOUCHOVER; i++) frame();
        assertEquals(Gamemanager.STATE_GAME_LIGHT_SPARK, Gamemanager.currentGamestate);
        for (int i = 0; i < 30 && Gamemanager.currentGamestate == Gamemanager.STATE_GAME_LIGHT_SPARK; i++) frame();
    }

    /** What the solution shows on a line once revealed: 1 filled, 2 marked out. */
    private int[] revealed(int[] solution) {
        int[] out = new int[solution.length];
        for (int i = 0; i < out.length; i++) out[i] = solution[i] == 1 ? 1 : 2;
        return out;
    }

    /** A hint is used and saved, the slowed sweep reveals a line from the solution, then the win check runs. */
    @Test
    public void hintRevealsALineAndChecksTheWin() throws Exception {
        toLevel(1, 0);
        int[][] grid = gm().gamedata;
        int hints = Data.getLightNum();
        for (int r = 0; r < 5; r++)
            for (int c = 0; c < 5; c++) if (grid[r][c] == 1 && r != 1) tapCell(r, c);
        if (grid[1][0] == 0) tapCell(1, 0);
        hintAndTap(0);
        assertTrue(played("touch"));
        assertEquals(hints - 1, Data.getLightNum());
        assertEquals(hints - 1, savedHints());
        assertEquals(1, gm().vLightVector.size());
        assertArrayEquals(revealed(grid[1]), gm().playData[1]);
        assertEquals(Gamemanager.STATE_GAME_WIN, Gamemanager.currentGamestate);
    }

    /** A line already revealed is passed over: the next hint stopped on the same place reveals the line after it. */
    @Test
    public void secondHintRevealsAnotherLine() {
        toLevel(1, 0);
        hintAndTap(0);
        hintAndTap(0);
        assertEquals(2, gm().vLightVector.size());
        assertTrue(topLabels().contains("x" + Data.getLightNum()));
        assertArrayEquals(revealed(gm().gamedata[0]), gm().playData[0]);
    }

    /** Row 0 and column 0 are different lines: after column 0, the sweep stopped on row 0 reveals row 0. */
    @Test
    public void rowZeroIsNotColumnZero() {
        toLevel(1, 0);
        hintAndTap(2);
        int[][] grid = gm().gamedata;
        int[] column = new int[5];
        for (int r = 0; r < 5; r++) column[r] = gm().playData[r][0] == (grid[r][0] == 1 ? 1 : 2) ? 1 : 0;
        assertArrayEquals(new int[] {1, 1, 1, 1, 1}, column);
        hintAndTap(1);
        assertArrayEquals(revealed(grid[0]), gm().playData[0]);
    }

    /** With no hints the hint button opens the shop; its video gives two hints, saved; back closes it. */
    @Test
    public void shopVideoGivesHints() throws Exception {
        toLevel(1, 0);
        Data.addLight(-Data.getLightNum());
        tap(75, 711);
        assertEquals("buy", top());
        tap(75, 174);
        assertEquals("gameui", top());
        tap(124, 697);
        assertEquals("buy", top());
        assertTrue(topLabels().containsAll(java.util.Arrays.asList("获得2个提示", "免费观看")));
        tap(350, 267);
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals("恭喜！获得2个提示", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Data.getLightNum());
        assertEquals(2, savedHints());
        assertEquals("gameui", top());
        assertFalse(MainActivity.isShowingAd);
        back();
        assertEquals("pause", top());
    }

    /** Restarts the level until the video offer shows, at most the given times. */
    private Dialog offer(int tries) {
        for (int i = 0; i < tries; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) return dialog;
            tap(460, 20);
            tap(285, 398);
        }
        return null;
    }

    /** From level 10 of a pack on Wi-Fi, a level start may offer a video for hints. */
    @Test
    public void videoOfferOnWifiFromLevelTen() {
        toLevelList(1);
        drag(240, 600, 240, 580, 240, 300);
        tap(240, 607);
        assertEquals(10, GameUILogic.getInstance().gameLevelData.level);
        assertNull(offer(40));
        ConnectivityManager cm = main.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Dialog dialog = offer(60);
        dialog.findViewById(R.id.diy_dialog_cancle).performClick();
        assertFalse(dialog.isShowing());
        int hints = Data.getLightNum();
        dialog = offer(60);
        dialog.findViewById(R.id.diy_dialog_ok).performClick();
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        assertEquals(hints + 2, Data.getLightNum());
    }
}
