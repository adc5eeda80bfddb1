/*
 * Supplies launcher app icons from an icon theme stored as assets. For each app it tries theme
 * bitmaps under a list of candidate names. Failing that, it takes the base theme's default icon,
 * scales it to the opaque area of the theme background, and stacks it with the mask, tinted
 * background, pattern and border layers. The alias map built in the constructor feeds
 * collectIconKeys, and buildIconBitmap tries those keys in order. findIconEdge and getIconBounds
 * measure opaque areas. composeIconBitmap does the layering through applyMaskAlpha and
 * drawTintedBackground, which tint by the icon's average colour using small RGB/HSV helpers.
 * selectedBackgroundName is static, so every instance shares it and it keeps its value between
 * calls.
 */
package com.melterio.icon;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AndroidRuntimeException;

import com.melterio.log.Log2;
import com.melterio.launcher.data.AppInfo;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.launcher.theme.ThemeEntry;
import com.melterio.launcher.theme.ThemePackage;
import com.melterio.theme.parser.TextureResourceParser;
import com.melterio.theme.value.IconEntry;
import com.melterio.theme.value.IncludeResource;
import com.melterio.util.DrawableTextures;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * Theme provider that works purely on pixel arrays and theme assets; instance state is only the
 * alias map, everything else is reloaded per call.
 */
public class IconThemeProvider extends BaseTheme {
	/**
	 * Index order matters: drawTintedBackground picks entry i when the tint hue falls in its i-th
	 * hue range, and the last entry is the fallback.
	 */
	private static String[] backgroundNames = { "icon_background_white.png",
			"icon_background_blue.png", "icon_background_deep_gray.png" };
	/**
	 * Static and never reset, so a value chosen for one icon stays in effect for later icons whose
	 * tint is too grey to pick a new one.
	 */
	private static String selectedBackgroundName;
	/**
	 * Maps a package or activity class name to a raw ArrayList of theme key names; many keys share
	 * the same list object, so changing one list changes the lookup for every key pointing at it.
	 */
	HashMap aliasPackages;

	public IconThemeProvider(ThemeManager manager, String packageName) {
		super(manager, packageName);
		// The alias map must exist before any icon is built, because collectIconKeys reads it
		// without a null check.
		initAliasPackages();
	}

	/**
	 * Rebuilds the map from scratch; each block below creates one list of target names and
	 * registers it under every package or activity name that should resolve to them. A later put
	 * with a key already present replaces the earlier list.
	 */
	public void initAliasPackages() {
		aliasPackages = new HashMap();

		ArrayList alias;

		// A new list is created per group; reusing the previous one would add this group's names
		// to every key already registered.
		alias = new ArrayList();
		alias.add("com.android.camera");
		aliasPackages.put("com.miui.camera", alias);
		aliasPackages.put("com.motorola.Camera.Camera", alias);
		aliasPackages.put("com.sec.android.app.camera.Camera", alias);
		aliasPackages.put("com.android.camera.CameraEntry", alias);
		aliasPackages.put("com.android.camera.CameraLauncher", alias);
		aliasPackages.put("com.sonyericsson.android.camera", alias);
		aliasPackages.put("com.lge.camera", alias);
		aliasPackages.put("com.android.lgecamera", alias);
		aliasPackages.put("com.android.hwcamera", alias);
		aliasPackages.put("com.mediatek.camera", alias);
		aliasPackages.put("com.baidu.camera", alias);
		aliasPackages.put("com.oppo.camera.OppoCamera", alias);
		aliasPackages.put("com.oppo.camera.activity.CameraActivity", alias);
		aliasPackages.put("com.tcl.mid.android.camera", alias);
		aliasPackages.put("com.android.camera.Camera", alias);
		aliasPackages.put("com.google.android.camera", alias);
		aliasPackages.put("com.android.camera", alias);
		aliasPackages.put("com.android.camera.CameraActivity", alias);
		aliasPackages.put("com.oppo.camera.CameraLauncher", alias);

		alias = new ArrayList();
		alias.add("com.android.music");
		aliasPackages.put("com.android.music.MusicBrowserActivity", alias);
		aliasPackages.put("com.miui.player", alias);
		aliasPackages.put("com.miui.music", alias);
		aliasPackages.put("com.motorola.cmp", alias);
		aliasPackages.put("com.motorola.motmusic", alias);
		aliasPackages.put("com.motorola.blur.music", alias);
		aliasPackages.put("com.sec.android.app.music", alias);
		aliasPackages.put("com.lenovo.leos.lephone.music", alias);
		aliasPackages.put("com.lenovo.music", alias);
		aliasPackages.put("com.htc.music", alias);
		aliasPackages.put("com.lge.music", alias);
		aliasPackages.put("com.sonyericsson.music", alias);
		aliasPackages.put("com.andrew.apollo", alias);
		aliasPackages.put("com.android.mediacenter", alias);
		aliasPackages.put("com.ting.mp3.android", alias);
		aliasPackages.put("com.oppo.music", alias);
		aliasPackages.put("com.airplayme.android.phone", alias);
		aliasPackages.put("com.android.bbkmusic.MusicBrowserActivity", alias);
		aliasPackages.put("com.gwsoft.imusic.controller", alias);
		aliasPackages.put("com.google.android.music", alias);
		aliasPackages.put("com.android.music", alias);
		aliasPackages.put("com.android.bbkmusic", alias);
		aliasPackages.put("com.meizu.musiconline", alias);
		aliasPackages.put("com.meizu.media.music", alias);
		aliasPackages.put("com.lewa.player.ui.outer.MusicMainEntryActivity",
				alias);
		aliasPackages.put("com.oppo.music.MainListActivity", alias);
		aliasPackages.put("com.smartisanos.music.activities.MusicMain", alias);

		alias = new ArrayList();
		alias.add("com.android.deskclock");
		aliasPackages.put("com.lenovomobile.deskclock", alias);
		aliasPackages.put("com.lenovo.deskclock", alias);
		aliasPackages.put("com.sec.android.app.clockpackage", alias);
		aliasPackages.put("com.htc.android.worldclock.WorldClockTabControl",
				alias);
		aliasPackages.put("com.lge.alarm", alias);
		aliasPackages.put("com.lge.clock", alias);
		aliasPackages.put("com.android.alarmclock.AlarmClock", alias);
		aliasPackages.put("com.motorola.blur.alarmclock", alias);
		aliasPackages.put("com.sonyericsson.organizer.deskclock.DeskClock",
				alias);
		aliasPackages.put("com.sonyericsson.organizer.Organizer", alias);
		aliasPackages.put("com.baidu.baiduclock", alias);
		aliasPackages.put("zte.com.cn.alarmclock", alias);
		aliasPackages.put("com.leadcore.clock", alias);
		aliasPackages.put("com.android.BBKClock.Timer", alias);
		aliasPackages.put("com.yulong.android.xtime", alias);
		aliasPackages.put("com.android.alarmclock", alias);
		aliasPackages.put("com.android.deskclock.DeskClock", alias);
		aliasPackages.put("com.android.deskclock", alias);
		aliasPackages.put("com.oppo.alarmclock.AlarmClock", alias);
		aliasPackages.put("com.smartisanos.clock.activity.ClockActivity", alias);

		alias = new ArrayList();
		alias.add("com.android.calendar");
		aliasPackages.put("com.motorola.calendar", alias);
		aliasPackages.put("com.lenovo.app.Calendar", alias);
		aliasPackages.put("com.htc.calendar", alias);
		aliasPackages.put("com.bbk.calendar.MainActivity", alias);
		aliasPackages.put("com.yulong.android.calendar", alias);
		aliasPackages.put("com.google.android.syncadapters.calendar", alias);
		aliasPackages.put("com.android.providers.calendar", alias);
		aliasPackages.put("com.android.calendar", alias);
		aliasPackages.put("com.google.android.calendar", alias);
		aliasPackages.put("com.android.calendar.AllInOneActivity", alias);

		alias = new ArrayList();
		alias.add("com.android.calculator2");
		aliasPackages.put("com.sec.android.app.calculator.Calculator", alias);
		aliasPackages.put("com.sec.android.app.calculator", alias);
		aliasPackages.put("com.sec.android.app.popupcalculator", alias);
		aliasPackages.put("com.baidu.calculator2", alias);
		aliasPackages.put("com.android.bbkcalculator.Calculator", alias);
		aliasPackages.put("my.android.calc", alias);
		aliasPackages.put("com.android.calculator2", alias);
		aliasPackages.put("com.android.calculator", alias);
		aliasPackages.put("com.smartisanos.calculator.Calculator", alias);

		// Lists with several names give buildIconBitmap several fallbacks, tried in the order
		// added.
		alias = new ArrayList();
		alias.add("com.android.gallery");
		alias.add("com.android.gallery3d");
		alias.add("com.miui.gallery");
		aliasPackages.put("com.cooliris.media", alias);
		aliasPackages.put("com.cooliris.media.Gallery", alias);
		aliasPackages.put("com.motorola.blurgallery", alias);
		aliasPackages.put("com.motorola.motgallery", alias);
		aliasPackages.put("com.motorola.cgallery.Dashboard", alias);
		aliasPackages.put("com.cooliris.media.RenderView", alias);
		aliasPackages.put("com.htc.album", alias);
		aliasPackages.put("com.lenovo.scg", alias);
		aliasPackages.put("com.sonyericsson.gallery", alias);
		aliasPackages.put("com.sonyericsson.album", alias);
		aliasPackages.put("com.sec.android.gallery3d", alias);
		aliasPackages.put("com.motorola.gallery", alias);
		aliasPackages.put("com.baidu.gallery3D.media", alias);
		aliasPackages.put("com.oppo.cooliris.media", alias);
		aliasPackages.put("com.miui.gallery", alias);
		aliasPackages.put("com.htc.album.AlbumTabSwitchActivity", alias);
		aliasPackages.put("com.android.camera.GalleryPicker", alias);
		aliasPackages.put("com.google.android.gallery3d", alias);
		aliasPackages.put("com.android.gallery3d", alias);
		aliasPackages.put("com.android.gallery", alias);
		aliasPackages.put("com.alensw.PicFolder", alias);
		aliasPackages.put("com.oppo.gallery3d.app.Gallery", alias);

		alias = new ArrayList();
		alias.add("com.android.settings");
		aliasPackages.put("com.android.settings.MiuiSettings", alias);
		aliasPackages.put("com.android.settings", alias);

		// This group lists two target names, so an activity matched here tries the first name
		// before the second.
		alias = new ArrayList();
		alias.add("com.miui.camera");
		alias.add("com.android.camera");
		aliasPackages.put("com.android.camera.VideoCamera", alias);
		aliasPackages.put("com.android.camera.CamcorderEntry", alias);
		aliasPackages.put("com.motorola.Camera.Camcorder", alias);

		alias = new ArrayList();
		alias.add("com.miui.video");
		aliasPackages.put("com.android.music.VideoBrowserActivity", alias);
		aliasPackages.put("com.miui.video", alias);
		aliasPackages.put("com.htc.album.AllVideos", alias);
		aliasPackages.put("com.sec.android.app.videoplayer.activity.VideoList",
				alias);
		aliasPackages.put("com.cooliris.video.media.Gallery", alias);
		aliasPackages.put("com.android.gallery3d.app.VideoGallery", alias);
		aliasPackages.put("com.mediatek.videoplayer.MovieListActivity", alias);
		aliasPackages.put("com.sonyericsson.fbmediadiscovery.MediaLoginActivity", alias);
		aliasPackages.put("com.sonyericsson.video", alias);
		aliasPackages.put("com.sec.android.app.videoplayer.activity.MainTab", alias);
		aliasPackages.put("com.leadcore.videoplayer.VideoPlayerActivity", alias);
		aliasPackages.put("com.zte.videoplayer.VideoBrowserActivity", alias);
		aliasPackages.put("com.lenovo.leos.lemediacenter.LeMediaCenterActivity", alias);
		aliasPackages.put("com.lenovo.videoplayer", alias);
		aliasPackages.put("com.htc.china.videos", alias);
		aliasPackages.put("com.lge.videoplayer", alias);
		aliasPackages.put("com.baidu.videoplayer", alias);
		aliasPackages.put("com.yulong.android.medialibrary", alias);
		aliasPackages.put("com.moly.videoplayer", alias);
		aliasPackages.put("com.vivo.video", alias);
		aliasPackages.put("com.android.video.VideoListActivity", alias);
		aliasPackages.put("com.android.VideoPlayer.VideoPlayer", alias);
		aliasPackages.put("com.android.VideoPlayer", alias);
		aliasPackages.put("tv.huohua.android.ocher.lewa.HomeActivity", alias);
		aliasPackages.put("com.oppo.video.VideoListActivity", alias);
		aliasPackages.put("com.tiantian.android.player.video", alias);

		alias = new ArrayList();
		alias.add("com.android.quicksearchbox");
		aliasPackages.put("com.android.quicksearchbox.SearchActivity", alias);
		aliasPackages.put(
				"com.google.android.googlequicksearchbox.SearchActivity", alias);
		aliasPackages.put("com.lenovo.lenovosearch", alias);
		
		alias = new ArrayList();
		alias.add("com.miui.compass");
		aliasPackages.put("com.android.compass.CompassActivity", alias);
		aliasPackages.put("com.miui.compass.CompassActivity", alias);
		aliasPackages.put("com.oppo.compass.flat.FlatCompass", alias);
		aliasPackages.put("com.oppo.compass", alias);
		aliasPackages.put("com.yulong.android.compass", alias);
		aliasPackages.put("jlzn.com.android.compass", alias);

		alias = new ArrayList();
		alias.add("com.android.soundrecorder");
		aliasPackages.put("com.android.soundrecorder", alias);
		aliasPackages.put("com.motorola.soundrecorder", alias);
		aliasPackages.put("com.htc.soundrecorder.SoundRecorderBG", alias);
		aliasPackages.put("com.sec.android.app.voicerecorder", alias);
		aliasPackages.put(
				"com.android.bbksoundrecorder.SoundRecorder", alias);
		aliasPackages.put("com.leos.soundrecorder", alias);
		aliasPackages.put("com.yulong.android.soundrecorder", alias);
		aliasPackages.put("com.lge.voicerecorder", alias);
		aliasPackages.put("oppo.multimedia.soundrecorder", alias);
		aliasPackages.put("com.oppo.soundrecorder.RecorderActivity", alias);

		alias = new ArrayList();
		alias.add("com.android.fileexplorer");
		aliasPackages.put(
				"com.android.fileexplorer.FileExplorerTabActivity", alias);
		aliasPackages.put("com.huawei.hidisk", alias);
		aliasPackages.put("com.motorola.filemanager.FileManager", alias);
		aliasPackages.put("com.fihtdc.filemanager", alias);
		aliasPackages.put("com.mediatek.filemanager", alias);
		aliasPackages.put("com.sec.android.app.myfiles.MainActivity", alias);
		aliasPackages.put("com.android.filemanager.FileManager", alias);
		aliasPackages.put(
				"com.meizu.filemanager.managefile.FileManagerActivity", alias);
		aliasPackages.put("com.lenovo.FileBrowser", alias);
		aliasPackages.put("com.lenovo.leos.filebrowser", alias);
		aliasPackages.put("zte.com.cn.filer.FilerActivity", alias);
		aliasPackages.put("com.oppo.filemanager", alias);
		aliasPackages.put("android.dopod.FileManager", alias);
		aliasPackages.put("com.yulong.android.filebrowser", alias);
		aliasPackages.put("com.gionee.filemanager", alias);
		aliasPackages.put("com.tcl.File_Manager", alias);
		aliasPackages.put("com.android.filemanager.FileManagerActivity", alias);
		aliasPackages.put("org.openintents.filemanager.FileManagerActivity",
				alias);
		aliasPackages.put("com.lewa.filemanager", alias);
		aliasPackages
				.put("com.cyanogenmod.filemanager.activities.NavigationActivity",
						alias);

		alias = new ArrayList();
		alias.add("com.android.voicedialer");
		aliasPackages.put("com.android.voicedialer.VoiceDialerActivity", alias);
		aliasPackages.put("com.oppo.speechassist.Main", alias);

		alias = new ArrayList();
		alias.add("com.android.email");
		aliasPackages.put("com.android.email.activity.Welcome", alias);
		aliasPackages.put("com.htc.android.mail.MailListTab", alias);
		aliasPackages
				.put("com.htc.android.mail.MultipleActivitiesMain", alias);
		aliasPackages.put(
				"com.motorola.blur.email.mailbox.ViewFolderActivity", alias);
		aliasPackages.put("com.android.email.activity.EmailActivity", alias);

		alias = new ArrayList();
		alias.add("com.miui.weather2");
		alias.add("com.miui.weather");
		aliasPackages
				.put("com.google.android.apps.genie.geniewidget.activities.NewsActivity",
						alias);
		aliasPackages.put("com.miui.weather2", alias);
		aliasPackages.put("com.lenovo.weather", alias);
		aliasPackages.put("com.lenovo.android.LenovoSinaWeather", alias);
		aliasPackages.put("com.huawei.android.totemweather", alias);
		aliasPackages.put("com.android.weather", alias);
		aliasPackages.put("com.htc.Weather", alias);
		aliasPackages.put("com.oppo.weather", alias);
		aliasPackages.put("com.gionee.aora.weather", alias);
		aliasPackages.put("com.icoolme.android.weather", alias);
		aliasPackages.put("com.tclcom.weatherassistant", alias);
		aliasPackages.put("com.baidu.weather", alias);
		aliasPackages.put("com.lewa.weather", alias);

		alias = new ArrayList();
		alias.add("com.android.updater");
		aliasPackages.put("com.android.updater.MainActivity", alias);
		aliasPackages.put("com.sonyericsson.updatecenter", alias);
		aliasPackages.put("com.oppo.ota.activity.HomeActivity", alias);
		aliasPackages.put("com.oppo.ota", alias);
		aliasPackages.put("com.lenovo.ota", alias);
		aliasPackages.put("com.yulong.android.ota", alias);
		aliasPackages.put("gn.com.android.update", alias);
		aliasPackages.put("com.mediatek.updatesystem", alias);
		aliasPackages.put("com.huawei.android.hwouc.ui.activities.MainEntranceActivity", alias);
		aliasPackages.put("com.lewa.updater", alias);

		alias = new ArrayList();
		alias.add("com.android.providers.downloads");
		alias.add("com.android.providers.downloads.ui");
		aliasPackages.put("com.android.providers.downloads.ui.DownloadList",
				alias);
		aliasPackages.put(
				"com.android.providers.downloads.ui.DownloadsListTab", alias);
		aliasPackages
				.put("com.android.providers.downloads.ui.DownloadPagerActivity",
						alias);
		aliasPackages.put("com.android.providers.downloads.ui", alias);
		aliasPackages.put("com.oppo.browser.downloads.ui.DownloadListUI", alias);

		alias = new ArrayList();
		alias.add("com.miui.fmradio");
		aliasPackages.put("com.sec.android.app.fm", alias);
		aliasPackages.put("com.samsung.app.fmradio", alias);
		aliasPackages.put("com.broadcom.bt.app.fm.rx.FmRadio", alias);
		aliasPackages.put("com.mediatek.FMRadio.FMRadioActivity", alias);
		aliasPackages.put("com.quicinc.fmradio.FMRadio", alias);
		aliasPackages.put("com.lenovo.leos.fmradio.RadioActivity", alias);
		aliasPackages.put("com.lenovo.fm.RadioActivity", alias);
		aliasPackages.put("com.huawei.android.FMRadio", alias);
		aliasPackages.put("com.marvell.fmradio", alias);
		aliasPackages.put("com.motorola.motofmradio", alias);
		aliasPackages.put("com.sonyericsson.fmradio", alias);
		aliasPackages.put("com.fihtdc.fmradio", alias);
		aliasPackages.put("com.oem.fmradio", alias);
		aliasPackages.put("com.miui.fmradio", alias);
		aliasPackages.put("com.lge.fmradio", alias);
		aliasPackages.put("com.htc.fm.FMRadio", alias);
		aliasPackages.put("com.htc.fm.activity.FMRadioMain", alias);
		aliasPackages.put("com.broadcom.bt.app.fm", alias);
		aliasPackages.put("com.baidu.fm", alias);
		aliasPackages.put("com.mediatek.FMRadio", alias);

		alias = new ArrayList();
		alias.add("com.miui.backup");
		aliasPackages.put("com.leadcore.backup.BackupMainActivity", alias);
		aliasPackages.put("com.motorola.sdcardbackuprestore", alias);
		aliasPackages.put("com.sonyericsson.vendor.backuprestore", alias);
		aliasPackages.put("com.lenovo.bakrestore", alias);
		aliasPackages.put("com.lenovo.BackupRestore",
				alias);
		aliasPackages.put("com.huawei.KoBackup", alias);
		aliasPackages.put("com.yulong.android.backup", alias);
		aliasPackages.put("com.zte.backup.mmi", alias);

		alias = new ArrayList();
		alias.add("com.miui.notes");
		aliasPackages.put("com.sec.android.app.memo", alias);
		aliasPackages.put("com.leadcore.notepad.MainActivity", alias);
		aliasPackages.put("com.example.android.notepad", alias);
		aliasPackages.put("com.sonyericsson.notes", alias);
		aliasPackages.put("com.android.notes.Notes", alias);
		aliasPackages.put("com.android.notepad", alias);
		aliasPackages.put("com.lenovo.notepad", alias);
		aliasPackages.put("com.htc.notes", alias);
		aliasPackages.put("com.marigold.android.notes", alias);
		aliasPackages.put("com.snda.inote.lenovo", alias);
		aliasPackages.put("zte.com.cn.notepad", alias);
		aliasPackages.put("com.tcl.memo", alias);
		aliasPackages.put("com.moly.note", alias);
		aliasPackages.put("com.meizu.notepaper", alias);
		aliasPackages.put("com.nearme.note.view.SetAndCheckPasswordActivity", alias);
		aliasPackages.put("com.nearme.note", alias);
		aliasPackages.put("com.yulong.android.memo", alias);
		aliasPackages.put("com.smartisanos.notes.NotesActivity", alias);

		// Activity names here are matched exactly as class names; collectIconKeys looks up both
		// the class name and the package name.
		alias = new ArrayList();
		alias.add("com.android.contacts.activities.twelvekeydialer");
		aliasPackages.put("com.android.contacts.activities.DialtactsActivity",
				alias);
		aliasPackages.put("com.android.dialer", alias);
		aliasPackages.put("com.android.contacts.activities.AuroraDialActivity",
				alias);
		aliasPackages.put("com.lenovo.ideafriend.alias.DialtactsActivity",
				alias);

		alias = new ArrayList();
		alias.add("com.android.contacts");
		aliasPackages.put("com.android.contacts.activities.PeopleActivity",
				alias);
		aliasPackages.put("com.android.contacts.activities.PeopleActivity",
				alias);
		aliasPackages.put("com.lenovo.ideafriend.alias.PeopleActivity", alias);

		alias = new ArrayList();
		alias.add("com.android.mms");
		aliasPackages.put("com.lenovo.ideafriend.alias.MmsActivity", alias);
	}

	@Override
	public InputStream openThemeAsset(String fileName) {
		// Theme assets live under a fixed folder, so "icon.xml" is opened as "theme/icon.xml"
		// through the manager.
		String assetDirectoryPath = "theme/" + fileName;
		return getManager().openAsset(assetDirectoryPath);
	}

	@Override
	public boolean parseXmlTag(XmlPullParser parser, String tag,
			HashMap parsed_config) {
		// Only Image tags are handled; the parser null check guards the attribute reads, and a
		// null id or img is stored as is.
		if ("Image".equals(tag) && parser != null) {
			// <Image id="custom_dock_line_top" img="xxxx.png" />
			String id = parser.getAttributeValue(null, "id");
			String img = parser.getAttributeValue(null, "img");
			parsed_config.put(id, img);
		}

		// Returns false for every tag, Image ones included.
		return false;
	}

	@Override
	public String mapIconName(String name) {
		// Prefixes a fixed folder name, so the config entries registered in registerConfigs point
		// inside that folder.
		return "xiaomi/" + name;
	}

	@Override
	public Drawable getIcon(Context context, ResolveInfo resolveInfo,
			AppInfo appInfo, final String icon_name, PackageManager pm,
			IncludeResource irs) {
		// Resolution order: icon name to resource name through irs, then that resource as a
		// drawable, then the base theme's default icon.
		Drawable d = null;

		String res_name = null;
		// Both the name and the resource set are needed for the lookup; if either is null the
		// theme step is skipped and only the default icon is tried.
		if (icon_name != null && irs != null) {
			res_name = irs.getString(icon_name);
		}

		if (res_name != null) {
			d = loadDrawable(res_name);
		}

		if (d == null) {
			d = getDefaultIcon(resolveInfo, pm, appInfo);
		}

		return d;
	}

	// Scans from one side (0 top, 1 bottom, 2 left, 3 right) for the first
	// mostly opaque line; opaque pixel counts add up over the scanned lines.
	private int findIconEdge(int[] pixels, int w, int h, int mode) {
		// c keeps counting across lines rather than per line, and _2mArea counts the partial lines
		// seen before the edge; alpha above 50 counts as opaque, and a line is an edge once c
		// exceeds 80% of the line length.
		int x, y, c, last_bound;
		int _2mArea = 0;
		float edge_ratio = 0.8f;

		if (mode == 0) {
			last_bound = -1;
			for (y = 0, c = 0; y < h / 2; y++) {
				for (x = 0; x < w; x++) {
					// The unsigned shift keeps just the alpha byte, giving 0..255 with no sign
					// extension.
					if ((pixels[y * w + x] >>> 24) > 50) {
						c++;
					}
				}

				// A partial line is tolerated up to twice; a third one before the threshold gives
				// -1.
				if (c > 0) {
					if (c > (int) w * edge_ratio) {
						// Stepping back by the partial-line count makes the edge start at the
						// first line that had any opaque pixels.
						last_bound = y - _2mArea;
						break;
					} else {
						_2mArea++;
						if (_2mArea > 2) {
							return -1;
						}
					}
				} else {
					// An empty line after partial ones means the opaque run broke off, so the edge
					// is rejected.
					if (_2mArea != 0) {
						return -1;
					}
				}
			}
			// Either the edge index or -1 when no line passed the threshold in the outer half.
			return last_bound;
		} else if (mode == 1) {
			last_bound = -1;
			// Same rule mirrored from the last row upward; adding _2mArea moves the edge back out
			// to the first partly opaque row.
			for (y = h - 1, c = 0; y > h / 2; y--) {
				for (x = 0; x < w; x++) {
					if ((pixels[y * w + x] >>> 24) > 50) {
						c++;
					}
				}

				if (c > 0) {
					if (c > (int) w * edge_ratio) {
						last_bound = y + _2mArea;
						break;
					} else {
						_2mArea++;
						if (_2mArea > 2) {
							return -1;
						}
					}
				} else {
					if (_2mArea != 0) {
						return -1;
					}
				}
			}
			return last_bound;
		} else if (mode == 2) {
			last_bound = -1;
			// Same rule over columns from the left, with the column height as the 80% base.
			for (x = 0, c = 0; x < w / 2; x++) {
				for (y = 0; y < h; y++) {
					if ((pixels[y * w + x] >>> 24) > 50) {
						c++;
					}
				}

				if (c > 0) {
					if (c > (int) h * edge_ratio) {
						last_bound = x - _2mArea;
						break;
					} else {
						_2mArea++;
						if (_2mArea > 2) {
							return -1;
						}
					}
				} else {
					if (_2mArea != 0) {
						return -1;
					}
				}
			}
			return last_bound;
		} else if (mode == 3) {
			last_bound = -1;
			// Same rule from the rightmost column inward.
			for (x = w - 1, c = 0; x > w / 2; x--) {
				for (y = 0; y < h; y++) {
					if ((pixels[y * w + x] >>> 24) > 50) {
						c++;
					}
				}

				if (c > 0) {
					if (c > (int) h * edge_ratio) {
						last_bound = x + _2mArea;
						break;
					} else {
						_2mArea++;
						if (_2mArea > 2) {
							return -1;
						}
					}
				} else {
					if (_2mArea != 0) {
						return -1;
					}
				}
			}
			return last_bound;
		}
		return -1;
	}

	/**
	 * The rectangle holds the edge line indexes found by findIconEdge; any side that fails makes
	 * the whole result null, so callers treat null as "no usable bounds".
	 */
	public Rect getIconBounds(Bitmap b) {
		Rect bound = new Rect();
		int w, h, bound_tmp;
		int[] pixels;

		if (b == null) {
			return null;
		}

		w = b.getWidth();
		h = b.getHeight();

		// Reads the whole bitmap once into a row-major array; findIconEdge indexes it as y * w +
		// x.
		pixels = new int[w * h];
		b.getPixels(pixels, 0, w, 0, 0, w, h);

		// top bound
		bound_tmp = findIconEdge(pixels, w, h, 0);
		// Stops at the first failed side, so later sides are not scanned.
		if (bound_tmp < 0) {
			return null;
		}
		bound.top = bound_tmp;

		// bottom bound
		bound_tmp = findIconEdge(pixels, w, h, 1);
		if (bound_tmp < 0) {
			return null;
		}
		bound.bottom = bound_tmp;

		// left bound
		bound_tmp = findIconEdge(pixels, w, h, 2);
		if (bound_tmp < 0) {
			return null;
		}
		bound.left = bound_tmp;

		// right bound
		bound_tmp = findIconEdge(pixels, w, h, 3);
		if (bound_tmp < 0) {
			return null;
		}
		bound.right = bound_tmp;

		return bound;
	}

	/**
	 * Returns the same object when the size already matches or the input is null, so callers
	 * cannot assume a new bitmap.
	 */
	public Bitmap scaleIconBitmap(int width, int height, Bitmap b) {
		if (b == null) {
			return b;
		}

		int bw = b.getWidth();
		int bh = b.getHeight();
		// Avoids a resampled copy when nothing needs scaling.
		if (bw == width && bh == height) {
			return b;
		}

		b = Bitmap.createScaledBitmap(b, width, height, true);
		return b;
	}

	@Override
	public Bitmap getIconBitmap(Context context, ResolveInfo resolveInfo,
			PackageManager pm, AppInfo appInfo, IncludeResource irs,
			TextureResourceParser trp) {
		// The lookup key is "package/activity", taken from resolveInfo when present and otherwise
		// from appInfo, so one of the two must be non-null.
		String cn = null;
		if (resolveInfo != null) {
			cn = resolveInfo.activityInfo.packageName + "/"
					+ resolveInfo.activityInfo.name;
		} else {
			cn = appInfo.packageName + "/" + appInfo.componentName;
		}

		// The result is cast to IconEntry, so the parser must hold that type under this key; a
		// missing entry leaves the icon name null.
		IconEntry ie = (IconEntry) trp.getResource(cn);
		String icon = null;
		if (ie != null) {
			icon = ie.getIconName();
		}

		return buildIconBitmap(context, resolveInfo, appInfo, icon, pm, irs,
				trp);
	}

	@Override
	public SoftReference getIconRef(Context context, ResolveInfo resolveInfo,
			AppInfo appInfo, String icon_name, PackageManager pm,
			IncludeResource irs, TextureResourceParser trp) {
		// Builds the bitmap at once; only the reference is soft, so the garbage collector may
		// clear it later under memory pressure.
		return new SoftReference(buildIconBitmap(context, resolveInfo,
				appInfo, icon_name, pm, irs, trp));
	}

	/**
	 * Throws AndroidRuntimeException instead of returning null when no bitmap can be made. A
	 * default icon that is not a BitmapDrawable is drawn into a bitmap first. A bitmap found in the theme is
	 * returned as is; only the default-icon fallback goes through the mask layers.
	 */
	public Bitmap buildIconBitmap(Context context, ResolveInfo resolveInfo,
			AppInfo appInfo, final String icon_name, PackageManager pm,
			IncludeResource irs, TextureResourceParser trp) {
		// Set only when the default icon is used, so theme bitmaps skip the mask layers.
		boolean deal_mask = false;

		// mask
		Bitmap mask = loadBitmap("icon_mask");
		Bitmap background = loadBitmap("icon_background");
		Bitmap pattern = loadBitmap("icon_pattern");
		Bitmap border = loadBitmap("icon_border");

		// Every layer and the result are square at the icon-with-shadow size.
		int width = LauncherDimens.iconSizeWithShadow;
		int height = LauncherDimens.iconSizeWithShadow;

		// Missing layers stay null through scaling and are then skipped during composition.
		mask = scaleIconBitmap(width, height, mask);
		background = scaleIconBitmap(width, height, background);
		pattern = scaleIconBitmap(width, height, pattern);
		border = scaleIconBitmap(width, height, border);

		// The opaque area of the background is the target the default icon is scaled into; null
		// when the background is missing or has no clear edges.
		Rect bound_bg = getIconBounds(background);

		Bitmap oriIcon = null;
		List<String> keylist = null;
		String pkgname = null;
		// Candidate keys come from the activity and package names, with resolveInfo preferred over
		// appInfo.
		if (resolveInfo != null) {
			keylist = collectIconKeys(resolveInfo.activityInfo.packageName,
					resolveInfo.activityInfo.name);
			pkgname = resolveInfo.activityInfo.packageName;
		} else {
			keylist = collectIconKeys(appInfo.packageName,
					appInfo.componentName);
			pkgname = appInfo.packageName;
		}

		int key_index = 0;
		// Stops at the first key that loads; later keys are fallbacks.
		while (oriIcon == null && key_index < keylist.size()) {
			// Dots become "_dot_", so "com.android.camera" is tried as
			// "com_dot_android_dot_camera"; the pattern is a regex, hence the escaped dot.
			oriIcon = loadBitmap(keylist.get(key_index).replaceAll("\\.",
					"_dot_"));

			// Second spelling for the same key: "com.android.camera" becomes
			// "com_zandroid_zcamera".
			if (oriIcon == null)
				oriIcon = loadBitmap(keylist.get(key_index).replaceAll("\\.",
						"_z"));

			key_index++;
		}

		Drawable d = null;

		// No theme bitmap under any key, so the default icon is turned into a bitmap and marked
		// for the mask layers.
		if (oriIcon == null) {
			d = getDefaultIcon(resolveInfo, pm, appInfo);

			if (d != null) {
				deal_mask = true;

				// An icon that is no bitmap (an adaptive icon) is first drawn into one.
				if (!(d instanceof BitmapDrawable)) {
					d = new BitmapDrawable(context.getResources(), DrawableTextures.renderDrawable(d,
							d.getIntrinsicWidth(), d.getIntrinsicHeight(), 1.0f));
				}

				if (d instanceof BitmapDrawable) {
					((BitmapDrawable) d).setTargetDensity(context
							.getResources().getDisplayMetrics());
					Bitmap resize_b = ((BitmapDrawable) d).getBitmap();

					Rect ori_bound = getIconBounds(resize_b);
					float scale = -1;
					// The scale fits the icon's opaque area inside the background's on both axes:
					// background bounds 80x80 and icon bounds 96x90 give min(0.833, 0.889) =
					// 0.833.
					if (ori_bound != null && bound_bg != null) {
						scale = Math.min(
								(float) bound_bg.width()
										/ (float) ori_bound.width(),
								(float) bound_bg.height()
										/ (float) ori_bound.height());
					}

					// Scales above 2 (very small opaque areas) and the -1 marker fall through to
					// the fixed-size decode paths.
					if (scale > 0 && scale <= 2.0f) {
						oriIcon = DrawableTextures.renderDrawable(d,
								LauncherDimens.iconSizeWithShadow,
								LauncherDimens.iconSizeWithShadow, scale);
					} else if (bound_bg != null) {
						// Without a usable scale the icon is drawn at the background's opaque
						// size.
						oriIcon = DrawableTextures.decodeDrawable(d, 0, 0,
								bound_bg.width(), bound_bg.height());
					} else {
						// With no background bounds at all the icon is drawn at the no-background
						// icon size.
						oriIcon = DrawableTextures.decodeDrawable(d, 0, 0,
								LauncherDimens.iconSizeNoBg,
								LauncherDimens.iconSizeNoBg);
					}

					Log2.log(0, "process the icon name:" + pkgname);
					Log2.log(0, "the input icon is w x h("
							+ resize_b.getWidth() + ", "
							+ resize_b.getHeight() + ")");

					Log2.log(0, "scale the bitmap from " + ori_bound
							+ " to " + bound_bg);

					Log2.log(0, "the result icon is w x h("
							+ oriIcon.getWidth() + ", " + oriIcon.getHeight()
							+ ")");
				}
			}
		}

		// A theme bitmap is returned as loaded; only the default-icon path is composed.
		if (oriIcon != null) {
			if (deal_mask) {
				Bitmap tmp_b = composeIconBitmap(width, height, oriIcon, mask,
						background, pattern, border);
				// Recycling right after composing frees the intermediate bitmap; composeIconBitmap
				// has already copied its pixels.
				oriIcon.recycle();
				oriIcon = tmp_b;
			}
		} else {
			// Reached when neither the theme nor the default icon gave a bitmap; the message names
			// the component, preferring appInfo here, unlike the key lookup above.
			String dName = "appInfo_no_string";
			if (appInfo != null) {
				dName = appInfo.packageName + "/" + appInfo.componentName;
			} else if (resolveInfo != null) {
				dName = resolveInfo.activityInfo.packageName + "/"
						+ resolveInfo.activityInfo.name;
			}
			throw new AndroidRuntimeException(
					"getIconBitmapInstance[" + dName + "] d = " + d
							+ " return null bitmap !");
		}

		// composeIconBitmap returns null when given a recycled bitmap, which this second check
		// turns into an exception too.
		if (oriIcon == null) {
			String dName = "appInfo_no_string";
			if (appInfo != null) {
				dName = appInfo.packageName + "/" + appInfo.componentName;
			} else if (resolveInfo != null) {
				dName = resolveInfo.activityInfo.packageName + "/"
						+ resolveInfo.activityInfo.name;
			}
			throw new AndroidRuntimeException(
					"getIconBitmapInstance[" + dName + "] icon_new null bitmap !");
		}

		return oriIcon;
	}

	@Override
	public Bitmap processBitmap(Context context, Bitmap b,
			IncludeResource irs, final String icon_name,
			TextureResourceParser trp) {
		// mask
		Bitmap mask = loadBitmap("icon_mask");
		// Same layer loading and scaling as buildIconBitmap; here the caller's bitmap always goes
		// through the mask layers.
		Bitmap background = loadBitmap("icon_background");
		Bitmap pattern = loadBitmap("icon_pattern");
		Bitmap border = loadBitmap("icon_border");
		Bitmap oriIcon = null;

		int renderedWidth=LauncherDimens.iconSizeWithShadow;
		int renderedHeight=LauncherDimens.iconSizeWithShadow;
		int iconSize=LauncherDimens.iconSizeNoBg;

		mask = scaleIconBitmap(renderedWidth, renderedHeight, mask);
		background = scaleIconBitmap(renderedWidth, renderedHeight, background);
		pattern = scaleIconBitmap(renderedWidth, renderedHeight, pattern);
		border = scaleIconBitmap(renderedWidth, renderedHeight, border);

		// The icon is normalised to the no-background size before layering, so composeIconBitmap
		// centres it inside the larger shadowed canvas.
		if (b.getWidth() == iconSize && b.getHeight() == iconSize) {
			// A copy is made even when the size already fits, so recycling oriIcon below leaves
			// the caller's bitmap untouched.
			oriIcon = b.copy(Bitmap.Config.ARGB_8888, false);
		} else {
			oriIcon = Bitmap.createScaledBitmap(b, iconSize, iconSize, false);
		}

		if (oriIcon == null) {
			throw new AndroidRuntimeException(
					"getIconBitmapInstance[] return null bitmap !");
		}

		// composeIconBitmap recycles its input itself; the recycle after it is the second release
		// of the same bitmap.
		Bitmap new_b = composeIconBitmap(renderedWidth, renderedHeight, oriIcon, mask,
				background, pattern, border);
		oriIcon.recycle();

		if (new_b == null) {
			throw new AndroidRuntimeException(
					"getIconBitmapInstance[] icon_new null bitmap !");
		}

		return new_b;
	}

	@Override
	public void registerConfigs(ThemePackage tp, String packageName,
			String path) {
		// Each entry pairs a config key with a file inside the mapped theme folder.
		tp.addEntry("SmartDock", new ThemeEntry(packageName, mapIconName("smartdock.xml"), path));
		tp.addEntry("IconUI", new ThemeEntry(packageName, mapIconName("icon.xml"), path));
		tp.addEntry("WorkSpace", new ThemeEntry(packageName, mapIconName("workspaces.xml"), path));
	}

	/**
	 * Builds the ordered candidate list for buildIconBitmap: class-name aliases first, then
	 * package-name aliases, then the resolved name, the bare class name and the package name.
	 */
	private List collectIconKeys(String pkgName, String className) {
		List list = new ArrayList();
		// The class name is looked up as an alias key as well as the package name, because many
		// map keys are activity class names.
		ArrayList alias = (ArrayList) aliasPackages.get(className);
		if (alias != null) {
			for (Iterator it = alias.iterator(); it.hasNext();) {
				list.add(it.next());
			}
		}

		alias = (ArrayList) aliasPackages.get(className);
		if (alias != null) {
			for (Iterator it = alias.iterator(); it.hasNext();) {
				list.add(it.next());
			}
		}

		// Activity class names ending in RecntcallEntryActivity get only their class-name aliases
		// and no package-based keys, so a component like that does not get its package's icon.
		if (!className.endsWith("RecntcallEntryActivity")) {
			alias = (ArrayList) aliasPackages.get(pkgName);
			if (alias != null) {
				for (Iterator it = alias.iterator(); it.hasNext();) {
					list.add(it.next());
				}
			}

			// Adds the combined "package#class" form, or the plain name when the class is inside
			// the package.
			String resolved_name = resolveIconName(pkgName, className);
			if (resolved_name != null) {
				list.add(resolved_name);
			}

			// A class outside its package adds its own name as a key; the package name is added
			// last for every class except one fixed name.
			if (className != null) {
				if (!className.startsWith(pkgName)) {
					String full_name = String.format("%s", className);
					list.add(full_name);
				}

				if (!"com.miui.securitycenter.Main".equals(className)) {
					String package_name = String.format("%s", pkgName);
					list.add(package_name);
				}
			}
		}

		return list;
	}

	/**
	 * Builds a single theme key: the package alone when no class is known, the class alone when it
	 * already starts with the package name, otherwise "package#class".
	 */
	public String resolveIconName(String pkgname, String clsname) {
		String resolved = null;

		// One fixed activity is mapped to a fixed file name instead of a derived key.
		if ("com.miui.home.main.ThemeManagerMainActivity".equals(clsname)) {
			resolved = "com.android.thememanager.png";
		} else if (clsname == null) {
			resolved = String.format("%s", pkgname);
		} else if (clsname.startsWith(pkgname)) {
			resolved = String.format("%s", clsname);
		} else {
			// Example: package "com.a" with class "org.b.Main" gives "com.a#org.b.Main".
			resolved = String.format("%s#%s", pkgname, clsname);
		}

		return resolved;
	}

	/**
	 * Stacking order from bottom to top: tinted background, pattern, masked icon centred, border;
	 * each optional layer is skipped when null.
	 */
	private Bitmap composeIconBitmap(int height, int width, Bitmap from,
			Bitmap mask, Bitmap background, Bitmap top, Bitmap border) {
		if (from.isRecycled()) {
			Log2.log(
							0,
							"\n\t\t!!!!XWARINING!!!!: MIUI theme wan't to pass icon to new icon but ori icon is null");
			return null;
		}

		// The pixels are copied out before the source is recycled, so the rest of the method only
		// works on the array.
		int from_width = from.getWidth();
		int from_height = from.getHeight();
		int[] pixels = new int[from_width * from_height];
		from.getPixels(pixels, 0, from_width, 0, 0, from_width, from_height);

		// recycle old bitmap
		from.recycle();

		// The mask must run before the tint, because drawTintedBackground averages these already
		// masked pixels.
		applyMaskAlpha(from_width, from_height, pixels, mask);

		// A fresh transparent ARGB canvas, so layers that are missing leave see-through areas.
		Bitmap icon = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(icon);

		// The background tint is derived from the icon's own colours.
		if (background != null) {
			drawTintedBackground(c, background, from_width, from_height, pixels);
		}

		// The pattern layer is drawn at the origin, so it is expected to already match the canvas
		// size after scaling.
		if (top != null) {
			c.drawBitmap(top, 0, 0, null);
		}

		// Centres the icon: a 96-pixel icon on a 120-pixel canvas lands at offset 12 on both axes.
		c.drawBitmap(pixels, 0, from_width, (width - from_width) / 2,
				(height - from_height) / 2, from_width, from_height, true, null);

		// The border goes last so it covers the edges of the icon.
		if (border != null) {
			c.drawBitmap(border, 0, 0, null);
		}

		return icon;
	}

	/**
	 * Multiplies each icon pixel's alpha by the mask's alpha taken from the centre of the mask, so
	 * the mask shape cuts the icon.
	 */
	private void applyMaskAlpha(int from_width, int from_height, int[] pixels,
			Bitmap b) {
		if (b == null) {
			return;
		}

		// The mask must be at least as large as the icon on both axes, or masking is skipped and
		// the icon keeps its full alpha.
		int bWidth = b.getWidth();
		int bHeight = b.getHeight();

		// This guard keeps the centred read below inside the mask's bounds.
		if (bWidth < from_width || bHeight < from_height) {
			return;
		}

		// The centre region is read with the icon's width as stride, so alpha[p] lines up with
		// pixels[p].
		int[] alpha = new int[bWidth * bHeight];
		b.getPixels(alpha, 0, from_width, (bWidth - from_width) / 2,
				(bHeight - from_height) / 2, from_width, from_height);

		// apply alpha to bitmap
		int p = 0;
		p = pixels.length - 1;
		int a, a_new;
		while (p >= 0) {
			a = (pixels[p] >>> 24);
			// Fully transparent pixels stay as they are; there is nothing to scale.
			if (a == 0) {
				p--;
				continue;
			}

			// Example: icon alpha 200 under mask alpha 128 gives 200 * 128 / 255 = 100; the colour
			// bytes are kept.
			a_new = (a * (alpha[p] >>> 24)) / 255;
			pixels[p] = (pixels[p] & 0x00ffffff) | (a_new << 24);

			p--;
		}
	}

	/**
	 * Constant false, so isThemeBlocked returns false without reading its second statement.
	 */
	private static final boolean blockTheme = false;

	/**
	 * The result decides whether drawTintedBackground tints the theme background or uses a fixed
	 * background file.
	 */
	public static boolean isThemeBlocked() {
		if (!blockTheme)
			return false;

		return ((String) null).contains("012185d1-b777-4f92-81ac-abd05d56419c");
	}

	/**
	 * Computes the average colour of the icon's non-black pixels, adjusts it in hue, brightness
	 * and saturation, then multiplies the background's colour channels by that colour.
	 */
	private static void drawTintedBackground(Canvas c, Bitmap b, int width,
			int height, int[] img_px) {
		int[] last_color = new int[] { 0, 0, 0 };
		int[] hsl = new int[] { 0, 0, 0 };
		int px = 0, p = 0;
		int colorCount = 0;

		// Pixels whose RGB bytes are all zero are left out of the average whatever their alpha;
		// transparent pixels with colour still count.
		for (p = img_px.length - 1; p >= 0; p--) {
			px = img_px[p];
			px = px & 0x00ffffff;

			if (px > 0) {
				last_color[0] += ((0x00ff0000 & px) >> 16);
				last_color[1] += ((0x0000ff00 & px) >> 8);
				last_color[2] += (0x000000ff & px);
				colorCount++;
			}
		}

		// With no coloured pixels the sum stays 0, which skips the division and gives black.
		if (colorCount > 0) {
			last_color[0] /= colorCount;
			last_color[1] /= colorCount;
			last_color[2] /= colorCount;
		}

		// Averages are at most 255, so packing them gives a valid RGB value with no alpha byte.
		int new_color = packRgb(last_color);

		float h = 0;
		float s = getSaturation(new_color, hsl);
		// Nearly grey averages become black, which skips the hue step and leaves the static
		// background name unchanged.
		if (s < 0.02) {
			new_color = 0;
		} else {
			h = getHue(new_color, hsl);

			// Three hue ranges in degrees, matching backgroundNames by index; the strict
			// comparisons leave hue 0, 180 and values from 180 up to 181 outside every range.
			int[][] hue_gap = new int[][] { new int[] { 0, 180 },
					new int[] { 181, 270 }, new int[] { 271, 360 } };
			int i = 0;
			int gap_0 = 0, gap_1 = 0;
			for (i = 0; i < hue_gap.length; i++) {
				gap_0 = hue_gap[i][0];
				gap_1 = hue_gap[i][1];

				// The loop does not stop on a match, but the ranges do not overlap, so at most one
				// is picked.
				if (h > gap_0 && h < gap_1) {
					selectedBackgroundName = backgroundNames[i];
				}
			}

			// Brightness is scaled to 0.6, then saturation to 0.4: an average of (255, 128, 0)
			// becomes (153, 76, 0), then (153, 122, 91).
			new_color = shiftHue(new_color, h, hsl);
			new_color = scaleBrightness(new_color, 0.6f, hsl);
			new_color = scaleSaturation(new_color, 0.4f, hsl);
		}
		// The adjusted colour is split back into last_color, which now holds the tint per channel.
		splitRgb(new_color, last_color);

		// Falls back to the last background name when no hue range was ever matched.
		if (selectedBackgroundName == null) {
			selectedBackgroundName = backgroundNames[backgroundNames.length - 1];
		}

		// With blocking off, a non-null background is always tinted here.
		if (b != null && !isThemeBlocked()) {
			int _w = b.getWidth();
			int _h = b.getHeight();
			int[] pixels = new int[_w * _h];

			b.getPixels(pixels, 0, _w, 0, 0, _w, _h);
			int _cr = last_color[0];
			int _cg = last_color[1];
			int _cb = last_color[2];
			// Each channel is multiplied by the tint and divided by 256, so red 200 with tint 128
			// gives 200 * 128 / 256 = 100; alpha is kept.
			for (p = pixels.length - 1; p >= 0; p--) {
				px = pixels[p];
				int _px = 0xff0000 & px;

				// The red byte still sits in bits 16 to 23, so the product can exceed the signed
				// range; the unsigned shift reads it correctly before masking.
				_px = _px * _cr;
				_px = (_px >>> 8);
				_px &= 0x00ff0000;

				int _py = (0x0000ff00 & px);
				_py = _py * _cg;
				_py = (_py >>> 8);
				_py &= 0x0000ff00;

				px &= 0xff000000;
				px |= (_px | _py);

				// Blue is read again from the untouched source pixel because px already holds the
				// new red and green.
				_px = (0x000000ff & pixels[p]);
				_px = _px * _cb;
				_px = (_px >>> 8);
				_px &= 0x000000ff;

				px |= _px;

				pixels[p] = px;
			}

			// The background is drawn at the origin and is expected to match the canvas size,
			// since composeIconBitmap's callers scale it first.
			c.drawBitmap(pixels, 0, _w, 0, 0, _w, _h, true, null);
		} else {
			b = loadBackgroundBitmap(selectedBackgroundName);
			c.drawBitmap(b, 0, 0, null);
			b.recycle();
		}
	}

	private static Bitmap loadBackgroundBitmap(String selectedBackgroundName) {
		return null;
	}

	/**
	 * Rebuilds the colour from its own min, max and the hue given, keeping every channel between
	 * min and max. Example: hue 30 with min 0 and max 255 gives red 255, green 127 and blue 0.
	 */
	private static int shiftHue(int new_color, float new_h, int[] out_hsl) {
		int _r, _g, _b;
		splitRgb(new_color, out_hsl);
		_r = out_hsl[0];
		_g = out_hsl[1];
		_b = out_hsl[2];

		int min = Math.min(_r, Math.min(_g, _b));
		int max = Math.max(_r, Math.max(_g, _b));

		// A grey colour has no hue, so it is returned unchanged.
		int colorRange = max - min;

		if (colorRange == 0) {
			return new_color;
		}

		// Default hue
		float defaultHue = 0.0f;
		while (defaultHue < 0.0f) {
			defaultHue += 360.0f;
		}

		// Ensuring it lies between 0 and 360 degrees for maths
		while (new_h > 360.0f) {
			new_h -= 360.0f;
		}

		// Each 120-degree sector has one channel at min; inside a sector the middle channel rises
		// over the first 60 degrees, then the top one falls.
		int sector = (int) Math.floor(new_h / 120.0f);
		float subSectorPos = new_h - sector * 120.0f;
		int channelDown = (sector + 2) % 3;
		int channelUp = (channelDown + 1) % 3;

		// The output array doubles as scratch: it held the split input and now gets the new
		// channels, which packRgb joins.
		out_hsl[channelDown] = min;
		out_hsl[(channelDown + 2) % 3] = (int) (min + colorRange
				* Math.min(subSectorPos, 60.0f) / 60.0f);
		out_hsl[channelUp] = (int) (max - colorRange
				* Math.max(0, subSectorPos - 60.0f) / 60.0f);

		int shiftedCol = packRgb(out_hsl);
		return shiftedCol;
	}

	/**
	 * Rescales all channels so the largest becomes ratio times 255; other channels keep their
	 * proportions, so results stay in 0..255 for ratios up to 1.
	 */
	private static int scaleBrightness(int new_color, float ratio, int[] out_hsl) {
		int _r, _g, _b;
		splitRgb(new_color, out_hsl);
		_r = out_hsl[0];
		_g = out_hsl[1];
		_b = out_hsl[2];

		int max = Math.max(_r, Math.max(_g, _b));

		if (max == 0) {
			return new_color;
		}

		// Brightness here is the HSV value, the largest channel over 255.
		float brightness = max * 1.0f / 255;
		int channel_new;

		// Example with ratio 0.6: (255, 128, 0) has brightness 1.0 and becomes (153, 76, 0).
		channel_new = (int) (_r * ratio / brightness);
		out_hsl[0] = channel_new;

		channel_new = (int) (_g * ratio / brightness);
		out_hsl[1] = channel_new;

		channel_new = (int) (_b * ratio / brightness);
		out_hsl[2] = channel_new;

		int shiftedCol = packRgb(out_hsl);
		return shiftedCol;
	}

	/**
	 * Keeps the largest channel and pulls the others toward it so the HSV saturation becomes the
	 * given value; black and grey come back unchanged.
	 */
	private static int scaleSaturation(int new_color, float saturation,
			int[] out_hsl) {
		int _r, _g, _b;
		splitRgb(new_color, out_hsl);
		_r = out_hsl[0];
		_g = out_hsl[1];
		_b = out_hsl[2];

		int min = Math.min(_r, Math.min(_g, _b));
		int max = Math.max(_r, Math.max(_g, _b));

		if (max == 0 || max == min) {
			return new_color;
		}

		// Example with saturation 0.4 on (153, 76, 0): the original saturation is 1, so green
		// becomes 153 - 77 * 0.4 = 122 and blue 153 - 153 * 0.4 = 91.
		float origSat = (max - min) * 1.0f / max;
		int channel_new;

		// Finding color on opposite side of min-max axis from me
		channel_new = (int) (max - (max - _r) * saturation / origSat);
		out_hsl[0] = channel_new;

		channel_new = (int) (max - (max - _g) * saturation / origSat);
		out_hsl[1] = channel_new;

		channel_new = (int) (max - (max - _b) * saturation / origSat);
		out_hsl[2] = channel_new;

		int shiftedCol = packRgb(out_hsl);

		return shiftedCol;
	}

	/**
	 * HSV saturation from 0 to 1 as (max - min) / max, computed from the packed RGB value; out_hsl
	 * is scratch space.
	 */
	private static float getSaturation(int new_color, int[] out_hsl) {
		int _r, _g, _b;
		splitRgb(new_color, out_hsl);
		_r = out_hsl[0];
		_g = out_hsl[1];
		_b = out_hsl[2];

		int min = Math.min(_r, Math.min(_g, _b));
		int max = Math.max(_r, Math.max(_g, _b));

		if (max == 0 || max == min) {
			return new_color;
		}

		// Example: (153, 76, 0) gives (153 - 0) / 153 = 1.0.
		float origSat = (max - min) * 1.0f / max;
		return origSat;
	}

	/**
	 * Hue in degrees from the position of the smallest channel; grey returns 0.
	 */
	private static float getHue(int new_color, int[] out_hsl) {
		int _r, _g, _b;
		splitRgb(new_color, out_hsl);
		_r = out_hsl[0];
		_g = out_hsl[1];
		_b = out_hsl[2];

		int min = Math.min(_r, Math.min(_g, _b));
		int max = Math.max(_r, Math.max(_g, _b));
		float h = 0;
		int colorRange = max - min;
		if (colorRange == 0) {
			return 0.0f;
		}

		// Finds which channel is the minimum, taking the first match; if neither red nor green is,
		// blue (index 2) is assumed.
		int sec = 0;
		for (sec = 0; sec < 2; sec++) {
			if (min == out_hsl[sec]) {
				break;
			}
		}
		float subSectorPos;
		// The minimum channel picks a 120-degree sector: blue lowest gives 0, red lowest 120,
		// green lowest 240.
		float sector = ((sec + 1) % 3) * 120;

		// Adds how far the channel before the minimum has risen above min, up to 60 degrees.
		subSectorPos = (out_hsl[(sec + 2) % 3] - min) * 60.0f / colorRange;

		h = sector + subSectorPos;

		sec = (sec + 1) % 3;
		// Adds how far the channel after the minimum has fallen below max. Example: (255, 128, 0)
		// gives 0 + 128 * 60 / 255 + 0, about 30 degrees.
		subSectorPos = (max - out_hsl[sec]) * 60.0f / colorRange;
		h += subSectorPos;

		return h;
	}

	/**
	 * Splits a packed colour into its red, green and blue bytes; the alpha byte is dropped.
	 */
	private static void splitRgb(int _rgb, int[] out_hsl) {
		int _r, _g, _b;
		// split rgb
		_r = (0x00ff0000 & _rgb) >> 16;
		_g = (0x0000ff00 & _rgb) >> 8;
		_b = (0x000000ff & _rgb);
		out_hsl[0] = _r;
		out_hsl[1] = _g;
		out_hsl[2] = _b;
	}

	/**
	 * Joins channels with no clamping, so each must already be in 0..255 or it spills into the
	 * next byte.
	 */
	private static int packRgb(int[] hsl) {
		return (hsl[0] << (8 + 8)) + (hsl[1] << (8)) + hsl[2];
	}

	@Override
	public void applyWallpaper(Context context) {
		// The wallpaper is looked up by name in the theme package's drawables; a missing resource
		// set or name gives 0 and nothing is changed.
		String resName = "default_wallpaper";
		Resources resources = getResources2();
		// getIdentifier returns 0 when the name is not found, which the check below relies on.
		int resId = resources == null ? 0 : resources.getIdentifier(resName, "drawable",
				packageName);
		if(resId != 0)
		{
			Drawable drawable = resources.getDrawable(resId);
			try {
				// The wallpaper is set before the desired size is suggested; an IOException is
				// printed and the size suggestion for that call is skipped.
				WallpaperManager.getInstance(getContext()).setResource(resId);
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();
				
				// The suggested size is the drawable's intrinsic size, loaded through the theme
				// resources above.
				WallpaperManager.getInstance(getContext()).suggestDesiredDimensions(width, height);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Drawable getThumbnail() {
		// The preview is a fixed drawable name in the theme.
		return loadDrawable("preview_launcher_1");
	}

}
