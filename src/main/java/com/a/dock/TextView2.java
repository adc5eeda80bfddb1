/*
 * Single-line text quad textured from a shared glyph page. setText registers the string on the
 * page for the current TextParams, sizes the quad to the glyph's width and line height, maps the
 * UVs onto the glyph and builds a new material with a DrawAlpha uniform. The view listens to that
 * page, and the page's onBegin callback reapplies the stored text.
 */
package com.a.dock;

import com.melterio.app.XContext;
import com.melterio.math.ByteColor;
import com.melterio.render.Glyph;
import com.melterio.render.Material;
import com.melterio.render.RenderListener;
import com.melterio.render.TextPage;
import com.melterio.render.TextParams;
import com.melterio.render.Texture;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;

import junit.framework.Assert;

public class TextView2 extends Rectangle implements RenderListener {
    private TextParams fontSpec;
    private String text;
    private int drawAlphaId;
    private Material material3;

    public TextView2(XContext mXContext, float x, float y, String ss, TextParams fontSpec) {
        super(mXContext, x, y, 1.0f, 1.0f, 1, 1, new ByteColor(0, 0, 0, 255));
        setTextWithFont(ss, fontSpec);
    }

    public TextView2(XContext mXContext, float x, float y, float width, String ss, TextParams fontSpec) {
        super(mXContext, x, y, width, 1.0f, 1.0f, 1, 1, new ByteColor(0, 0, 0, 255));
        setTextWithFont(ss, fontSpec);
    }

    public void setTextWithFont(String ss, TextParams fontSpec) {
        // A null font fails the assertion. The listener moves from the old font's page to the new
        // one, so only one page notifies this view.
        Assert.assertNotNull(fontSpec);
        if (this.fontSpec != null) {
            mXContext.getEventHandler().getPage(this.fontSpec).removeListener(this);
        }
        this.fontSpec = fontSpec;
        mXContext.getEventHandler().getPage(this.fontSpec).addListener(this);
        // Null or empty text is not applied here, so the view keeps any previous content, yet the
        // name is still set from it.
        if (ss != null && !ss.equals("")) {
            setText(ss);
        }
        setName("text - " + ss);
    }

    public void setText(String ss) {
        setName("text - " + ss);
        // Null or empty text clears the stored text and the materials, so the quad draws nothing
        // and onBegin has nothing to restore.
        if (ss == null || ss.equals("")) {
            this.text = null;
            materials().clear();
            return;
        }
        this.text = ss;
        TextPage textPage = mXContext.getEventHandler().getPage(fontSpec);
        // Adds the string to the page only when it is absent, so the same string is not added
        // twice.
        if (textPage.indexOf(ss) < 0) {
            textPage.addText(ss);
        }
        Glyph glyph = textPage.getGlyph(ss);
        if (glyph != null) {
            // Resizes only when the current size differs from the glyph's width and line height.
            if (!(getWidthLocal() == glyph.width && getHeightLocal() == glyph.lineHeight)) {
                resize( glyph.width, glyph.lineHeight );
            }
            // The UVs are passed as the glyph's u and v plus its width and height ratios on the
            // page texture.
            updateUVs( new float[] {glyph.u, glyph.v, glyph.widthRatio, glyph.heightRatio} );

            Texture texure = mXContext.getInputHandler().getTexture(glyph.pageKey
            );
            // If the glyph's page has no texture, the old material stays in place.
            if (texure != null) {
                // Clears and destroys the previous material before building the new one. The
                // DrawAlpha uniform id is fetched again from the new material for setAlpha.
                materials().clear();
                if ( this.material3 != null )
                    material3.destroy();
                this.material3 = MaterialUtil.createMaterial(this, "Common/MatDefs/Light/TextView.j3md", "DiffuseMap", texure, null);
                this.drawAlphaId = this.material3.getUniformID( "DrawAlpha" );
            }
        }
    }

    @Override
    public void setAlpha(float alpha) {
        if ( this.material3 != null )
            this.material3.setFloatValue( drawAlphaId,alpha );
        // An alpha of 0.1 or below also stops drawing. Before any material exists, only
        // drawability changes.
        if (alpha > 0.1) {
            setDrawAble(true);
        } else {
            setDrawAble(false);
        }
    }

    @Override
    public void onBegin() {
        setText(this.text);
    }

    @Override
    public void destroy() {
        // Unregisters from the font page before the base class destroys the view.
        mXContext.getEventHandler().getPage(this.fontSpec).removeListener(this);
        super.destroy();
    }
}
