package com.telrorix.pic.mitu.logicpic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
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
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = ShadowAssetSoundPool.class)
public abstract class GameTestBase {
    protected MainActivity main;
    protected GameView view;
    private Bitmap screen;
    /** The texts that the last frame drew: text, x, y and colour. */
    protected final List<Object[]> drawn = new ArrayList<>();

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
        SoundManager.SetBackgroundMusicVolume(1);
        SoundManager.SetEffectVolume(1);
        MainActivity.isShowingAd = false;
        set(MainActivity.class, "isVideoAdLoad", false);
        Constansts.VIVO_MUID = "";
        ShadowAssetSoundPool.played.clear();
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
        drawn.clear();
        Canvas canvas = new Canvas(screen) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(new Object[] {text, x, y, paint.getColor()});
            }
        };
        drawGame(canvas);
        view.onUpdate(GameView.speedTime);
    }

    /** What GameView.onDraw draws on the surface's canvas after clearing it. */
    protected void drawGame(Canvas canvas) {
        float scale = Tool.screenWidth * 1.0f / Tool.screenWidthC;
        canvas.scale(scale, scale);
        view.gameManager.draw(canvas);
        GameUILogic.getInstance().onDraw(canvas);
    }

    protected void frames(int n) {
        for (int i = 0; i < n; i++) frame();
    }

    protected void touch(int action, int x, int y) {
        float s = Tool.screenWidth * 1.0f / Tool.screenWidthC;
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

    /** The id that SoundManager gave the effect, and whether it played since the test began. */
    protected boolean played(String name) {
        return ShadowAssetSoundPool.played.contains(SoundManager.LoadSoundEffect("sound/" + name + ".mp3"));
    }

    /** The menu with one level of First_Steps solved, so that Play opens the pack list. */
    protected void toPackList() {
        Data.level = 1;
        startToMenu();
        Data.gameLevelData[0][0] = 1;
        tap(240, 475);
    }

    /** Pack 0 or 1, as the pack list shows them first. */
    protected void toLevelList(int pack) {
        toPackList();
        tap(pack == 0 ? 120 : 340, 600);
    }

    /** Row 0 to 6 of the level list. */
    protected void toLevel(int pack, int row) {
        toLevelList(pack);
        tap(240, 142 + row * 85);
    }

    /** Fills what the solution fills and clears what it leaves empty, cell by cell with the pen. */
    protected void solve() {
        for (int r = 0; r < gm().gamedata.length; r++)
            for (int c = 0; c < gm().gamedata[0].length; c++)
                if ((gm().gamedata[r][c] == 1) != (gm().playData[r][c] == 1)) tapCell(r, c);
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

    /** The colour of the first label under the top group that shows the text. */
    protected int colorOf(String text) {
        return colorOf(ui().getTopGroup(), text);
    }

    private Integer colorOf(UView view, String text) {
        if (text.equals(get(view, "textString"))) return view.color;
        Vector<UView> subs = get(view, "subViews");
        for (UView sub : subs) {
            Integer color = colorOf(sub, text);
            if (color != null) return color;
        }
        return null;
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
            while (c != null) {
                try {
                    Field f = c.getDeclaredField(name);
                    f.setAccessible(true);
                    return (T) f.get(target instanceof Class ? null : target);
                } catch (NoSuchFieldException e) {
                    c = c.getSuperclass();
                }
            }
            return null;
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
