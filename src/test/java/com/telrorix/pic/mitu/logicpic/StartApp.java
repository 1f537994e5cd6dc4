package com.telrorix.pic.mitu.logicpic;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the game under Robolectric, its host here, as a tap on its icon does, runs its frames
 * and saves what the screen shows to target/screen.png. Run it with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends GameTestBase {

    @Test
    public void run() {
        start();
        frames(Integer.getInteger("frames", 40));
        Bitmap screen = Bitmap.createBitmap(Tool.screenWidth, Tool.screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        view.cleanScreen(canvas);
        drawGame(canvas);
        File out = new File("target/screen.png");
        Tool.save(screen, out, Bitmap.CompressFormat.PNG, 100, false);
        System.out.println("Saved " + out.getAbsolutePath());
    }
}
