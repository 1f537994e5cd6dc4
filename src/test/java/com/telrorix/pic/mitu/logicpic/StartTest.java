/*
 * Covers launch, login, the main menu, quitting and the game loop's thread. start() is expected to
 * bring the activity up with login answered through the account callback the SDK keeps. Dialog and
 * toast checks go through Robolectric shadows. idle() is called wherever a posted callback must
 * run before the assert. The surface test counts live game loops by scanning every thread's stack.
 */
package com.telrorix.pic.mitu.logicpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.WindowManager;

import com.telrorix.pic.mitu.Constansts;
import com.telrorix.pic.mitu.R;
import com.telrorix.pic.mitu.data.Data;
import com.telrorix.pic.mitu.data.LevelData;
import com.telrorix.pic.mitu.data.LevelDataManager;
import com.telrorix.pic.mitu.data.LevelManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Arrays;

public class StartTest extends GameTestBase {

    /** Launcher, login, logo, then the main menu on the first frame. */
    @Test
    public void startShowsLogoThenMainMenu() {
        start();
        // The window must carry FLAG_FULLSCREEN, and the game view must be the content view.
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(view, shadowOf(main).getContentView());
        // The login callback has already run by the time start() returns, leaving its success
        // toast.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(Constansts.VIVO_MUID.isEmpty());
        // Read reflectively from a static field; it is expected true once the reward video has
        // reported ready.
        assertTrue(get(MainActivity.class, "isVideoAdLoad"));
        // Before the first frame only the loading label shows; one frame later the main menu is on
        // top.
        assertEquals(Arrays.asList("Loading..."), topLabels());
        frame();
        assertEquals("main", top());
        assertEquals(Arrays.asList("服务协议", "隐私政策"), topLabels());
    }

    /** The six packs load in LevelManager's order, each level a rectangular 0/1 grid. */
    @Test
    public void sixPacksLoadWithRectangularGrids() {
        start();
        // Folder names indexed by pack number; each level's packString must match its pack.
        String[] folders = {"First_Steps", "Animals", "Objects", "World", "Movies", "Big_Levels"};
        int total = 0;
        for (int p = 0; p < 6; p++) {
            LevelDataManager pack = LevelManager.getInstance().getLevelDataManager(p);
            assertFalse(pack.name.isEmpty());
            assertEquals(pack.numLevels, pack.vLevelDatas.size());
            assertEquals(pack.numLevels, Data.gameLevelData[p].length);
            // Only pack 0 may hold fewer than 35 levels.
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
        // 580 levels fill bytes 20 to 599 of the save, just below the counter at 600 (see
        // SaveTest).
        assertTrue(total <= 580);
    }

    /** A cancelled login leaves a dialog that only its buttons close. */
    @Test
    public void cancelledLoginAsksAgainOrCloses() {
        start();
        // Calls the stored callback directly, as the account service would on a cancelled login.
        VivoUnionSDK.accountCallback.onVivoAccountLoginCancel();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Not cancelable, so back and outside touches leave it open.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.diy_dialog_ok).performClick();
        // Runs the login that the OK button posted, whose toast is checked next.
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A logout opens the dialog again; its cancel button finishes the activity.
        VivoUnionSDK.accountCallback.onVivoAccountLogout(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.diy_dialog_cancle).performClick();
        assertTrue(main.isFinishing());
    }

    /** The main menu's settings button and its quit, which asks the account service first. */
    @Test
    public void mainMenuOpensSettingsAndQuits() {
        startToMenu();
        // The settings button; the tap at (40, 41) goes back to the main menu.
        tap(427, 678);
        assertEquals("setting", top());
        tap(40, 41);
        assertEquals("main", top());
        assertFalse(main.isFinishing());
        // The quit tap asks the account service, whose confirm is posted; idle() runs it, which
        // finishes the activity and empties VIVO_MUID.
        tap(57, 678);
        idle();
        assertTrue(main.isFinishing());
        assertEquals("", Constansts.VIVO_MUID);
    }

    /** Result code 10045 starts MainActivity anew. */
    @Test
    public void resultCode10045RestartsTheGame() {
        start();
        // Only the result code matters here; the request code is 0 and the data is null.
        main.onActivityResult(0, 10045, null);
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    /** A surface destroyed and made again at once leaves one game loop, and none after it goes. */
    @Test
    public void surfaceRemadeRunsOneLoop() throws Exception {
        start();
        // A create, destroy and create in quick succession, as on a surface rebuilt at once.
        view.surfaceCreated(view.getHolder());
        view.surfaceDestroyed(view.getHolder());
        view.surfaceCreated(view.getHolder());
        // Gives the loop thread time to start before the threads are counted.
        Thread.sleep(100);
        assertEquals(1, loops());
        view.surfaceDestroyed(view.getHolder());
        // Checked without waiting, so surfaceDestroyed must have ended the loop before it returns.
        assertEquals(0, loops());
    }

    private int loops() {
        int n = 0;
        // Counts stack frames, not threads, so a thread with two MyThread frames would count
        // twice.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement e : stack)
                if (e.getClassName().equals(GameView.class.getName() + "$MyThread")) n++;
        return n;
    }
}
