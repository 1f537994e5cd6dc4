package com.telrorix.pic.mitu.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UImageTest {

    /** Where the image lands on the canvas when drawn with the scale. */
    private RectF drawnBox(float scalex, float scaley) {
        UImage image = new UImage(0, 0, 40, 30);
        image.setBitmap(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        image.setScale(scalex, scaley);
        RectF box = new RectF();
        image.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
                getMatrix().mapRect(box, new RectF(dst));
            }
        });
        return box;
    }

    /** A mirrored image, sideways or upside down, stays in its own 0..w, 0..h box. */
    @Test
    public void mirrorStaysInItsBox() {
        assertEquals(new RectF(0, 0, 40, 30), drawnBox(-1, 1));
        assertEquals(new RectF(0, 0, 40, 30), drawnBox(1, -1));
    }
}
