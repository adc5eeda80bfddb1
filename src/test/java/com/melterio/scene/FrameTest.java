package com.melterio.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.melterio.animation.TestHost;
import com.melterio.app.XContext;
import com.melterio.math.Vector3;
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
        xc.onSurfaceCreated(null, null);
        xc.onSurfaceChanged(null, 480, 800);

        Rectangle rect = new Rectangle(xc, 100, 50, 1, 1);
        Texture tex = xc.getInputHandler().createTexture(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), "icon", false);
        Material mat = MaterialUtil.createMaterial(rect, "Common/MatDefs/Light/colorfilterpixmap.j3md", "DiffuseMap", tex, null);
        host.scene.addChild(rect);

        assertTrue(xc.onDrawFrame(null));
        assertSame(mat, rect.getMaterial().getFirstMaterial());
        assertSame(tex, mat.getTexture(0).texture);
        assertTrue(mat.getUniformID("Saturation") >= 0);
        // The scene target took the surface size: the camera looks at the viewport centre.
        assertEquals(240f, host.scene.getSceneCamera().eye[0], 0f);
        assertEquals(400f, host.scene.getSceneCamera().eye[1], 0f);
    }

    @Test
    public void parentedNodeReportsGlobalTransforms() {
        TestHost host = TestHost.create();
        Rectangle parent = new Rectangle(host.context, 100, 100, 1, 1);
        Rectangle child = new Rectangle(host.context, 10, 10, 1, 1);
        parent.addChild(child);
        parent.translate(new Vector3(100, 50, 0));
        parent.setRotate(0, 0, (float) (Math.PI / 2));
        child.translate(new Vector3(10, 0, 0));

        assertVec(100, 60, 0, child.getPosition(1));
        assertVec(10, 0, 0, child.getPosition());
        assertVec(100, 61, 0, child.localToGlobal(new Vector3(1, 0, 0)));
        assertVec(1, 0, 0, child.globalToLocal(new Vector3(100, 61, 0)));
        float[] rot = parent.getRotate(null);
        assertEquals(Math.PI / 2, rot[2], 1e-5);
    }

    private static void assertVec(float x, float y, float z, Vector3 v) {
        assertEquals(x, v.x, 1e-3f);
        assertEquals(y, v.y, 1e-3f);
        assertEquals(z, v.z, 1e-3f);
    }
}
