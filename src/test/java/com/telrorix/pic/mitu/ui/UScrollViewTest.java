package com.telrorix.pic.mitu.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UScrollViewTest {
    private int clicks;

    /** A vertical list of ten 85-high rows, each a button, in a 650-high view at (40, 100). */
    private UScrollView list() {
        UScrollView list = new UScrollView(40, 100, 400, 650);
        for (int i = 0; i < 10; i++) {
            UView row = new UView();
            row.setViewWH(400, 85);
            row.addSubView(new UButton(0, 0, 400, 85) {
                public void OnTouchDown() {
                    clicks++;
                }
            });
            list.addSubView(row);
        }
        list.reSetSubViewPosition();
        return list;
    }

    private void drag(UScrollView view, int x, int... ys) {
        view.onTouchEvent(1, x, ys[0]);
        for (int i = 1; i < ys.length; i++) view.onTouchEvent(2, x, ys[i]);
        view.onTouchEvent(3, x, ys[ys.length - 1]);
    }

    /** A tap reaches the row under it; a drag scrolls instead and presses nothing; outside the view nothing is taken. */
    @Test
    public void tapAgainstDrag() {
        UScrollView list = list();
        drag(list, 200, 400, 405, 400);
        assertEquals(1, clicks);
        drag(list, 200, 400, 380, 300);
        assertEquals(1, clicks);
        assertEquals(-100, list.getScrolloff());
        assertFalse(list.onTouchEvent(1, 200, 90));
        assertFalse(list.onTouchEvent(3, 200, 90));
        assertTrue(list.onTouchEvent(1, 200, 120));
    }

    /** The scroll stays within the content, and a rebuilt list is put back by the offset it had. */
    @Test
    public void scrollStaysWithinTheContentAndIsRestored() {
        UScrollView list = list();
        drag(list, 200, 700, 600, 100);
        assertEquals(650 - 850, list.getScrolloff());
        drag(list, 200, 150, 200, 749);
        assertEquals(0, list.getScrolloff());
        drag(list, 200, 700, 600, 650);
        int off = list.getScrolloff();
        UScrollView rebuilt = list();
        rebuilt.subViewMove(0, off);
        assertEquals(-50, rebuilt.subViews.get(0).y);
        UScrollView packs = new UScrollView(0, 140, 480, 500);
        packs.setMoveHorizon();
        for (int i = 0; i < 6; i++) packs.addSubView(new UView(0, 0, 200, 500));
        packs.setItemOff(20);
        packs.reSetSubViewPosition();
        assertEquals(220, packs.subViews.get(1).x);
        packs.onTouchEvent(1, 100, 300);
        packs.onTouchEvent(2, 300, 300);
        assertEquals(20, packs.getScrolloff());
        packs.onTouchEvent(2, -2000, 300);
        assertEquals(480 - 1300 - 20, packs.getScrolloff());
    }
}
