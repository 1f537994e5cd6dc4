package com.telrorix.pic.mitu.logicpic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.telrorix.pic.mitu.Constansts;
import com.telrorix.pic.mitu.RSplashActivity;
import com.telrorix.pic.mitu.data.Data;
import com.telrorix.pic.mitu.sound.SoundManager;
import com.telrorix.pic.mitu.ui.UIManager;
import com.telrorix.pic.mitu.ui.UView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Starts the game as a player does and drives it in the 480-wide layout space: taps and drags
 * become MotionEvents in screen pixels, frames run as GameView's loop runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public abstract class GameTestBase {
    protected MainActivity main;
    protected GameView view;
    private Bitmap screen;

    /** The game keeps its state in statics, which Robolectric keeps between tests. */
    @Before
    public void resetStatics() throws Exception {
        set(Data.class, "data", null);
        Data.level = 0;
        Data.gamePackData = new byte[6];
        set(Gamemanager.class, "gameManager", null);
        Gamemanager.currentGamestate = 0;
        Gamemanager.helpIndex = 0;
        set(GameUILogic.class, "gameUILogic", null);
        GameUILogic.islogo = true;
        set(SoundManager.class, "soundPool", null);
        set(SoundManager.class, "soundIds", new HashMap<String, Integer>());
        SoundManager.SetBackgoundMusicVolume(1);
        SoundManager.SetEffectVolume(1);
        MainActivity.isShowingAd = false;
        set(MainActivity.class, "isVideoAdLoad", false);
        Constansts.VIVO_MUID = "";
    }

    /** Taps the launcher icon, follows to MainActivity and lets the login run. */
    protected MainActivity start() {
        RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        view = MainActivity.gameView;
        idle();
        return main;
    }

    /** Starts the game and leaves the logo for the main menu. */
    protected void startToMenu() {
        start();
        frame();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One turn of GameView's loop: draw, then update. */
    protected void frame() {
        if (screen == null) {
            screen = Bitmap.createBitmap(Tool.screenWidth, Tool.screenHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(screen);
        float scale = Tool.screenWidth / 480f;
        canvas.scale(scale, scale);
        view.gameManager.draw(canvas);
        GameUILogic.getInstance().onDraw(canvas);
        view.onUpdate(GameView.speedTime);
    }

    protected void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    protected void touch(int action, int x, int y) {
        float s = Tool.screenWidth / 480f;
        MotionEvent e = MotionEvent.obtain(0, 0, action, x * s + s / 2, y * s + s / 2, 0);
        view.onTouchEvent(e);
        e.recycle();
    }

    protected void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Presses down at the first point, moves through the others and lifts at the last. */
    protected void drag(int... xy) {
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    protected void back() {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    protected Gamemanager gm() {
        return Gamemanager.getGamemanager();
    }

    protected UIManager ui() {
        return get(GameUILogic.getInstance(), "uiManager");
    }

    protected String top() {
        return ui().getTopGroup().getID();
    }

    /** Every label text under the view, in drawing order. */
    protected List<String> labels(UView view) {
        List<String> out = new ArrayList<>();
        if (view.getClass().getSimpleName().equals("ULabel")) out.add(get(view, "textString"));
        Vector<UView> subs = get(view, "subViews");
        for (UView sub : subs) out.addAll(labels(sub));
        return out;
    }

    protected List<String> topLabels() {
        return labels(ui().getTopGroup());
    }

    /** Cell (row, column) of the board, at its centre in layout space. */
    protected int[] cell(int r, int c) {
        int wh = gm().blockWH;
        return new int[] {gm().blockStartX + c * wh + wh / 2, gm().blockStartY + r * wh + wh / 2};
    }

    protected void tapCell(int r, int c) {
        int[] p = cell(r, c);
        tap(p[0], p[1]);
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Object target, String name) {
        try {
            Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass();
            while (true) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(target instanceof Class ? null : target);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void set(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }
}
