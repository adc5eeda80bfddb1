/*
 * Builds four gesture objects for one view and scene, and supplies the hit picking they all share.
 * The constructor creates the gestures and hands the pan gesture the tap gesture's detector. It
 * then registers each gesture, sets priorities 0 to 3, and disables the view's touch delegate.
 * Each gesture calls pickHits with its touch point and passes the result through filterHits, which
 * reduces it to the front hit followed by that view's ancestors. Handlers are therefore tried from
 * the hit view outward toward the root.
 */
package com.renrolin.gesture;

import java.util.ArrayList;

import com.melterio.collision.HitItem;
import com.melterio.collision.HitResult;
import com.melterio.math.Vector3;
import com.melterio.scene.Scene;
import com.melterio.view.XView;
import com.melterio.view.XViewGroup;

import junit.framework.Assert;

public class TouchController
{
    DragGesture dragHandler;
    TapGesture tapHandler;
    LongPressGesture longPressHandler;
    PanGesture panHandler;
    XViewGroup view;
    /**
     * Milliseconds before LongPressGesture's timer fires, 330 by default. It is read at each down,
     * so setLongPressDelay affects the next hold.
     */
    long longPressDelay;
    Scene scene;
    
    public TouchController(final XViewGroup view, final Scene scene) {
        this.dragHandler = null;
        this.tapHandler = null;
        this.longPressHandler = null;
        this.panHandler = null;
        this.view = null;
        this.longPressDelay = 330L;
        this.scene = scene;
        // A null scene fails here, through JUnit's Assert, before any gesture is built.
        Assert.assertNotNull(this.scene);
        this.view = view;
        this.dragHandler = new DragGesture(this);
        this.longPressHandler = new LongPressGesture(this, scene);
        this.tapHandler = new TapGesture(this, scene);
        this.panHandler = new PanGesture(this, scene);
        // Pan tracks into the tap processor's spare detector; tap itself keeps one detector per pointer.
        this.panHandler.setGestureDetector(this.tapHandler.getGestureDetector());
        this.dragHandler.register();
        this.longPressHandler.register();
        this.tapHandler.register();
        this.panHandler.register();
        this.tapHandler.setPriority(0);
        this.panHandler.setPriority(1);
        this.dragHandler.setPriority(2);
        this.longPressHandler.setPriority(3);
        // The delegate is left disabled; pickHits enables it only around a single pick.
        this.view.touchDelegate().setEnabled(false);
    }
    
    public void setLongPressDelay(final long longPressDelay) {
        this.longPressDelay = longPressDelay;
    }
    
    public void setTouchable(final boolean touchable) {
        this.view.touchDelegate().setEnabled(touchable);
    }
    
    /**
     * Enables the delegate only for pickAt at the point's x and y, then disables it again, so it
     * ends disabled even after setTouchable(true). Returns the hit list after resetting its
     * source, or a new empty list when nothing was hit.
     */
    ArrayList pickHits(final XView xView, final Vector3 vector3, final Vector3 vector4) {
        xView.touchDelegate().setEnabled(true);
        final HitResult hitResult = xView.touchDelegate().pickAt(xView.getScene(), vector3.x, vector3.y);
        xView.touchDelegate().setEnabled(false);
        ArrayList list;
        if (hitResult != null && !hitResult.isEmpty()) {
            list = (ArrayList)hitResult.getHits();
            hitResult.getSource().reset();
        }
        else {
            list = new ArrayList();
        }
        return list;
    }
    
    /**
     * Edits, and may return, the passed list itself. A null or empty input comes back unchanged. A
     * head hit with a null target is dropped, then a head hit on the view itself is dropped when
     * other hits follow. If the new head has a target, the result is a fresh list holding that hit
     * followed by a HitItem with null and 0 for each ancestor, and the other hits are discarded.
     * Example: a hit on child C of group G under root R gives [C hit, G, R]. A head still without
     * a target prints a stack trace and returns the list as it stands.
     */
    final ArrayList filterHits(ArrayList list, final XView view) {
        final ArrayList<HitItem> list2 = new ArrayList<HitItem>();
        if (list != null && !list.isEmpty()) {
            final HitItem hitItem = (HitItem)list.get(0);
            if (hitItem.getTarget() == null) {
                list.remove(hitItem);
                if (list.isEmpty()) {
                    return list;
                }
            }
            final HitItem hitItem2 = (HitItem)list.get(0);
            if (hitItem2.getTarget() == view && list.size() > 1) {
                list.remove(hitItem2);
                if (list.isEmpty()) {
                    return list;
                }
            }
            HitItem hitItem3 = (HitItem)list.get(0);
            if (hitItem3.getTarget() == null) {
                new Throwable("WARNINGGG!!!! So Many Null Hit Obj-S , IGNORED!!").printStackTrace();
            }
            else {
                // the hit view first, then each of its ancestors
                XView xView = (XView)((XView)hitItem3.getTarget()).getParent();
                list2.add(hitItem3);
                do {
                    if (xView != null) {
                        list2.add(new HitItem(xView, null, 0.0f));
                        xView = (XView)xView.getParent();
                    }
                } while (xView != null);
                list = list2;
            }
        }
        return list;
    }
}
