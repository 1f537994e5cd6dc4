/*
 * Exercises the in-game pause menu, the sound switches in settings and the effects played during
 * play, all from row 0 of pack 1's level list. The pause button is at (460, 20). On the pause
 * menu's row at y 398, x 103 leads to the level list, 194 to settings, 285 to a restart and 376 to
 * help; (240, 510) resumes.
 */
package com.telrorix.pic.mitu.logicpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telrorix.pic.mitu.sound.SoundManager;
import com.telrorix.pic.mitu.ui.UView;

import org.junit.Test;

import java.util.Arrays;
import java.util.Vector;

public class PauseSettingsTest extends GameTestBase {

    /** The pause button and the back key pause; back closes settings first, then the pause. */
    @Test
    public void pauseOpensItsFiveWaysAndBackClosesInOrder() {
        toLevel(1, 0);
        tap(460, 20);
        assertEquals("pause", top());
        assertTrue(gm().isPause);
        assertTrue(topLabels().containsAll(Arrays.asList("暂停", "继续")));
        tap(240, 510);
        assertEquals("gameui", top());
        assertFalse(gm().isPause);
        // The back key during play opens the pause menu, the same as the pause button.
        back();
        assertEquals("pause", top());
        tap(194, 398);
        assertEquals("setting", top());
        // Back closes settings first and returns to the pause menu rather than to the game.
        back();
        assertEquals("pause", top());
        back();
        assertEquals("gameui", top());
        assertFalse(gm().isPause);
        tap(460, 20);
        tap(376, 398);
        assertEquals("helpui", top());
        // Five taps turn the five help pages, and the fifth closes help and returns to the pause
        // menu.
        for (int i = 0; i < 5; i++) tap(240, 400);
        assertEquals("pause", top());
        tap(285, 398);
        assertEquals("gameui", top());
        tapCell(0, 0);
        tap(460, 20);
        tap(285, 398);
        // Cell (0, 0) was filled before the restart, so an all-zero row 0 shows that the restart
        // cleared the board.
        assertArrayEquals(new int[5], gm().playData[0]);
        tap(460, 20);
        tap(103, 398);
        assertEquals("LevelList", top());
    }

    /**
     * The index counts the setting group's subviews in the order they were added; the test reads 4
     * as the music switch and 6 as the effects switch.
     */
    private Object settingButtonBitmap(int index) {
        Vector<UView> subs = get(ui().getGroupByID("setting"), "subViews");
        return get(subs.get(index), "bitmap");
    }

    /** The switches show and change the volumes; with the sound off no effect plays. */
    @Test
    public void switchesChangeTheVolumes() {
        toLevel(1, 0);
        tap(460, 20);
        tap(194, 398);
        assertTrue(topLabels().containsAll(Arrays.asList("背景音乐:", "音效:")));
        Object on = get(GameUILogic.getInstance(), "choiceOn"), off = get(GameUILogic.getInstance(), "choiceOFF");
        assertEquals(on, settingButtonBitmap(4));
        tap(314, 301);
        assertEquals(0, SoundManager.GetBackgroundMusicVolume(), 0);
        assertEquals(off, settingButtonBitmap(4));
        tap(314, 401);
        assertEquals(0, SoundManager.GetEffectVolume(), 0);
        assertEquals(off, settingButtonBitmap(6));
        // Clearing the record here means only effects played after the sound was switched off are
        // counted.
        ShadowAssetSoundPool.played.clear();
        tap(40, 41);
        tap(240, 510);
        tapCell(0, 0);
        // PlayEffect returns early while the effect volume is 0, so neither the back button, the
        // resume button nor the cell tap plays anything.
        assertTrue(ShadowAssetSoundPool.played.isEmpty());
        tap(460, 20);
        tap(194, 398);
        tap(314, 401);
        assertEquals(1, SoundManager.GetEffectVolume(), 0);
        assertEquals(on, settingButtonBitmap(6));
        // Every tap since the clear was silent, so this button1 came from the switch tap itself,
        // which played only after the volume was back at 1.
        assertTrue(played("button1"));
    }

    /** Buttons, cells, the hint and the win each play their effect. */
    @Test
    public void effectsPlay() {
        toLevel(1, 0);
        assertTrue(played("button1"));
        tapCell(0, 0);
        assertTrue(played("tile_step"));
        assertFalse(played("tile_clean"));
        // A second tap on a filled cell clears it, which plays a different effect.
        tapCell(0, 0);
        assertTrue(played("tile_clean"));
        tap(75, 711);
        assertTrue(played("touch"));
        tapCell(0, 0);
        // Tapping during the sweep stops it; up to 300 frames let the reveal finish and play
        // resume before the board is solved.
        for (int i = 0; i < 300 && Gamemanager.currentGamestate != Gamemanager.STATE_GAME_PLAY; i++) frame();
        solve();
        assertTrue(played("complete0"));
    }
}
