/*
 * Sends Android MotionEvents to the renderer's GL view and draws frames to deliver them, checking
 * which Cell of a two-cell panel gets tap, drag, long-press and pinch callbacks and with what
 * values. Each test gets a fresh host from setUp; touch and touch2 take screen coordinates with y
 * from the top while the cells are placed in scene coordinates, so y is flipped through H.
 */
package com.melterio.input;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.melterio.animation.TestHost;
import com.melterio.app.XContext;
import com.melterio.collision.HitItem;
import com.melterio.input.gesture.detector.drag.DragEvent;
import com.melterio.input.gesture.detector.pinch.PinchEvent;
import com.melterio.input.target.gesture.hold.HoldEvent;
import com.melterio.input.target.gesture.tap.TapEvent;
import com.melterio.math.ByteColor;
import com.melterio.math.Vector3;
import com.melterio.view.Rectangle;
import com.renrolin.gesture.DragHandler;
import com.renrolin.gesture.DropHandler;
import com.renrolin.gesture.GestureHandler;
import com.renrolin.gesture.SceneController;
import com.renrolin.gesture.TouchHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Touches go in through the GL view's onTouchEvent and are delivered by drawn frames: picking,
 * the gesture processors of SceneController's TouchController, and the handler interfaces.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchInputTest {
    /**
     * Matches the 480x800 surface TestHost sets up.
     */
    static final int W = 480, H = 800;

    /** A view recording the handler calls it gets. */
    public static class Cell extends Rectangle implements DragHandler, TouchHandler, DropHandler, GestureHandler {
        /**
         * Handler calls in arrival order; hold down, move and up return false and are not logged,
         * only the long press is.
         */
        final List<String> log = new ArrayList<String>();

        Cell(XContext xc, float x, float y) {
            super(xc, x, y, 200, 200, 1, 1, new ByteColor(255, 255, 255, 255));
            setTouchable(true);
        }

        public boolean onTapDown(TapEvent e, Vector3 p) { log.add("tapDown"); return true; }
        public boolean onTapUp(TapEvent e, Vector3 p) { log.add("tapUp"); return true; }
        public boolean onTapEnd(TapEvent e, Vector3 p) { log.add("tap"); return true; }
        public boolean onHoldDown(HoldEvent e, Vector3 p) { return false; }
        public boolean onHoldMove(HoldEvent e, Vector3 p) { return false; }
        public boolean onLongPress(HitItem hit, HoldEvent e, Vector3 p) { log.add("longPress"); return true; }
        public boolean onHoldUp(HoldEvent e) { return false; }
        public boolean onDragDown(DragEvent e, Vector3 p) { log.add("dragDown"); return true; }
        /**
         * Logs the per-event delta truncated to ints, in scene units where y grows upward.
         */
        public boolean onDragMove(DragEvent e, Vector3 p) {
            log.add("dragMove " + (int) e.getDelta().x + "," + (int) e.getDelta().y);
            return true;
        }
        public boolean onDragUp(DragEvent e, Vector3 p) { log.add("dragUp"); return true; }
        public boolean onPanStart(PinchEvent e) { log.add("panStart"); return true; }
        public boolean onPanMove(PinchEvent e) { log.add("panMove " + e.getScaleX() + "," + e.getScaleY()); return true; }
        public boolean onPanEnd(PinchEvent e) { log.add("panEnd"); return true; }
    }

    TestHost host;
    Cell left, right;

    /** A scene of a panel with two cells side by side. */
    @Before
    public void setUp() {
        host = TestHost.create();
        XContext context = host.context;
        // The panel spans the full width and scene y 0 to 400; it has no handlers of its own.
        Rectangle panel = new Rectangle(context, 0, 0, W, 400, 1, 1, new ByteColor(0, 0, 0, 255));
        panel.setTouchable(true);
        host.scene.addChild(panel);
        // Cells are 200 square: the left covers x 20 to 220, the right 260 to 460, both scene y
        // 100 to 300, with a gap from 220 to 260.
        left = new Cell(context, 20, 100);
        right = new Cell(context, 260, 100);
        panel.addChild(left);
        panel.addChild(right);
        // The controller is not stored; it is reached only through the touches sent to the GL
        // view.
        new SceneController(panel, host.scene);
        context.onDrawFrame(null);
    }

    /** Screen coordinates: y from the top, so scene y = H - y. */
    void touch(int action, float x, float y) {
        View view = host.context.getRenderer().getView();
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        // The view only queues the event; nothing reaches a handler until frame() draws.
        view.onTouchEvent(e);
        e.recycle();
    }

    /** Two pointers, ids 0 and 1, at screen coordinates. */
    void touch2(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] xy = { { x0, y0 }, { x1, y1 } };
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i][0];
            coords[i].y = xy[i][1];
        }
        long now = SystemClock.uptimeMillis();
        // Two pointers, ids 0 and 1; the action's index bits choose which pointer goes down or up,
        // and a bare POINTER action means index 0.
        MotionEvent e = MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        host.context.getRenderer().getView().onTouchEvent(e);
        e.recycle();
    }

    void frame() {
        host.context.onDrawFrame(null);
    }

    @Test
    public void tapReachesTheCellUnderTheFingerOnly() {
        // Screen (120, H - 200) is scene (120, 200), inside the left cell only.
        touch(MotionEvent.ACTION_DOWN, 120, H - 200);
        frame();
        // The up lands one pixel from the down and still counts as a tap.
        touch(MotionEvent.ACTION_UP, 121, H - 200);
        frame();
        assertTrue(left.log.toString(), left.log.contains("tap"));
        assertTrue(right.log.isEmpty());
    }

    @Test
    public void dragDeltasReachTheDropHandler() {
        // All events are queued before one frame delivers them, as on a busy device.
        touch(MotionEvent.ACTION_DOWN, 300, H - 200);
        // Deltas are per move: 300 to 310 gives 10,0; then 310 to 330 with screen y H - 200 to H -
        // 195 gives 20 and scene -5.
        touch(MotionEvent.ACTION_MOVE, 310, H - 200);
        touch(MotionEvent.ACTION_MOVE, 330, H - 195);
        touch(MotionEvent.ACTION_UP, 330, H - 195);
        frame();
        List<String> drags = new ArrayList<String>();
        for (String s : right.log) {
            if (s.startsWith("drag")) drags.add(s);
        }
        assertEquals("[dragDown, dragMove 10,0, dragMove 20,-5, dragUp]", drags.toString());
        assertTrue(left.log.isEmpty());
        // Finger 1 drags on while finger 0 lifts and lands again, a pointer down at index 0.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        right.log.clear();
        touch(MotionEvent.ACTION_DOWN, 120, H - 200);
        // Finger 0 is down on the left cell; finger 1 lands on the right cell at index 1.
        touch2(MotionEvent.ACTION_POINTER_DOWN | second, 120, H - 200, 300, H - 200);
        // POINTER_UP with no index bits lifts finger 0 and the next POINTER_DOWN puts it back,
        // while finger 1 stays on the right cell.
        touch2(MotionEvent.ACTION_POINTER_UP, 120, H - 200, 300, H - 200);
        touch2(MotionEvent.ACTION_POINTER_DOWN, 120, H - 200, 300, H - 200);
        touch2(MotionEvent.ACTION_MOVE, 120, H - 200, 320, H - 200);
        touch2(MotionEvent.ACTION_POINTER_UP | second, 120, H - 200, 320, H - 200);
        frame();
        // The right cell's whole log is one drag of finger 1: its move from 300 to 320 and its
        // lift, with no tap calls.
        assertEquals("[dragDown, dragMove 20,0, dragUp]", right.log.toString());
    }

    @Test
    public void holdPastTheDelayFiresLongPress() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 120, H - 200);
        frame();
        assertTrue(!left.log.contains("longPress"));
        // The 800 ms sleep outlasts the hold delay; the long press shows up only after the next
        // frame.
        Thread.sleep(800);
        frame();
        assertTrue(left.log.toString(), left.log.contains("longPress"));
        assertTrue(right.log.isEmpty());
    }

    @Test
    public void pinchReportsTheScaleOfTheTwoFingers() {
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // Both fingers start on the right cell, at scene (280, 120) and (440, 280), 160 apart on
        // each axis.
        touch(MotionEvent.ACTION_DOWN, 280, H - 120);
        touch2(MotionEvent.ACTION_POINTER_DOWN | second, 280, H - 120, 440, H - 280);
        // Finger 0 moving to 320 leaves 120 of 160 on each axis, 0.75; finger 1 moving to 400
        // leaves 80 of 160, 0.5.
        touch2(MotionEvent.ACTION_MOVE, 320, H - 160, 400, H - 240);
        touch2(MotionEvent.ACTION_POINTER_UP | second, 320, H - 160, 400, H - 240);
        frame();
        List<String> pans = new ArrayList<String>();
        for (String s : right.log) {
            if (s.startsWith("pan")) pans.add(s);
        }
        // The first finger's move reports the half-moved pair, the second's the final pair.
        assertEquals("[panStart, panMove 0.75,0.75, panMove 0.5,0.5, panEnd]", pans.toString());
    }

    @Test
    public void touchOnEmptySpaceReachesNoHandler() {
        // Screen y 100 is scene y 700, above the 400-high panel, and x 240 lies in the gap between
        // the cells.
        touch(MotionEvent.ACTION_DOWN, 240, 100);
        frame();
        touch(MotionEvent.ACTION_UP, 240, 100);
        frame();
        assertTrue(left.log.isEmpty());
        assertTrue(right.log.isEmpty());
    }
}
