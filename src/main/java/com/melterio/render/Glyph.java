package com.melterio.render;

/**
 * Where one laid-out string sits on a TextPage texture: the page's texture key, its u/v origin and
 * its size as ratios of the texture, and its size in pixels.
 */
public class Glyph {
    public String pageKey;
    public String text;
    public float u;
    public float v;
    public float widthRatio;
    public float heightRatio;
    public float width;
    public float lineHeight;
}
