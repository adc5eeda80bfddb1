/*
 * Theme handler for the IconUI section. load copies that section's values into LauncherDimens and
 * keeps the icon back, icon cover and app filter. The other methods manage GL textures named
 * "t_icon" plus an item's iconTextureIndex. applyRender with invalidate false redraws every app
 * and shortcut icon through the theme and stores the result back on the item as bytes. bindIcon
 * and getIconMaterial rebuild a texture from those bytes when it is missing, and removeCachedIcon
 * drops one so the next getIconMaterial rebuilds it. The brick-select and new-app-flag textures
 * are loaded lazily and cached until release.
 */
package com.melterio.launcher.theme2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AndroidRuntimeException;

import java.lang.ref.SoftReference;
import java.util.Iterator;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

import com.a.dock.CellView;
import com.welrovan.workspace.LauncherUtils;
import com.melterio.app.XContext;
import com.melterio.icon.BaseTheme;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.ItemInfo;
import com.melterio.launcher.data.LauncherModel;
import com.melterio.launcher.data.ShortcutInfo;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.math.Vector3;
import com.melterio.render.Material;
import com.melterio.render.RenderManager;
import com.melterio.render.Texture;
import com.melterio.theme.parser.TextureResourceParser;
import com.melterio.theme.value.IconEntry;
import com.melterio.theme.value.IncludeResource;
import com.melterio.theme.value.Vector3Resource;
import com.melterio.util.DrawableTextures;
import com.melterio.util.MaterialUtil;
import com.melterio.view.Rectangle;

public class IconHandler extends TextureResourceParser{
	public RenderManager renderer = null;
	public IncludeResource appFilter = null;
	public Drawable iconBack = null;
	public Drawable iconCover = null;
	private Texture brickSelectTexture = null;
	private Texture brickSelectBackgroundTexture = null;
	private Texture newAppFlagTexture = null;

	public IconHandler() {
		super(null);
		reset();
	}
	public IconHandler(BaseTheme theme) {
		super(theme);
		
		reset();
	}
	
	public void reset() {
		
	}
	
	/**
	 * Drops only the references, so each getter passes null to loadTextureIfMissing on its next
	 * call.
	 */
	public void release() {
		this.brickSelectTexture = null;
		this.brickSelectBackgroundTexture = null;
		this.newAppFlagTexture = null;
	}
	
	public void load(BaseTheme theme, XmlPullParser parser) {
		super.load(theme, parser);
		
		// These five keys are read with getInt and no fallback, unlike the getIntOrDefault calls
		// below.
		LauncherDimens.cellHeight = this.getInt("cell_height");
		LauncherDimens.cellWidth = this.getInt("cell_width");
		LauncherDimens.iconBrickSelectScale = this.getFloat("icon_brick_select_scale");
		LauncherDimens.iconSizeNoBg = this.getInt("icon_size_no_bg");
		LauncherDimens.iconSizeWithShadow = this.getInt("icon_size_with_shadow");
		LauncherDimens.iconViewOffsetY = this.getIntOrDefault("icon_view_off_set_y", 0);
		LauncherDimens.iconCellRowCount = this.getIntOrDefault("icon_cell_row_count", 4);
		LauncherDimens.iconCellColumnCount = this.getIntOrDefault("icon_cell_column_count", 4);
		LauncherDimens.iconDrawablePadding = this.getIntOrDefault("icon_drawable_padding", 12);
		LauncherDimens.messageBackWidth = this.getIntOrDefault("message_back_w", 25);
		LauncherDimens.messageBackHeight = this.getIntOrDefault("message_back_h", 25);
		
		// Must follow the column-count read above so that both fields hold the theme's value.
		LauncherDimens.cellColumnCount = LauncherDimens.iconCellColumnCount;

		iconBack = this.getDrawable("icon_back");
		iconCover = this.getDrawable("icon_cover");
		appFilter = (IncludeResource) this.getResource("appfilter");
		
		getBrickSelectPosition();
	}

	@Override
	public void applyRender(XContext surface, boolean invalidate) {
		super.applyRender(surface, invalidate);
		
		// ThemeLoadCallback applies with invalidate false, which is what triggers the icon redraw.
		if (!invalidate) {
			refreshIcons(surface);
		}
	}
	
	private void refreshIcons(XContext surface) {
		Context ctx = getTheme().getManager().getContext();
		PackageManager pm = ctx.getPackageManager();
		// Walks every item in LauncherModel.itemsById. Type 0 is treated as AppInfo and type 1 as
		// ShortcutInfo; other types are left as they are.
		Iterator iter = LauncherModel.itemsById.entrySet().iterator(); 
		while (iter.hasNext()) { 
			Map.Entry entry = (Map.Entry) iter.next();
			ItemInfo info = (ItemInfo) entry.getValue();
			switch (info.itemType) {
			case 0:
				AppInfo appInfo = (AppInfo) info;
				Bitmap bmp = loadIcon(ctx, null, pm, appInfo);
				// A second, identical attempt; if it also yields null, the item keeps its old
				// texture and bytes.
				if (bmp == null) {
					bmp = loadIcon(ctx, null, pm, appInfo);
				}
				if (bmp == null) {
					break;
				}
				// Icons are forced to a square of iconSizeWithShadow. For example, a 96x96 bitmap
				// with a size of 120 is scaled to 120x120, and the 96x96 bitmap is recycled.
				if (bmp.getWidth() != LauncherDimens.iconSizeWithShadow || bmp.getHeight() != LauncherDimens.iconSizeWithShadow) {
					Bitmap t = Bitmap.createScaledBitmap(bmp, LauncherDimens.iconSizeWithShadow, LauncherDimens.iconSizeWithShadow, true);
					bmp.recycle();
					bmp = t;
				}
				surface.getInputHandler().updateTexture(bmp, "t_icon" + info.iconTextureIndex);
				// The bytes saved on the item are what uploadIcon decodes when the texture must be
				// rebuilt.
				appInfo.icon = LauncherUtils.bitmapToBytes(bmp);
				bmp.recycle();
				break;
			case 1:
				ShortcutInfo si = (ShortcutInfo) info;
				// Shortcuts are rebuilt from the iconOri bytes through the theme's processBitmap,
				// then scaled, uploaded and stored the same way as apps.
				Bitmap bit = BitmapFactory.decodeByteArray(si.iconOri, 0, si.iconOri.length);
				Bitmap t = buildIconTexture(ctx, null, bit);
				if (t.getWidth() != LauncherDimens.iconSizeWithShadow || t.getHeight() != LauncherDimens.iconSizeWithShadow) {
					Bitmap q = Bitmap.createScaledBitmap(t, LauncherDimens.iconSizeWithShadow, LauncherDimens.iconSizeWithShadow, true);
					t.recycle();
					t = q;
				}
				surface.getInputHandler().updateTexture(t, "t_icon" + info.iconTextureIndex);
				si.icon = LauncherUtils.bitmapToBytes(t);
				t.recycle();
				bit.recycle();
				break;
			}
        }
		LauncherModel.clearDatabase(Launcher.getInstance());
	}
	public SoftReference loadSoftIcon(Context ctx, ResolveInfo info, PackageManager pm, AppInfo ai) {
		// The lookup key is the package and the activity class joined by '/'. It comes from the
		// ResolveInfo when one is given and otherwise from the AppInfo. A matching IconEntry
		// supplies the icon name passed on to the theme.
		IconEntry iconEntry = (IconEntry) this.getResource(info != null ? info.activityInfo.packageName + "/" + info.activityInfo.name : ai.packageName + "/" + ai.componentName); 
		String iconName = iconEntry != null ? iconEntry.getIconName() : null;
		return getTheme().getIconRef(ctx, info, ai, iconName, pm, appFilter, this);
	}
	
	/**
	 * Uses the same key lookup as loadSoftIcon, but calls the theme's getIconBitmap with the app
	 * filter and this handler and returns a Bitmap directly.
	 */
	public Bitmap loadIcon(Context ctx, ResolveInfo info, PackageManager pm, AppInfo ai) {
		IconEntry iconEntry = (IconEntry) this.getResource(info != null ? info.activityInfo.packageName + "/" + info.activityInfo.name : ai.packageName + "/" + ai.componentName); 
		String iconName = iconEntry != null ? iconEntry.getIconName() : null;
		return getTheme().getIconBitmap(ctx, info, pm, ai, appFilter, this);
	}
	
	public Bitmap buildIconTexture(Context ctx, String packageName, Bitmap icon) {
		return getTheme().processBitmap(ctx, icon, appFilter, packageName, this);
	}

	public boolean removeCachedIcon(ItemInfo item, XContext surface) {
		boolean contains = false;
		// The texture map is touched only on the render thread; any other thread gets an
		// AndroidRuntimeException.
		if (surface.isRenderThread() == false ) {
			throw new AndroidRuntimeException("Animators(Tid:" + Thread.currentThread().getId() + ") may only be run on Looper threads(Tid:" + surface.renderThreadId + ")");
        }
		Texture t = surface.getInputHandler().getTexture("t_icon" + item.iconTextureIndex);
		if (t != null) {
			contains = true;
			surface.getInputHandler().removeTexture("t_icon" + item.iconTextureIndex);
		}
		// True only when a texture under the item's name existed and was removed.
		return contains;
	}
	
	public boolean uploadIcon(byte[] icon, String texture, XContext surface) {
		boolean created = false;
		Texture tex = null;
		// A null byte array creates nothing and returns false. Otherwise the decoded bitmap is
		// scaled to iconSizeWithShadow, and both bitmaps are recycled after the upload.
		if (icon != null) {
			Bitmap bit = BitmapFactory.decodeByteArray(icon, 0, icon.length);
			Bitmap t = Bitmap.createScaledBitmap(bit, LauncherDimens.iconSizeWithShadow, LauncherDimens.iconSizeWithShadow, true);
			tex = surface.getInputHandler().createTexture(t, texture, false, 9729, 9729);
			bit.recycle();
			t.recycle();
		}
		if (tex != null) {
			created = true;
		} else {
			created = false;
		}
		return created;
	}
	
	public boolean bindIcon(ItemInfo item, Rectangle icon) {
		boolean created = false;
		if (item != null) {
			switch(item.itemType) {
			case 0:
				AppInfo ai = (AppInfo) item;
				// Textures are named by itemId, and iconTextureIndex is set to itemId only on
				// success, so later lookups by index find the texture; for example, item 42 gets
				// 't_icon42'.
				created = uploadIcon(ai.icon, "t_icon" + ai.itemId, icon.mXContext);
				if (created) {
					ai.iconTextureIndex = (int) ai.itemId;
				}
				break;
			case 1:
				ShortcutInfo si = (ShortcutInfo) item;
				created = uploadIcon(si.icon, "t_icon" + si.itemId, icon.mXContext);
				if (created) {
					si.iconTextureIndex = (int) si.itemId;
				}
				break;
			}
		}
		// A null item, or any type other than 0 or 1, returns false.
		return created;
	}
	
	public Material getIconMaterial(Rectangle rect, CellView tv) {
		rect.materials().clear();
		Texture t = rect.mXContext.getInputHandler().getTexture("t_icon" + tv.info.iconTextureIndex);
		// A missing texture is rebuilt from the item's stored bytes. When that fails, the method
		// returns null after the rect's materials were already cleared.
		if (t == null) {
			boolean res = bindIcon(tv.info, rect);
			if (res == false) {
				return null;
			}
			t = rect.mXContext.getInputHandler().getTexture("t_icon" + tv.info.iconTextureIndex);
		}
		Material m = MaterialUtil.createMaterial(rect, "Common/MatDefs/Light/colorfilterpixmap.j3md", "DiffuseMap", t, null);
		return m;
	}

	public void refreshIcon(ItemInfo item, XContext surface) {
		this.removeCachedIcon(item, surface);
	}

	public Texture getBrickSelectTexture(XContext surface, CellView tv) {
		// Loaded on first use and kept until release clears the field.
		brickSelectTexture = DrawableTextures.loadTextureIfMissing(this, surface, brickSelectTexture, "icon_brick_select", 0, 0);
		return brickSelectTexture;
	}
	
	public Texture getBrickSelectBackgroundTexture(XContext surface, CellView tv) {
		brickSelectBackgroundTexture = DrawableTextures.loadTextureIfMissing(this, surface, brickSelectBackgroundTexture, "icon_brick_select_background", 0, 0);
		return brickSelectBackgroundTexture;
	}
	
	public Vector3 getBrickSelectPosition() {
		Vector3Resource resource = (Vector3Resource) getLayout("icon_brick_select_position");
		if (resource != null) {
			return resource.getVector();
		}
		// Without an icon_brick_select_position layout, the default position sits 0.1 up the y
		// axis.
		return new Vector3(0, 0.1f, 0);
	}

	public Texture getNewAppFlagTexture(XContext surface, CellView tv) {
		newAppFlagTexture = DrawableTextures.loadTextureIfMissing(this, surface, newAppFlagTexture, "icon_new_app_flag", 0, 0);
		return newAppFlagTexture;
	}
}
