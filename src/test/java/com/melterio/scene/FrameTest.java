/*
 * Drives the rendering engine without the launcher. One frame draws a rectangle whose material
 * carries a texture, and the scene graph refuses a second parent for a node. Each test builds its
 * own TestHost for the context and scene.
 */
package com.melterio.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.melterio.animation.TestHost;
import com.melterio.app.XContext;
import com.melterio.render.Material;
import com.melterio.render.Texture;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the engine alone: no launcher application
@Config(application = android.app.Application.class)
public class FrameTest {

    @Test
    public void drawsAFrameOfARectangleWithAJ3mdMaterial() {
        TestHost host = TestHost.create();
        XContext xc = host.context;

        Rectangle rect = new Rectangle(xc, 100, 50, 1, 1);
        Texture tex = xc.getInputHandler().createTexture(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "icon", false);
        Material mat = MaterialUtil.createMaterial(rect, "Common/MatDefs/Light/colorfilterpixmap.j3md", "DiffuseMap", tex, null);
        host.scene.addChild(rect);

        // onDrawFrame must report a drawn frame. The material from MaterialUtil must then be the
        // rectangle's first material and hold the texture at slot 0.
        assertTrue(xc.onDrawFrame(null));
        assertSame(mat, rect.getMaterial().getFirstMaterial());
        assertSame(tex, mat.getTexture(0).texture);
        // A non-negative id shows that the loaded definition exposes the Saturation uniform.
        assertTrue(mat.getUniformID("Saturation") >= 0);
        // The scene target took the surface size: the camera looks at the viewport centre.
        assertEquals(240f, host.scene.getSceneCamera().eye[0], 0f);
        assertEquals(400f, host.scene.getSceneCamera().eye[1], 0f);
    }

    @Test
    public void aChildThatHasAParentIsRefusedAndNotListed() {
        TestHost host = TestHost.create();
        Rectangle first = new Rectangle(host.context, 100, 50, 1, 1);
        Rectangle second = new Rectangle(host.context, 100, 50, 1, 1);
        Rectangle child = new Rectangle(host.context, 10, 10, 1, 1);
        host.scene.addChild(first);
        host.scene.addChild(second);
        first.addChild(child);
        // Both add calls throw IllegalStateException and leave second without children, and child
        // keeps first as its parent.
        assertThrows(IllegalStateException.class, () -> second.addChild(child));
        assertEquals(0, second.numChildren());
        assertThrows(IllegalStateException.class, () -> second.addChildAt(child, 0));
        assertEquals(0, second.numChildren());
        assertSame(first, child.getParent());
        // The scene must still draw after the refused adds.
        assertTrue(host.context.onDrawFrame(null));
    }
}
