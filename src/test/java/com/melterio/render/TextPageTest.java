/*
 * Lays five one-letter strings onto a text page of fixed 256 px cells in a 1024 px row and checks
 * where the glyphs land. getPage must return the same page for equal params, and the page's
 * texture must be uploaded under its key.
 */
package com.melterio.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.melterio.animation.TestHost;
import com.melterio.app.XContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the engine alone: no launcher application
@Config(application = android.app.Application.class)
public class TextPageTest {

    @Test
    public void laysOutGlyphsInRowsAndUploadsThePage() {
        XContext xc = TestHost.create().context;
        // fixed 256 px wide glyphs: four per 1024 px row
        TextParams params = new TextParams(20, 64, 44, 256, true, 0, 0, 0, 0);
        TextPage page = xc.getEventHandler().getPage(params);
        assertSame(page, xc.getEventHandler().getPage(params));
        for (String s : new String[]{"a", "b", "c", "d", "e"}) {
            page.addText(s);
        }

        // Worked example: d is the fourth glyph, so u = 3 × 256 / 1024 = 0.75 in row 0. The fifth
        // glyph, e, wraps to the next row at u 0, and v 0.25 puts that row a quarter of the way
        // down the page.
        Glyph d = page.getGlyph("d");
        assertEquals(0.75f, d.u, 0f);
        assertEquals(0f, d.v, 0f);
        Glyph e = page.getGlyph("e");
        assertEquals(0f, e.u, 0f);
        assertEquals(0.25f, e.v, 0f);
        assertEquals(0.25f, e.widthRatio, 0f);
        assertEquals(d.pageKey, e.pageKey);
        assertNotNull(xc.getInputHandler().getTexture(e.pageKey));
    }
}
