/*
 * Replaces SoundPool under Robolectric so tests can see what played. load hands out ids 1, 2, 3
 * and so on per pool, in call order, and _play appends each id to one static list.
 */
package com.telrorix.pic.mitu.logicpic;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.List;

/** Robolectric's SoundPool ignores sounds loaded from assets: this one numbers them and records each play. */
@Implements(SoundPool.class)
public class ShadowAssetSoundPool extends ShadowSoundPool {
    /**
     * Static, so it is shared by every pool and every test. It grows until cleared, as PlayTest
     * clears it before its check.
     */
    static final List<Integer> played = new ArrayList<>();
    private int loaded;

    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) {
        // ids start at 1 because loaded starts at 0. A second pool starts again at 1.
        return ++loaded;
    }

    @Implementation
    protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate,
                        int playerIId) {
        played.add(soundID);
        // Returns the list size, so each play gets a new positive id until the list is cleared.
        return played.size();
    }
}
