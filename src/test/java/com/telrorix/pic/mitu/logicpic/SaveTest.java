/*
 * Checks what survives in gamedata.sav in the activity's files directory. The first test changes
 * state through play and direct field writes. resetStatics() and start() then rebuild it, so each
 * asserted value must come back from storage. The second test calls saveGameData() and reads bytes
 * at fixed offsets.
 */
package com.telrorix.pic.mitu.logicpic;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.telrorix.pic.mitu.data.Data;
import com.telrorix.pic.mitu.data.LevelManager;
import com.telrorix.pic.mitu.sound.SoundManager;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class SaveTest extends GameTestBase {

    /** Hints, solved levels, opened packs, the level counter and the volumes come back after a restart. */
    @Test
    public void savedGameComesBackAfterRestart() throws Exception {
        toLevel(1, 0);
        solve();
        frames(81);
        tap(336, 651);
        // The taps from here to (240, 510) are expected to leave background music at 0 and effects
        // at 1, as read after the restart.
        tap(460, 20);
        tap(194, 398);
        tap(314, 301);
        tap(40, 41);
        tap(240, 510);
        Data.gamePackData[3] = 1;
        // One hint fewer than now, because the tap at (75, 711) is expected to spend one.
        int hints = Data.getLightNum() - 1;
        tap(75, 711);
        // With the statics cleared, every value below can only come from what was stored.
        resetStatics();
        start();
        assertEquals(hints, Data.getLightNum());
        assertEquals(1, Data.gameLevelData[1][0]);
        // Level 2 was opened by Next but never solved, so it reads 0.
        assertEquals(0, Data.gameLevelData[1][1]);
        assertEquals(1, Data.gamePackData[3]);
        assertEquals(0, Data.gamePackData[4]);
        assertEquals(2, Data.level);
        assertEquals(0, SoundManager.GetBackgroundMusicVolume(), 0);
        assertEquals(1, SoundManager.GetEffectVolume(), 0);
    }

    /** The file layout: volumes at 1 and 2, hints from 3, packs from 10, levels from 20 in pack order, the counter at 600. */
    @Test
    public void saveLayout() throws Exception {
        start();
        SoundManager.SetEffectVolume(0);
        Data.gamePackData[2] = 1;
        Data.gameLevelData[5][Data.gameLevelData[5].length - 1] = 1;
        Data.level = 0x01020304;
        Data.saveGameData();
        byte[] b = Files.readAllBytes(new File(main.getFilesDir(), "gamedata.sav").toPath());
        assertEquals(1, b[1]);
        assertEquals(0, b[2]);
        // Hints take four big-endian bytes at 3 to 6. The expected array puts the count in the
        // last byte, so the check holds while the count is below 256.
        assertArrayEquals(new byte[] {0, 0, 0, (byte) Data.getLightNum()}, Arrays.copyOfRange(b, 3, 7));
        // Pack flags start at byte 10, so pack 2 is byte 12.
        assertEquals(1, b[12]);
        int levels = 0;
        // Level flags run from byte 20 through all six packs in order. The last level of pack 5
        // sits at 20 + levels - 1, and the bytes on both sides of it must be 0.
        for (int p = 0; p < 6; p++) levels += LevelManager.getInstance().getLevelDataManager(p).numLevels;
        assertEquals(1, b[20 + levels - 1]);
        assertEquals(0, b[20 + levels - 2] + b[20 + levels]);
        // 0x01020304 is written big-endian as 1, 2, 3, 4 at byte 600. StartTest's cap of 580
        // levels keeps byte 20 + levels below it.
        assertArrayEquals(new byte[] {1, 2, 3, 4}, Arrays.copyOfRange(b, 600, 604));
    }
}
