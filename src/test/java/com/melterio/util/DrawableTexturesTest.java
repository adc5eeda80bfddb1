/*
 * Checks that loading a texture under a name already used returns the same Texture object, even
 * when a new drawable is passed the second time.
 */
package com.melterio.util;

import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;

import com.melterio.animation.TestHost;
import com.melterio.app.XContext;
import com.melterio.render.Texture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DrawableTexturesTest {

    @Test
    public void loadingANameAgainReturnsItsTexture() {
        XContext xc = TestHost.create().context;
        Texture first = DrawableTextures.loadTexture(xc, "shadow", new ColorDrawable(0xff000000), 8, 8);
        assertSame(first, DrawableTextures.loadTexture(xc, "shadow", new ColorDrawable(0xff000000), 8, 8));
    }
}
