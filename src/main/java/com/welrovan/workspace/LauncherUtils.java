/*
 * Static helpers for the launcher. They query a package's launcher activities, turn drawables and
 * bitmaps into shadowed icons through ShadowRenderer and then into PNG bytes, check package and
 * foreground state, map a touch's vertical position to the dock or the panel, and draw text labels
 * and number badges on nine-patch backgrounds. drawableToIcon and makeIconBitmap both use
 * Utils.checkRectangle to choose between composeLargeIcon and composeIcon. makeBadgeBitmap records
 * each badge's size in the shared badgeSizes map so callers can look it up later. Both byte
 * converters recycle the bitmap they encode, so it cannot be drawn afterwards.
 */
package com.welrovan.workspace;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;

import com.a.dock.GridType;
import com.a.dock.PageMode;
import com.a.dock.PageType;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.data.LauncherConfig;
import com.melterio.launcher.data.LayoutConfig;
import com.melterio.launcher.data.ShadowRenderer;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.launcher.theme.ThemeLoader;
import com.melterio.launcher.theme.ThemeManager;
import com.melterio.launcher.theme2.IconHandler;
import com.melterio.util.Utils;

import java.io.ByteArrayOutputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LauncherUtils {
  /**
   * Filled by makeBadgeBitmap with {width, height} keyed by the badge number; a later badge for
   * the same number replaces the entry. The map is static and has no synchronization.
   */
  public static HashMap<Integer, int[]> badgeSizes = new HashMap();
 
  /**
   * Builds a MAIN/LAUNCHER intent limited to pkg. A null result from the PackageManager becomes an
   * empty list, so callers can iterate without a null check.
   */
  public static List<ResolveInfo> queryLauncherActivities(Context context, String pkg) {
    PackageManager pm = context.getPackageManager();
    Intent mainIntent = new Intent("android.intent.action.MAIN", null);
    mainIntent.addCategory("android.intent.category.LAUNCHER");
    mainIntent.setPackage(pkg);
    List resolves = pm.queryIntentActivities(mainIntent, 0);
    if (resolves == null)
      return new ArrayList();
    return resolves;
  }
 
  /**
   * Wraps the icon drawableToIcon produces in a SoftReference, so the collector may free the
   * bitmap under memory pressure and get() can later return null.
   */
  public static SoftReference<Bitmap> cacheDrawable(Context context, Drawable icon) {
    Bitmap b = drawableToIcon(context, icon);
    SoftReference iconRef = new SoftReference(b);
    return iconRef;
  }
 
  /**
   * The drawable is first drawn into a w-by-w probe bitmap only so its shape can be tested. w
   * comes from LayoutConfig.maxPages, or from the integer resource when that value is zero or
   * negative.
   */
  public static Bitmap drawableToIcon(Context c, Drawable defaultIcon) {
    int w = LayoutConfig.maxPages;
    if (w <= 0) {
      w = c.getResources().getInteger(2131296304);
    }
    Bitmap icon = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(icon);
    defaultIcon.setBounds(0, 0, w, w);
    defaultIcon.draw(canvas);
    int v_scale;
    // icons that fill the whole square are redrawn at the size used without a background
    if (Utils.checkRectangle(icon)) {
      // The probe bitmap is recycled, and the same canvas is pointed at the new bitmap with
      // setBitmap rather than creating another canvas.
      icon.recycle();
      v_scale = LauncherDimens.iconSizeNoBg;
      icon = Bitmap.createBitmap(v_scale, v_scale, Bitmap.Config.ARGB_8888);
      canvas.setBitmap(icon);
      defaultIcon.setBounds(0, 0, v_scale, v_scale);
      defaultIcon.draw(canvas);
      icon = ShadowRenderer.composeLargeIcon(c, icon);
    } else {
      icon = ShadowRenderer.composeIcon(c, icon);
    }
    return icon;
  }
 
  public static Bitmap makeIconBitmap(Context c, Bitmap icon) {
    int w = LayoutConfig.maxPages;
    if (w <= 0) {
      w = c.getResources().getInteger(2131296304);
    }
    // Bitmap.createBitmap(icon) is passed to the composer instead of icon itself, with the same
    // shape test as drawableToIcon.
    return Utils.checkRectangle(icon) ? ShadowRenderer.composeLargeIcon(c, 
        Bitmap.createBitmap(icon)) : ShadowRenderer.composeIcon(c, Bitmap.createBitmap(icon));
  }
 
  /**
   * Encodes the referenced bitmap as PNG and then recycles it and clears the reference, so the
   * SoftReference is empty afterwards. Returns null when the reference or its bitmap is null.
   */
  public static byte[] softRefToBytes(SoftReference<Bitmap> iconRef) {
    byte[] bitmapByte = null;
    ByteArrayOutputStream out = null;
    if ((iconRef != null) && (iconRef.get() != null)) {
      out = new ByteArrayOutputStream();
      ((Bitmap)iconRef.get()).compress(Bitmap.CompressFormat.PNG, 100, out);
      ((Bitmap)iconRef.get()).recycle();
      iconRef.clear();
      bitmapByte = out.toByteArray();
    }
    return bitmapByte;
  }
 
  public static byte[] bitmapToBytes(Bitmap icon) {
    byte[] bitmapByte = null;
    ByteArrayOutputStream out = null;
    // A null icon gives null; otherwise the icon is recycled after encoding, so the caller must
    // not draw it again.
    if (icon != null) {
      out = new ByteArrayOutputStream();
      icon.compress(Bitmap.CompressFormat.PNG, 100, out);
      icon.recycle();
      bitmapByte = out.toByteArray();
    }
    return bitmapByte;
  }
 
  /**
   * True only when the package is found and has bit 0x1 (ApplicationInfo.FLAG_SYSTEM) set. A
   * package the PackageManager cannot find counts as not a system app.
   */
  public static boolean isSystemApp(Context context, AppInfo appInfo) {
    PackageManager pckManager = context.getPackageManager();
    ApplicationInfo appInfo2 = null;
    boolean isSys = false;
    try {
      appInfo2 = pckManager.getApplicationInfo(appInfo.packageName, 0);
      if ((appInfo2.flags & 0x1) != 0) {
        isSys = true;
      }
    } catch (PackageManager.NameNotFoundException e) {}
    return isSys;
  }
 
  /**
   * Compares this app's package with the top activity of the most recent running task, which
   * getRunningTasks(1) returns first.
   */
  public static boolean isAppInForeground(Context context) {
    boolean result = false;
    ActivityManager am = (ActivityManager)context.getSystemService("activity");
    List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
    ActivityManager.RunningTaskInfo task = taskList.get(0);
    if (context.getPackageName().equals(task.topActivity.getPackageName())) {
      result = true;
    }
    return result;
  }
 
  /**
   * Only the vertical position is used; left is ignored. Example: in SIMPLE mode with dragState
   * 200, top 150 gives DOCK and top 200 gives PANEL.
   */
  public static PageType getCellLocation(PageMode pageType, float left, float top) {
    if (top < getAreaHeight(pageType)) {
      return PageType.DOCK;
    }
    return PageType.PANEL;
  }
 
  /**
   * Any mode other than SIMPLE, COMPLEX or EDIT gives 0, so only a negative top counts as the dock
   * for it.
   */
  public static float getAreaHeight(PageMode s) {
    float h = 0.0F;
    switch (s) {
    case SIMPLE: 
      h = LauncherDimens.dragState;
      break;
    case COMPLEX: 
    case EDIT: 
      h = LauncherDimens.dragState - LauncherConfig2.pageOffset;
      break;
    }
    return h;
  }
 
  /**
   * Draws bold white text with a drop shadow, sized by LauncherConfig2.flingSpeed, centred on a
   * nine-patch label chosen by grid style.
   */
  public static Bitmap makeTextBitmap(Context context, String text) {
    Paint p = new Paint();
    p.setTextSize(LauncherConfig2.flingSpeed);
    p.setAntiAlias(true);
    p.setTypeface(Typeface.defaultFromStyle(1));
    p.setFilterBitmap(true);
    p.setShadowLayer(1.0F, 0.0F, 3.0F, -1442840576);
    p.setARGB(255, 255, 255, 255);
    
    TextPaint tp = new TextPaint();
    // Ellipsizes to 100 pixels measured with a fresh default TextPaint, not with p, so the cut
    // follows the default text size rather than the drawn size.
    String textShow = TextUtils.ellipsize(text, tp, 
        100.0F, TextUtils.TruncateAt.END).toString();
    Rect bounds = new Rect();
    p.getTextBounds(textShow, 0, textShow.length(), bounds);
    NinePatchDrawable mEditTextBack;
    if (LauncherConfig.getInstance().getGridStyle() == GridType.BASE_9_CELLS)
      mEditTextBack = (NinePatchDrawable)context.getResources().getDrawable(2130837619);
    else 
      mEditTextBack = (NinePatchDrawable)context.getResources().getDrawable(2130837620);
    // Example: text bounds 80 wide and a background 40 wide give a 100-pixel-wide bitmap; the
    // height is always the background's intrinsic height.
    int w = bounds.width() + mEditTextBack.getIntrinsicWidth() / 2;
    int h = mEditTextBack.getIntrinsicHeight();
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    mEditTextBack.setBounds(0, 0, w, h);
    mEditTextBack.draw(c);
    Paint.FontMetrics fm = new Paint.FontMetrics();
    p.getFontMetrics(fm);
    // Centres the bounds horizontally and puts the baseline where the font's top-to-bottom box is
    // centred vertically, then shifts both by 2 pixels up and left.
    c.drawText(textShow, (w - bounds.width()) / 2 - 2, 
        (h - fm.top - fm.bottom) / 2.0F - 2.0F, p);
    return b;
  }
 
  public static Bitmap makeBadgeBitmap(Context context, int num) {
    int pad = 12;
    int h = 0;
    int w = 0;
    IconHandler handler = 
        (IconHandler)((ThemeLoader)ThemeManager.getInstance().getHandler())
        .findHandler("IconUI");
    NinePatchDrawable background = null;
    if (handler != null) {
      background = (NinePatchDrawable)handler.getDrawable("message_back");
    }
    // No badge is drawn, and no size is recorded, when the theme has no IconUI handler or no
    // message_back drawable.
    if (background == null) {
      return null;
    }
    // widen the background by a fixed amount per digit
    w = background.getIntrinsicWidth();
    // Example: a background 30 wide and num 125 give 30 + 3 * 12 = 66; a negative number also
    // counts its minus sign.
    w += pad * new Integer(num).toString().length();
    h = background.getIntrinsicHeight();
    Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(b);
    background.setBounds(0, 0, w, h);
    background.draw(c);
    Rect bounds = new Rect();
    String text = String.valueOf(num);
    float textSize = 20.0F;
    float density = context.getResources().getDisplayMetrics().density;
    // Example: a density of 2.0 gives text 40 pixels high.
    textSize *= density;
    Paint p = new Paint();
    p.setTextSize((int)textSize);
    p.getTextBounds(text, 0, text.length(), bounds);
    p.setFilterBitmap(true);
    p.setShadowLayer(0.1F, 0.0F, -2.0F, 1275068416);
    p.setAntiAlias(true);
    // x centres the text's advance width; y centres its glyph bounds, whose top is negative above
    // the baseline.
    float x = (w - p.measureText(text)) / 2.0F;
    int y = (h - bounds.bottom - bounds.top) / 2;
    p.setARGB(255, 255, 255, 255);
    Paint.FontMetrics fm = new Paint.FontMetrics();
    p.getFontMetrics(fm);
    c.drawText(text, x, y, p);
    int[] size = { w, h };
    badgeSizes.put(num, size);
    return b;
  }
 
  /**
   * Broadcasts the component names under extra_component_list; nothing is returned, and receivers
   * are not awaited.
   */
  public static void sendClearMessage(Context context, ArrayList<String> list) {
    Intent intent = new Intent("com.melterio.launcher.clear_message");
    intent.putStringArrayListExtra("extra_component_list", list);
 
    context.sendBroadcast(intent);
  }
 
  public static String getVersionName(Context context)
  {
    // Returns null if the package lookup fails, after printing the stack trace.
    String versionName = null;
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
      versionName = pi.versionName;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return versionName;
  }
}
