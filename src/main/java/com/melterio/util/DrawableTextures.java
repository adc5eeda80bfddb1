/*
 * Turns Android Drawables into bitmaps and hands them to the context's input handler, which keeps
 * textures by name. Most loaders first ask the handler for a texture already stored under the name
 * and only draw the drawable when none is found. The refresh and scale methods instead redraw into
 * an existing entry through updateTexture. Drawing goes through decodeDrawable or a single static
 * Canvas shared by several methods and guarded by synchronizing on it. Most bitmaps handed to
 * createTexture or updateTexture are recycled right after the call returns.
 */
package com.melterio.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import com.melterio.app.XContext;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.launcher.LauncherApplication;
import com.melterio.render.Texture;
import com.melterio.theme.parser.TextureResourceParser;

public class DrawableTextures {

		/**
		 * Shared drawing surface for decodeDrawable and createLauncherTexture; callers lock on it
		 * and detach the bitmap afterwards so the canvas keeps no reference to it between calls.
		 */
		private static final Canvas scratchCanvas = new Canvas();
		private static int cachedDensity = -1;

    public static void reset() {

    }
    
    /**
     * Looks up name first; on a miss the drawable is drawn at its source size, resized to exactly
     * x by y, and stored. Returns null when the parser gives no drawable that decodeDrawable can
     * size.
     */
    public static Texture loadScaledTexture(TextureResourceParser parser, XContext context, Texture texture, String name, int x, int y, int srcWidth, int srcHeight) {
    	texture = null;
    	if (texture == null) {
    		texture = context.getInputHandler().getTexture(name);
    		
    	}
    	if (texture == null) {
    		Bitmap b = drawableToBitmap(parser.getDrawable(name), srcWidth, srcHeight);
    		if (b == null) return null;
    		Bitmap scaledB = Bitmap.createScaledBitmap(b, x, y, true);
    		texture = context.getInputHandler().createTexture(scaledB, name, true);
    		// Both bitmaps are recycled as soon as createTexture returns, so neither stays usable
    		// afterwards.
    		b.recycle();
    		scaledB.recycle();
    	}
    	return texture;
    }


    public static Texture loadTexture(XContext context, String name,
    		TextureResourceParser parser, int srcWidth, int srcHeight) {
    	return loadTexture(context, name, parser.getDrawable(name), srcWidth, srcHeight);
    }

    /**
     * Returns the stored texture for name when one exists; otherwise creates one from the bitmap
     * drawn at the start, whose size follows decodeDrawable's rules.
     */
    public static Texture loadTexture(XContext context, String name, Drawable d, int srcWidth, int srcHeight) {
    	Bitmap b = drawableToBitmap(d, srcWidth, srcHeight);
    	
    	Texture texture = null;
    	if (texture == null) {
    		texture = context.getInputHandler().getTexture(name);
    	}
    	Texture newTexture = texture != null ? texture : context.getInputHandler().createTexture(b, name, false);
    	return newTexture;
    }

    /**
     * Draws the drawable at its intrinsic size, scaled by scale and centered in a new toWidth by
     * toHeight bitmap.
     */
    public static Bitmap renderDrawable(Drawable drawable, int toWidth, int toHeight, float scale) {
			Canvas canvas = new Canvas();

	    Bitmap bitmap;
	    // Render the Drawable onto a bitmap.
	    int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
	    drawable.setBounds(0, 0, w, h);
	    bitmap = Bitmap.createBitmap(toWidth, toHeight, Bitmap.Config.ARGB_8888);
	    canvas.setBitmap(bitmap);
	    // The translate comes before the scale so the offset is in output pixels: a 48-pixel
	    // drawable at scale 2 in a 128-pixel bitmap is shifted by (128 - 96) / 2 = 16.
	    canvas.translate((toWidth-w*scale)/2, (toHeight-h*scale)/2);
	    canvas.scale(scale, scale);
	    drawable.draw(canvas);
	    return bitmap;
    }
    
    /**
     * Draws the drawable into a new ARGB_8888 bitmap and returns it, or returns null for a null
     * drawable.
     */
    public static Bitmap decodeDrawable(Drawable drawable, int src_width, int src_height, int dest_width, int dest_height) {
    	Bitmap cacheBitmap = null;
    	if (drawable == null) return cacheBitmap;

    	// Without a source size, take it from the bitmap (density-scaled) or the nine-patch.
    	if(src_width<=0&&src_height<=0){    		      
	      // The size is derived only when both source sizes are non-positive; any drawable type
	      // other than these two then yields null.
	      if(drawable instanceof  BitmapDrawable) {
	         Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
	         DisplayMetrics metrics = LauncherApplication.getInstance().getResources().getDisplayMetrics();
	         // The scale compares the display dpi with the bitmap's own density: a 48x48 bitmap
	         // marked 160 on a density-2.0 screen gives 2.0 * 160 / 160 = 2, so the source size
	         // becomes 96x96.
	         float scale = (metrics.density*DisplayMetrics.DENSITY_DEFAULT)/bitmap.getDensity();
	         src_width=(int)(bitmap.getWidth()*scale);
	         src_height=(int)(bitmap.getHeight()*scale);	         
	      }else if(drawable instanceof NinePatchDrawable) {
	          src_width=((NinePatchDrawable)drawable).getIntrinsicWidth();
	          src_height=((NinePatchDrawable)drawable).getIntrinsicHeight();
	       }else{
	          return cacheBitmap;
	       }   
	    }
	
			// A destination dimension is kept only when it is non-zero and smaller than the
			// source, so output never grows past the source: source 96 with dest 64 gives 64, with
			// dest 128 or 0 gives 96.
			if (dest_width == 0 || src_width <= dest_width) dest_width = src_width;
	    if (dest_height == 0 || src_height <= dest_height) dest_height = src_height;
	
	    cacheBitmap = Bitmap.createBitmap(dest_width, dest_height, Bitmap.Config.ARGB_8888);
	    if (drawable != null) {
        drawable.setBounds(0,0,dest_width,dest_height);
	      // Locking the shared canvas keeps two threads from drawing into each other's bitmap.
	      synchronized (scratchCanvas) {   	
    	    scratchCanvas.setBitmap(cacheBitmap);
	        scratchCanvas.clipRect(new Rect(0,0,dest_width,dest_height));
	        drawable.draw(scratchCanvas);
	        scratchCanvas.setBitmap(null);
	      }  
	    }
			return cacheBitmap;
    }

    /**
     * Passing 0 for both destination sizes makes the result exactly the source size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int srcWidth, int srcHeight) {
    	return decodeDrawable(drawable, srcWidth, srcHeight, 0, 0);
    }
    
    /**
     * Returns the texture already stored under key, or draws the drawable stretched to x by y and
     * stores that.
     */
    public static Texture createLauncherTexture(Launcher launcher, String key, Drawable drawable, int x, int y) {

        assert drawable != null;
      	Texture texture = launcher.getTextureLoader().getInputHandler().getTexture(key);
      	if (texture == null) {
	      	Bitmap bitmap = Bitmap.createBitmap(x, y, Bitmap.Config.ARGB_8888);
	      	synchronized (scratchCanvas) {
	      	scratchCanvas.setDensity(bitmap.getDensity());
	      	scratchCanvas.clipRect(new Rect(0,0,x,y));
	      	scratchCanvas.setBitmap(bitmap);
	        drawable.setBounds(0, 0, x, y);
	        drawable.draw(scratchCanvas);
	        scratchCanvas.setBitmap(null);
	      	}
      		texture = launcher.getTextureLoader().getInputHandler().createTexture(bitmap, key, false);
      		bitmap.recycle();
      	}
      	return texture;
    }

		/**
		 * Redraws the named texture in place: the drawable is drawn at the texture's size times x
		 * and y, then resized back, so a 64x64 texture with x = 2 is drawn at 128x128 and
		 * downsampled to 64x64. Does nothing when no texture or drawable exists for name.
		 */
		public static void scaleTexture(TextureResourceParser parser, XContext context,
				Texture texture, String name, float x, float y) {

			Texture oldTexture = context.getInputHandler().getTexture(name);
			if (oldTexture != null) {
				int width = oldTexture.getWidth();
				int height = oldTexture.getHeight();
				Drawable d = parser.getDrawable(name);
				if (d != null) {
					Bitmap bitmap = drawableToBitmap(d, (int)(width*x), (int)(height*y));
					Bitmap b = Bitmap.createScaledBitmap(bitmap, width, height, true);
					context.getInputHandler().updateTexture(b, name);
					bitmap.recycle();
					b.recycle();
				}
		
			}
		}

	/**
	 * Redraws the drawable at the stored texture's current size into the same entry and returns
	 * that entry, or null when nothing is stored.
	 */
	public static Texture refreshTexture(TextureResourceParser parser,
			XContext context, Texture texture, String name) {

		Texture oldTexture = context.getInputHandler().getTexture(name);
		if (oldTexture != null) {
			Drawable d = parser.getDrawable(name);
			if (d != null) {
				Bitmap bitmap = drawableToBitmap(d, oldTexture.getWidth(), oldTexture.getHeight());
				context.getInputHandler().updateTexture(bitmap, name);
				bitmap.recycle();
			}
	
		}
		return oldTexture;
	}

	/**
	 * Does the same redraw as scaleTexture when an entry exists; if the drawable is missing, the
	 * entry is removed and null returned; with no entry, a new texture is drawn at srcWidth by
	 * srcHeight.
	 */
	public static Texture scaleOrLoadTexture(TextureResourceParser parser,
			XContext context, Texture texture, String name, float x, float y,
			int srcWidth, int srcHeight) {
		
    	Texture oldTexture = context.getInputHandler().getTexture(name);
		if (oldTexture != null) {
			int width = oldTexture.getWidth();
			int height = oldTexture.getHeight();
			Drawable d = parser.getDrawable(name);
			if (d != null) {
				Bitmap bitmap = drawableToBitmap(d, (int)(width*x), (int)(height*y));
				Bitmap b = Bitmap.createScaledBitmap(bitmap, width, height, true);
				context.getInputHandler().updateTexture(b, name);
				bitmap.recycle();
				b.recycle();
			} else {
				context.getInputHandler().removeTexture(name);
				oldTexture = null;
			}
		
		} else {
			Drawable d = parser.getDrawable(name);
			if (d != null) {
				Bitmap bitmap = drawableToBitmap(d, srcWidth, srcHeight);
				oldTexture = context.getInputHandler().createTexture(bitmap, name, true);
				bitmap.recycle();
			}
			
		}
		return oldTexture;
	}

	public static Texture loadTextureIfMissing(TextureResourceParser parser,
			XContext context, Texture texture, String name, int srcWidth,
			int srcHeight) {
		Texture oldTexture = context.getInputHandler().getTexture(name);
		// An entry whose GL id is -1 is treated as absent: it is removed and rebuilt from the
		// drawable.
		if (oldTexture != null && oldTexture.getGlId() == -1) {
			context.getInputHandler().removeTexture(name);
			oldTexture = null;
		
		}
		if (oldTexture == null) {
			Drawable d = parser.getDrawable(name);
			if (d != null) {
				Bitmap bitmap = drawableToBitmap(d, srcWidth, srcHeight);
				oldTexture = context.getInputHandler().createTexture(bitmap, name, true);	
				bitmap.recycle();
			}
			
		}
		return oldTexture;
	}

  
}
