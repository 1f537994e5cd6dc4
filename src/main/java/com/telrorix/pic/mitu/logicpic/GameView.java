/*
 * A surface view that runs the game loop on its own thread. Each frame draws Gamemanager and then
 * GameUILogic onto a scaled canvas, then updates both, aiming at one frame every speedTime
 * milliseconds. Building the view also loads the level packs and the save file. Touches go to
 * GameUILogic first and reach Gamemanager only when GameUILogic declines them.
 */
package com.telrorix.pic.mitu.logicpic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.telrorix.pic.mitu.data.Data;
import com.telrorix.pic.mitu.data.LevelManager;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    int screenWidth = 800;
    int screenHeight = 800;

    /**
     * Static and volatile because the UI thread clears it in surfaceDestroyed while the loop
     * thread polls it.
     */
    static volatile boolean isRun = true;

    Thread thread;

    SurfaceHolder holder;

    public static int fps;
    public static int speedTime = 25;//1000/ 25 = 40
    Gamemanager gameManager;

    int lastTouchX, lastTouchY;

    public GameView(Context context) {
        super(context);
        screenWidth = Tool.screenWidth;
        screenHeight = Tool.screenHeight;
        holder = getHolder();
        holder.addCallback(this);

        this.gameManager = Gamemanager.getGamemanager();
        this.gameManager.changeState(Gamemanager.STATE_GAME_NULL);
        // Loads every pack before Data is created, since Data sizes its progress arrays from them.
        LevelManager.getInstance();
        GameUILogic.getInstance().showLogo();
        
        Data.GetInstance().LoadGameData();//加载存档

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Each surface creation starts a new loop thread. isRun set to false in surfaceDestroyed
        // ends it, and surfaceDestroyed waits for it to end.
        isRun = true;
        thread = new Thread(new MyThread());
        thread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isRun = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    class MyThread implements Runnable {
        @Override
        public void run() {
            while (isRun) {
                try {
                    long frameStart = System.currentTimeMillis();

                    onDraw();

                    onUpdate(speedTime);

                    long frameTime = System.currentTimeMillis() - frameStart;
                    // Sleeps only what is left of the frame budget: a 10 ms frame sleeps 15 ms,
                    // and a frame of 25 ms or more does not sleep.
                    if (speedTime - frameTime > 0) {
                        Thread.sleep(speedTime - frameTime);
                    }

                } catch (Exception e) {
                    // An error in one frame is printed and the loop goes on with the next frame.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (!GameUILogic.getInstance().onTouchEvent(event))
                this.gameManager.onTouchEvent(event);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returns true on every path, so the view keeps getting the later events of each gesture.
        return true;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }

    long fpstime = 0;

    public void onDraw() {
    	// Nothing is drawn while a reward video is on screen; MainActivity's ad listener sets and
    	// clears this flag.
    	if(MainActivity.isShowingAd){
    		return;
    	}
        Canvas canvas = null;

        try {
            canvas = holder.lockCanvas(null);
            if (canvas == null)
                return;

            cleanScreen(canvas);

            canvas.save();
            // Scales design-width layout to the real screen; e.g. a 1080-pixel screen with
            // screenWidthC 720 gives 1.5.
            float scale = Tool.screenWidth * 1.0f / Tool.screenWidthC;
            canvas.scale(scale, scale);

            this.gameManager.draw(canvas);

            GameUILogic.getInstance().onDraw(canvas);

            long now = System.currentTimeMillis();
            // fps comes from the gap since the last drawn frame, so 40 ms gives 25; the now >
            // fpstime check avoids dividing by zero.
            if (fpstime > 0 && now > fpstime)
                fps = (int) (1000 / (now - fpstime));
            fpstime = now;
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Posts the canvas whenever it was locked, even if drawing threw.
            if (canvas != null)
                holder.unlockCanvasAndPost(canvas);
        }

    }


    /**
     * Runs before scaling, so the light grey fill covers the real screen in pixels.
     */
    public void cleanScreen(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(0xfff2f2f2);
        Rect r = new Rect(0, 0, screenWidth, screenHeight);
        canvas.drawRect(r, paint);
    }

    public void onUpdate(int time) {
        this.gameManager.update();
        // GameUILogic gets the fixed speedTime step each frame, whatever time the frame really
        // took.
        GameUILogic.getInstance().onUpdate(speedTime);
    }

}
