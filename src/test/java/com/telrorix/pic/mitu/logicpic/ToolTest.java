package com.telrorix.pic.mitu.logicpic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

    /** In screen coordinates the bottom corners of a rectangle lie below its top, at y + h. */
    @Test
    public void circleMeetsTheBottomCorners() {
        assertTrue(Tool.isRectInArc(20, 21, 2, 0, 0, 20, 20));
        assertTrue(Tool.isRectInArc(0, 21, 2, 0, 0, 20, 20));
        assertFalse(Tool.isRectInArc(20, -20, 2, 0, 0, 20, 20));
    }
}
