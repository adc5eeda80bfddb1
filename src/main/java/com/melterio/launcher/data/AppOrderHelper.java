/*
 * Ranks launchable activities (ResolveInfo) by matching their class name, package name or a given
 * string against hard-coded name tables. initAppLists must run first: it fills the category map
 * and the popular, tool and launcher lists, and it creates the cache that getPriority reads.
 * getPriority memoizes computePriority, which tries the categories and then the three lists in
 * turn, stores a page number in specificIndex and returns a band base plus a list index. Category
 * hits are also kept in a shared static map, one per key, which takeFinalList returns sorted by
 * key and then empties; getPageTitle maps page numbers to titles.
 */
package com.melterio.launcher.data;

import android.content.Context;
import android.content.pm.ResolveInfo;

import com.melterio.log.Log2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Every member is static, so all callers share one set of name tables, one category map, one
 * collected map and one priority cache; nothing here is per instance.
 */
public class AppOrderHelper {

    /**
     * Names of widely used apps; indexInList matches against it, and a hit puts the app in the 500
     * priority band on page 10.
     */
    public static final ArrayList popularAppNames = new ArrayList();
    /**
     * Names of built-in tools such as music, clock and calendar; a hit gives the 2000 band on page
     * 11.
     */
    public static final ArrayList toolAppNames = new ArrayList();
    /**
     * Names of input methods and other launchers; a hit gives the 5000 band, above the flat 4000
     * used for apps that match nothing.
     */
    public static final ArrayList launcherAppNames = new ArrayList();

    /**
     * Maps a Byte category key (0 to 5) to a list of activity class names and package names. Keys
     * are put as byte literals, so they box to Byte. matchCategoryIndex relies on that when it
     * reads keys through an Iterator of Byte, and takeFinalList relies on it when it copies them
     * into a Byte array.
     */
    public static final HashMap categoryPackages = new HashMap();
    /**
     * Holds at most one ResolveInfo per category key, filled by saveToFinalMap and emptied by
     * takeFinalList. It stays null until the first category match, which is why both
     * matchCategoryIndex and takeFinalList check for null.
     */
    private static HashMap finalInfoMap = null;
    /**
     * ResolveInfo to computed priority. It is null until initAppLists runs, so getPriority called
     * earlier throws a NullPointerException; each initAppLists call replaces it with an empty map.
     */
    public static HashMap infoPriorityCache;

    /**
     * Fills the category map and the name lists used for ordering apps.
     */
    public static void initAppLists() {
        // category key -> package or class names

        // [0]dialer
        final ArrayList dialerNames = new ArrayList();
        // Entries mix fully qualified activity class names and bare package names.
        // matchCategoryIndex compares each entry by exact, case-sensitive equality with the
        // activity's class name and then with its package, so no prefix or partial match happens
        // in category lookup.
        dialerNames.add("com.android.contacts.activities.TwelveKeyDialer");
        dialerNames.add("com.android.contacts.TwelveKeyDialer");
        dialerNames.add("com.lenovo.ideafriend.alias.DialtactsActivity");
        dialerNames.add("com.android.contacts.activities.DialtactsActivity");
        dialerNames.add("com.android.providers.telephony");
        // This string is also at index 3; indexOf returns the first occurrence, so a match on it
        // reports index 3 and index 5 is never returned.
        dialerNames.add("com.android.contacts.activities.DialtactsActivity");
        dialerNames.add("com.android.dialer");
        dialerNames.add("com.android.contacts.activities.AuroraDialActivity");
        // The match's index inside this list becomes the priority of a category app, so order here
        // decides rank within the dialer group: an app in package com.android.dialer matches index
        // 6 and gets priority 0 + 6 = 6.
        categoryPackages.put((byte) 0, dialerNames);

        // [1]contact
        final ArrayList contactNames = new ArrayList();
        contactNames.add("com.android.contacts.activities.PeopleActivity");
        contactNames.add("com.android.contacts.DialtactsContactsEntryActivity");
        contactNames.add("com.google.android.syncadapters.contacts");
        contactNames.add("com.lenovo.ideafriend.alias.PeopleActivity");
        // The whole contacts package is listed, while the dialer list names classes inside that
        // same package. Each key is tried by class and then by package before the next key, so a
        // dialer class in com.android.contacts is filed under whichever of keys 0 and 1 the
        // HashMap visits first.
        contactNames.add("com.android.contacts");
        categoryPackages.put((byte) 1, contactNames);

        // [2]message
        final ArrayList messageNames = new ArrayList();
        messageNames.add("com.lenovo.ideafriend.alias.MmsActivity");
        messageNames.add("com.android.mms");
        // Exact equality means this entry matches only a package literally named com.android.mm,
        // not com.android.mms.
        messageNames.add("com.android.mm");
        categoryPackages.put((byte) 2, messageNames);

        // [3]Browser
        final ArrayList browserNames = new ArrayList();
        browserNames.add("com.android.browser");
        browserNames.add("com.lenovo.browser.BrowserActivity");
        categoryPackages.put((byte) 3, browserNames);

        // [5]phone
        final ArrayList phoneNames = new ArrayList();
        phoneNames.add("com.android.phone");
        // Key 5 is added before key 4, but insertion order has no effect on output: takeFinalList
        // sorts keys numerically, placing camera before phone.
        categoryPackages.put((byte) 5, phoneNames);

        // [4]camera
        final ArrayList cameraNames = new ArrayList();
        // Several of these camera names also appear in popularAppNames. computePriority checks
        // categories first, so they get the category band, and they fall to the popular band only
        // when matchCategoryIndex returns -1 early because the collected map is full.
        cameraNames.add("com.miui.camera");
        cameraNames.add("com.android.camera.CameraLauncher");
        cameraNames.add("com.android.camera");
        categoryPackages.put((byte) 4, cameraNames);

        // input methods and launchers
        launcherAppNames.add("com.baidu.input");
        launcherAppNames.add("com.sohu.inputmethod.sogou");
        launcherAppNames.add("com.iflytek.inputmethod");
        launcherAppNames.add("com.baidu.padinput");
        launcherAppNames.add("com.google.android.inputmethod.pinyin");
        launcherAppNames.add("com.cootek.smartinputv5");
        launcherAppNames.add("com.tencent.qqpinyin");
        launcherAppNames.add("com.gau.go.launcherex");
        launcherAppNames.add("com.dianxinos.dxhome");
        launcherAppNames.add("com.dianxinos.dxlauncher");
        launcherAppNames.add("com.qihoo360.launcher");
        launcherAppNames.add("com.qihoo360.ilauncher");
        launcherAppNames.add("com.nd.android.smarthome");
        launcherAppNames.add("com.claystoneinc");
        launcherAppNames.add("com.nd.android.pandahome2");
        launcherAppNames.add("com.kingyo.iClone");
        launcherAppNames.add("net.suckga.iLauncher2");
        launcherAppNames.add("kr.pe.zelkova.adwtheme.iphone.original");
        launcherAppNames.add("com.dianxinos.app.theme.dx_theme.iphone");
        launcherAppNames.add("net.qihoo.launcher");
        launcherAppNames.add("com.hskj.hometest");
        launcherAppNames.add("com.uc.news");
        launcherAppNames.add("com.access_company.android.nflifescreen");
        launcherAppNames.add("com.tencent.qqlauncher");
        launcherAppNames.add("com.jt.androidseven.pro");
        launcherAppNames.add("info.tikusoft.launcher7");
        launcherAppNames.add("com.spb.shell3d");
        launcherAppNames.add("com.nd.android.pandahomeex");
        launcherAppNames.add("de.dbware.circlelauncher.light");
        launcherAppNames.add("mobi.espier.launcher");
        launcherAppNames.add("com.nemustech.regina");
        launcherAppNames.add("com.tsf.shell");
        launcherAppNames.add("com.fede.launcher");
        launcherAppNames.add("org.tamanegi.wallpaper.multipicture");
        launcherAppNames.add("net.suckga.iLauncher");
        launcherAppNames.add("telecom.mdesk");
        launcherAppNames.add("chrisman.android.home.metroui.stable");
        launcherAppNames.add("mobi.bbase.ahome.zh");
        launcherAppNames.add("com.nd.android.pandahome");
        launcherAppNames.add("com.tencent.launcher");
        launcherAppNames.add("net.sskin.butterfly.launcher");
        launcherAppNames.add("com.morgoo.launcher");
        launcherAppNames.add("com.mobilemerit.wavelauncher");
        launcherAppNames.add("com.go.launcherpad");
        launcherAppNames.add("com.nd.android.ilauncher");
        launcherAppNames.add("com.rogro.gde");
        launcherAppNames.add("info.tikuwarez.launcher3");
        launcherAppNames.add("com.mobi.livewallpaper.fzl8");
        launcherAppNames.add("com.androidtechnical.wp7pro");
        launcherAppNames.add("com.eoemobile.home");
        launcherAppNames.add("com.cdproductions.apps.crazyhomelite");
        launcherAppNames.add("mobi.espier.launcher.for21");
        launcherAppNames.add("com.baoruan.launcher");
        launcherAppNames.add("com.nd.android.ihome");
        launcherAppNames.add("com.ihanghai.android.p.launcher");
        launcherAppNames.add("com.gau.go.launcher");
        launcherAppNames.add("com.neomtel.mxhome");
        launcherAppNames.add("com.nemustech.regina.apps.weather");
        launcherAppNames.add("com.cdproductions.apps.crazyhome");
        launcherAppNames.add("com.isodroid.fsl");
        launcherAppNames.add("com.leon.hometests");
        launcherAppNames.add("com.Dean.launcher");
        launcherAppNames.add("com.android.aimoxiu");
        launcherAppNames.add("com.moxiu.launcher");
        launcherAppNames.add("com.baidu.launcher");
        launcherAppNames.add("com.baidu.launcherex");
        launcherAppNames.add("com.teslacoilsw.launcher");
        launcherAppNames.add("com.ts.launcher.v3");
        launcherAppNames.add("com.gau.go.launcherex.zh");
        launcherAppNames.add("com.go.launchershell");
        launcherAppNames.add("com.gtp.nextlauncher");
        launcherAppNames.add("com.baoruan.launcher2");
        launcherAppNames.add("com.lx.launcher");
        launcherAppNames.add("com.tencent.qlauncher");
        launcherAppNames.add("com.lenovo.launcher");

        // popular apps
        popularAppNames.add("com.tencent.mobileqq");
        popularAppNames.add("com.tencent.qq");
        popularAppNames.add("com.tencent.android.pad");
        popularAppNames.add("com.tencent.minihd.qq");
        popularAppNames.add("com.tencent.mm");
        popularAppNames.add("com.sina.mfweibo");
        popularAppNames.add("com.sina.weibo");
        popularAppNames.add("com.UCMobile");
        popularAppNames.add("com.qzone");
        popularAppNames.add("com.qaddListd.player");
        popularAppNames.add("com.kugou.android");
        popularAppNames.add("com.youku.phone");
        popularAppNames.add("com.baidu.video");
        popularAppNames.add("com.baidu.BaiduMap");
        popularAppNames.add("com.taobao.taobao");
        popularAppNames.add("com.tencent.mtt");
        popularAppNames.add("com.sds.android.ttpod");
        popularAppNames.add("com.storm.smart");
        popularAppNames.add("com.pplive.androidphone");
        popularAppNames.add("tv.pps.mobile");
        popularAppNames.add("com.immomo.momo");
        popularAppNames.add("com.shuqi.controller");
        popularAppNames.add("com.tencent.qqmusic");
        popularAppNames.add("com.tencent.news");
        popularAppNames.add("com.duokan.reader");
        popularAppNames.add("com.baidu.tieba");
        popularAppNames.add("com.moji.mjweather");
        popularAppNames.add("com.renren.mobile.android");
        popularAppNames.add("com.tencent.WBlog");
        popularAppNames.add("qsbk.app");
        popularAppNames.add("com.mt.mtxx.mtxx");
        popularAppNames.add("com.wandoujia.phoenix2");
        popularAppNames.add("com.netease.newsreader.activity");
        popularAppNames.add("com.sohu.newsclient");
        popularAppNames.add("com.eg.android.AlipayGphone");
        popularAppNames.add("com.tencent.qqlive");
        popularAppNames.add("com.duowan.mobile");
        popularAppNames.add("com.sohu.sohuvideo");
        popularAppNames.add("com.ss.android.article.news");
        popularAppNames.add("com.changba");
        popularAppNames.add("cn.etouch.ecalendar");
        popularAppNames.add("com.tencent.qqpimsecure");
        popularAppNames.add("com.letv.android.client");
        popularAppNames.add("com.funshion.video.mobile");
        popularAppNames.add("cn.kuwo.player");
        popularAppNames.add("cn.jingling.motu.photowonder");
        popularAppNames.add("com.chaozh.iReaderFree");
        popularAppNames.add("com.wochacha");
        popularAppNames.add("com.dragon.android.pandaspace");
        popularAppNames.add("com.alibaba.mobileim");
        popularAppNames.add("com.qq.reader");
        popularAppNames.add("cn.wps.moffice");
        popularAppNames.add("com.hiapk.marketpho");
        popularAppNames.add("com.jingdong.app.mall");
        popularAppNames.add("com.tencent.token");
        popularAppNames.add("com.duomi.android");
        popularAppNames.add("com.sankuai.meituan");
        popularAppNames.add("com.tencent.qqgame");
        popularAppNames.add("com.ijinshan.kbatterydoctor");
        popularAppNames.add("com.meitu.meiyancamera");
        popularAppNames.add("com.baidu.baiducamera");
        popularAppNames.add("cn.com.fetion7");
        popularAppNames.add("com.autonavi.minimap");
        popularAppNames.add("cn.opda.a.phonoalbumshoushou");
        popularAppNames.add("com.youdao.dict");
        popularAppNames.add("com.kingsoft");
        popularAppNames.add("com.nd.android.pandareader");
        popularAppNames.add("com.cleanmaster.mguard");
        popularAppNames.add("com.wuba");
        popularAppNames.add("my.beautyCamera");
        popularAppNames.add("com.tencent.androidqqmail");
        popularAppNames.add("com.ifeng.news2");
        popularAppNames.add("com.dianping.v1");
        popularAppNames.add("vStudio.Android.Camera360");
        popularAppNames.add("com.tencent.research.drop");
        popularAppNames.add("com.baidu.input");
        popularAppNames.add("com.lingdong.client.android");
        popularAppNames.add("com.ting.mp3.android");
        popularAppNames.add("com.douban.radio");
        popularAppNames.add("com.vancl.activity");
        popularAppNames.add("com.tencent.qqpinyin");
        popularAppNames.add("com.cootek.smartinputv5");
        popularAppNames.add("com.letao.activity");
        popularAppNames.add("com.rili.android.client");
        popularAppNames.add("com.xiaomi.topic");
        popularAppNames.add("com.google.zxing.client.android");

        // mail
        popularAppNames.add("com.android.email");
        popularAppNames.add("com.android.email.activity.Welcome");
        popularAppNames.add("com.htc.android.mail.MailListTab");
        popularAppNames.add("com.htc.android.mail.MultipleActivitiesMain");
        popularAppNames.add("com.motorola.blur.email.mailbox.ViewFolderActivity");
        popularAppNames.add("com.android.email.activity.EmailActivity");
        popularAppNames.add("com.google.android.gm.ConversationListActivityGmail");
        popularAppNames.add("com.android.chrome");

        // camera
        popularAppNames.add("com.sec.android.app.camera");
        popularAppNames.add("com.google.zxing.client.android");
        popularAppNames.add("com.miui.camera");
        popularAppNames.add("com.motorola.Camera.Camera");
        popularAppNames.add("com.sec.android.app.camera.Camera");
        popularAppNames.add("com.android.camera.CameraEntry");
        popularAppNames.add("com.android.camera.CameraLauncher");
        popularAppNames.add("com.sonyericsson.android.camera");
        popularAppNames.add("com.lge.camera");
        popularAppNames.add("com.android.lgecamera");
        popularAppNames.add("com.android.hwcamera");
        popularAppNames.add("com.mediatek.camera");
        popularAppNames.add("com.baidu.camera");
        popularAppNames.add("com.oppo.camera.OppoCamera");
        popularAppNames.add("com.oppo.camera.activity.CameraActivity");
        popularAppNames.add("com.tcl.mid.android.camera");
        popularAppNames.add("com.android.camera.Camera");
        popularAppNames.add("com.google.android.camera");
        popularAppNames.add("com.android.camera");
        popularAppNames.add("com.android.camera.CameraActivity");
        popularAppNames.add("com.oppo.camera.CameraLauncher");

        popularAppNames.add("com.instagram.android");
        popularAppNames.add("com.twitter.android");
        popularAppNames.add("com.eico.weico");
        popularAppNames.add("com.achep.activedisplay");
        popularAppNames.add("com.airbnb.android");
        popularAppNames.add("com.cleevio.spendee");
        popularAppNames.add("net.flixster.android");
        popularAppNames.add("com.bbm");
        popularAppNames.add("com.evernote.Evernote");
        popularAppNames.add("com.google.android.apps.plus");
        popularAppNames.add("com.facebook.android");
        popularAppNames.add("com.google.android.gm");
        popularAppNames.add("com.uc.browser");
        // contains is case-sensitive, so both spellings are listed; equalsIgnoreCase alone covers
        // only a string equal to the whole entry. These bare words match any class name or
        // passed-in string that contains them.
        popularAppNames.add("download");
        popularAppNames.add("Download");
        popularAppNames.add("camera");
        popularAppNames.add("Camera");

        // music
        toolAppNames.add("com.android.music.MusicBrowserActivity");
        toolAppNames.add("com.miui.player");
        toolAppNames.add("com.miui.music");
        toolAppNames.add("com.motorola.cmp");
        toolAppNames.add("com.motorola.motmusic");
        toolAppNames.add("com.motorola.blur.music");
        toolAppNames.add("com.sec.android.app.music");
        toolAppNames.add("com.lenovo.leos.lephone.music");
        toolAppNames.add("com.lenovo.music");
        toolAppNames.add("com.htc.music");
        toolAppNames.add("com.lge.music");
        toolAppNames.add("com.sonyericsson.music");
        toolAppNames.add("com.andrew.apollo");
        toolAppNames.add("com.android.mediacenter");
        toolAppNames.add("com.ting.mp3.android");
        toolAppNames.add("com.oppo.music");
        toolAppNames.add("com.airplayme.android.phone");
        toolAppNames.add("com.android.bbkmusic.MusicBrowserActivity");
        toolAppNames.add("com.gwsoft.imusic.controller");
        toolAppNames.add("com.google.android.music");
        toolAppNames.add("com.android.music");
        toolAppNames.add("com.android.bbkmusic");
        toolAppNames.add("com.meizu.musiconline");
        toolAppNames.add("com.meizu.media.music");
        toolAppNames.add("com.lewa.player.ui.outer.MusicMainEntryActivity");
        toolAppNames.add("com.oppo.music.MainListActivity");
        toolAppNames.add("com.smartisanos.music.activities.MusicMain");

        // clock
        toolAppNames.add("com.lenovomobile.deskclock");
        toolAppNames.add("com.lenovo.deskclock");
        toolAppNames.add("com.sec.android.app.clockpackage");
        toolAppNames.add("com.htc.android.worldclock.WorldClockTabControl");
        toolAppNames.add("com.lge.alarm");
        toolAppNames.add("com.lge.clock");
        toolAppNames.add("com.android.alarmclock.AlarmClock");
        toolAppNames.add("com.motorola.blur.alarmclock");
        toolAppNames.add("com.sonyericsson.organizer.deskclock.DeskClock");
        toolAppNames.add("com.sonyericsson.organizer.Organizer");
        toolAppNames.add("com.baidu.baiduclock");
        toolAppNames.add("zte.com.cn.alarmclock");
        toolAppNames.add("com.leadcore.clock");
        toolAppNames.add("com.android.BBKClock.Timer");
        toolAppNames.add("com.yulong.android.xtime");
        toolAppNames.add("com.android.alarmclock");
        toolAppNames.add("com.android.deskclock.DeskClock");
        toolAppNames.add("com.android.deskclock");
        toolAppNames.add("com.oppo.alarmclock.AlarmClock");
        toolAppNames.add("com.smartisanos.clock.activity.ClockActivity");

        // calendar
        toolAppNames.add("com.motorola.calendar");
        toolAppNames.add("com.lenovo.app.Calendar");
        toolAppNames.add("com.htc.calendar");
        toolAppNames.add("com.bbk.calendar.MainActivity");
        toolAppNames.add("com.yulong.android.calendar");
        toolAppNames.add("com.google.android.syncadapters.calendar");
        toolAppNames.add("com.android.providers.calendar");
        toolAppNames.add("com.android.calendar");
        toolAppNames.add("com.google.android.calendar");
        toolAppNames.add("com.android.calendar.AllInOneActivity");

        // calculator
        toolAppNames.add("com.sec.android.app.calculator.Calculator");
        toolAppNames.add("com.sec.android.app.calculator");
        toolAppNames.add("com.sec.android.app.popupcalculator");
        toolAppNames.add("com.baidu.calculator2");
        toolAppNames.add("com.android.bbkcalculator.Calculator");
        toolAppNames.add("my.android.calc");
        toolAppNames.add("com.android.calculator2");
        toolAppNames.add("com.android.calculator");
        toolAppNames.add("com.smartisanos.calculator.Calculator");

        // gallery
        toolAppNames.add("com.cooliris.media");
        toolAppNames.add("com.cooliris.media.Gallery");
        toolAppNames.add("com.motorola.blurgallery");
        toolAppNames.add("com.motorola.motgallery");
        toolAppNames.add("com.motorola.cgallery.Dashboard");
        toolAppNames.add("com.cooliris.media.RenderView");
        toolAppNames.add("com.htc.album");
        toolAppNames.add("com.lenovo.scg");
        toolAppNames.add("com.sonyericsson.gallery");
        toolAppNames.add("com.sonyericsson.album");
        toolAppNames.add("com.sec.android.gallery3d");
        toolAppNames.add("com.motorola.gallery");
        toolAppNames.add("com.baidu.gallery3D.media");
        toolAppNames.add("com.oppo.cooliris.media");
        toolAppNames.add("com.miui.gallery");
        toolAppNames.add("com.htc.album.AlbumTabSwitchActivity");
        toolAppNames.add("com.android.camera.GalleryPicker");
        toolAppNames.add("com.google.android.gallery3d");
        toolAppNames.add("com.android.gallery3d");
        toolAppNames.add("com.android.gallery");
        toolAppNames.add("com.alensw.PicFolder");
        toolAppNames.add("com.oppo.gallery3d.app.Gallery");

        // settings
        toolAppNames.add("com.android.settings.MiuiSettings");
        toolAppNames.add("com.android.settings");

        // video recorder and player
        toolAppNames.add("com.android.camera.VideoCamera");
        toolAppNames.add("com.android.camera.CamcorderEntry");
        toolAppNames.add("com.motorola.Camera.Camcorder");
        toolAppNames.add("com.android.music.VideoBrowserActivity");
        toolAppNames.add("com.miui.video");
        toolAppNames.add("com.htc.album.AllVideos");
        toolAppNames.add("com.sec.android.app.videoplayer.activity.VideoList");
        toolAppNames.add("com.cooliris.video.media.Gallery");
        toolAppNames.add("com.android.gallery3d.app.VideoGallery");
        toolAppNames.add("com.mediatek.videoplayer.MovieListActivity");
        toolAppNames.add("com.sonyericsson.fbmediadiscovery.MediaLoginActivity");
        toolAppNames.add("com.sonyericsson.video");
        toolAppNames.add("com.sec.android.app.videoplayer.activity.MainTab");
        toolAppNames.add("com.leadcore.videoplayer.VideoPlayerActivity");
        toolAppNames.add("com.zte.videoplayer.VideoBrowserActivity");

        toolAppNames.add("com.lenovo.leos.lemediacenter.LeMediaCenterActivity");
        toolAppNames.add("com.lenovo.videoplayer");

        toolAppNames.add("com.htc.china.videos");
        toolAppNames.add("com.lge.videoplayer");
        toolAppNames.add("com.baidu.videoplayer");
        toolAppNames.add("com.yulong.android.medialibrary");
        toolAppNames.add("com.moly.videoplayer");
        toolAppNames.add("com.vivo.video");
        toolAppNames.add("com.android.video.VideoListActivity");

        toolAppNames.add("com.android.VideoPlayer.VideoPlayer");
        toolAppNames.add("com.android.VideoPlayer");
        toolAppNames.add("tv.huohua.android.ocher.lewa.HomeActivity");
        toolAppNames.add("com.oppo.video.VideoListActivity");
        toolAppNames
                .add("com.tiantian.android.player.video");

        // search
        toolAppNames.add("com.android.quicksearchbox.SearchActivity");
        toolAppNames.add("com.google.android.googlequicksearchbox.SearchActivity");
        toolAppNames.add("com.lenovo.lenovosearch");

        // compass
        toolAppNames.add("com.android.compass.CompassActivity");
        toolAppNames.add("com.miui.compass.CompassActivity");
        toolAppNames.add("com.oppo.compass.flat.FlatCompass");
        toolAppNames.add("com.oppo.compass");
        toolAppNames.add("com.yulong.android.compass");
        toolAppNames.add("jlzn.com.android.compass");

        // sound recorder
        toolAppNames.add("com.android.soundrecorder");
        toolAppNames.add("com.motorola.soundrecorder");
        toolAppNames.add("com.htc.soundrecorder.SoundRecorderBG");
        toolAppNames.add("com.sec.android.app.voicerecorder");
        toolAppNames.add("com.android.bbksoundrecorder.SoundRecorder");
        toolAppNames.add("com.leos.soundrecorder");
        toolAppNames.add("com.yulong.android.soundrecorder");
        toolAppNames.add("com.lge.voicerecorder");
        toolAppNames.add("oppo.multimedia.soundrecorder");
        toolAppNames.add("com.oppo.soundrecorder.RecorderActivity");

        // file manager
        toolAppNames.add("com.android.fileexplorer.FileExplorerTabActivity");
        toolAppNames.add("com.huawei.hidisk");
        toolAppNames.add("com.motorola.filemanager.FileManager");
        toolAppNames.add("com.fihtdc.filemanager");
        toolAppNames.add("com.mediatek.filemanager");
        toolAppNames.add("com.sec.android.app.myfiles.MainActivity");
        toolAppNames.add("com.android.filemanager.FileManager");
        toolAppNames.add("com.meizu.filemanager.managefile.FileManagerActivity");
        toolAppNames.add("com.lenovo.FileBrowser");
        toolAppNames.add("com.lenovo.leos.filebrowser");
        toolAppNames.add("zte.com.cn.filer.FilerActivity");
        toolAppNames.add("com.oppo.filemanager");
        toolAppNames.add("android.dopod.FileManager");
        toolAppNames.add("com.yulong.android.filebrowser");
        toolAppNames.add("com.gionee.filemanager");
        toolAppNames.add("com.tcl.File_Manager");
        toolAppNames.add("com.android.filemanager.FileManagerActivity");
        toolAppNames.add("org.openintents.filemanager.FileManagerActivity");
        toolAppNames.add("com.lewa.filemanager");

        // Cyanogenmod
        toolAppNames.add("com.cyanogenmod.filemanager.activities.NavigationActivity");

        // market
        toolAppNames.add("com.android.vending.AssetBrowserActivity");

        // voice dialing and assistant
        toolAppNames.add("com.android.voicedialer.VoiceDialerActivity");
        toolAppNames.add("com.oppo.speechassist.Main");

        // google talk and maps
        toolAppNames.add("com.google.android.talk.SigningInActivity");
        toolAppNames.add("com.google.android.maps.MapsActivity");
        toolAppNames.add("com.google.android.maps.LatitudeActivity");
        toolAppNames.add("com.google.android.maps.PlacesActivity");
        toolAppNames.add("com.google.android.maps.driveabout.app.DestinationActivity");

        // news
        toolAppNames.add("com.google.android.apps.genie.geniewidget.activities.NewsActivity");

        // weather;
        toolAppNames.add("com.miui.weather2");
        toolAppNames.add("com.lenovo.weather");
        toolAppNames.add("com.lenovo.android.LenovoSinaWeather");
        toolAppNames.add("com.huawei.android.totemweather");
        toolAppNames.add("com.android.weather");
        toolAppNames.add("com.htc.Weather");
        toolAppNames.add("com.oppo.weather");
        toolAppNames.add("com.gionee.aora.weather");
        toolAppNames.add("com.icoolme.android.weather");
        toolAppNames.add("com.tclcom.weatherassistant");
        toolAppNames.add("com.baidu.weather");
        toolAppNames.add("com.lewa.weather");

        // google car;
        toolAppNames.add("com.google.android.carhome.CarHome");

        // google plus;
        toolAppNames.add("com.google.android.apps.plus.phone.HomeActivity");

        // update center;
        toolAppNames.add("com.android.updater.MainActivity");
        toolAppNames.add("com.sonyericsson.updatecenter");
        toolAppNames.add("com.oppo.ota.activity.HomeActivity");
        toolAppNames.add("com.oppo.ota");
        toolAppNames.add("com.lenovo.ota");
        toolAppNames.add("com.yulong.android.ota");
        toolAppNames.add("gn.com.android.update");
        toolAppNames.add("com.mediatek.updatesystem");
        toolAppNames.add("com.huawei.android.hwouc.ui.activities.MainEntranceActivity");
        toolAppNames.add("com.lewa.updater");

        // downloads;
        toolAppNames.add("com.android.providers.downloads.ui.DownloadList");
        toolAppNames.add("com.android.providers.downloads.ui.DownloadsListTab");
        toolAppNames.add("com.android.providers.downloads.ui.DownloadPagerActivity");
        toolAppNames.add("com.android.providers.downloads.ui");

        // video editor;
        toolAppNames.add("com.android.videoeditor.ProjectsActivity");
        toolAppNames.add("com.cyberlink.MovieEditor.ProjectPicker");
        toolAppNames.add("com.sec.android.app.ve.activity.ProjectListActivity");

        // FM radio;
        toolAppNames.add("com.sec.android.app.fm");
        toolAppNames.add("com.samsung.app.fmradio");
        toolAppNames.add("com.broadcom.bt.app.fm.rx.FmRadio");
        toolAppNames.add("com.mediatek.FMRadio.FMRadioActivity");
        toolAppNames.add("com.quicinc.fmradio.FMRadio");
        toolAppNames.add("com.lenovo.leos.fmradio.RadioActivity");
        toolAppNames.add("com.lenovo.fm.RadioActivity");
        toolAppNames.add("com.huawei.android.FMRadio");
        toolAppNames.add("com.marvell.fmradio");
        toolAppNames.add("com.motorola.motofmradio");
        toolAppNames.add("com.sonyericsson.fmradio");
        toolAppNames.add("com.fihtdc.fmradio");
        toolAppNames.add("com.oem.fmradio");
        toolAppNames.add("com.miui.fmradio");
        toolAppNames.add("com.lge.fmradio");
        toolAppNames.add("com.htc.fm.FMRadio");
        toolAppNames.add("com.htc.fm.activity.FMRadioMain");
        toolAppNames.add("com.broadcom.bt.app.fm");
        toolAppNames.add("com.baidu.fm");
        toolAppNames.add("com.mediatek.FMRadio");

        // backup;
        toolAppNames.add("com.leadcore.backup.BackupMainActivity");
        toolAppNames.add("com.motorola.sdcardbackuprestore");
        toolAppNames.add("com.sonyericsson.vendor.backuprestore");
        toolAppNames.add("com.lenovo.bakrestore");
        toolAppNames.add("com.lenovo.BackupRestore");
        toolAppNames.add("com.huawei.KoBackup");
        toolAppNames.add("com.yulong.android.backup");
        toolAppNames.add("com.zte.backup.mmi");

        // notepad;
        toolAppNames.add("com.sec.android.app.memo");
        toolAppNames.add("com.leadcore.notepad.MainActivity");
        toolAppNames.add("com.example.android.notepad");
        toolAppNames.add("com.sonyericsson.notes");
        toolAppNames.add("com.android.notes.Notes");
        toolAppNames.add("com.android.notepad");
        toolAppNames.add("com.lenovo.notepad");
        toolAppNames.add("com.htc.notes");
        toolAppNames.add("com.marigold.android.notes");
        toolAppNames.add("com.snda.inote.lenovo");
        toolAppNames.add("zte.com.cn.notepad");
        toolAppNames.add("com.tcl.memo");
        toolAppNames.add("com.moly.note");
        toolAppNames.add("com.meizu.notepaper");
        toolAppNames.add("com.nearme.note.view.SetAndCheckPasswordActivity");
        toolAppNames.add("com.nearme.note");
        toolAppNames.add("com.yulong.android.memo");
        toolAppNames.add("com.smartisanos.notes.NotesActivity");

        // flashLight;
        toolAppNames.add("flashlight");
        toolAppNames.add("FlashLight");

        // driveMode;
        toolAppNames.add("DriveMode");
        toolAppNames.add("drivemode");

        // Created last and replaced on every call, which drops cached priorities. The name lists
        // above are appended to rather than cleared, so a repeated call adds each name again; the
        // category map instead gets fresh lists through put.
        infoPriorityCache = new HashMap();
    }

    /**
     * The page numbers match the specificIndex values set by computePriority(): 10 popular, 11
     * tool, 12 category, 14 launcher or unmatched. Any page without a branch gets the fallback
     * title.
     */
    public static String getPageTitle(Context context, int page) {
        // Returned as is, not looked up as a resource, when the page matches no branch.
        String title = "unnamed_page_title";
        if (10 == page) {
            // Each branch reads an Android string resource by its numeric id through the given
            // Context.
            title = context.getString(2131427384);
        } else if (11 == page) {
            title = context.getString(2131427385);
        } else if (13 == page) {
            // computePriority never assigns 13, yet this page still has its own title here.
            title = context.getString(2131427387);
        } else if (14 == page) {
            title = context.getString(2131427386);
        } else if (12 == page) {
            title = context.getString(2131427388);
        }
        return title;
    }

    /**
     * Looks the activity up in the category lists, by class name first and then by package name.
     *
     * @return index inside the matching category list, or -1
     */
    public static int matchCategoryIndex(ResolveInfo info) {
        // activityInfo must be non-null, since both names are read before the early exit.
        String appPkgName = info.activityInfo.packageName;
        String className = info.activityInfo.name;

        // stop matching once the final map holds enough entries
        if (null != finalInfoMap && finalInfoMap.size() >= LayoutConfig.hotseatCount) {
            return -1;
        }

        int resultIndex = -1;
        // Keys come in HashMap order, not the order initAppLists added them; the first key whose
        // list matches wins.
        Iterator<Byte> allKeys = categoryPackages.keySet().iterator();
        while (allKeys.hasNext()) {
            byte next = allKeys.next();
            ArrayList arrayList = (ArrayList) categoryPackages.get(next);
            // Within one key, a class-name hit is taken before the package is checked; indexOf
            // gives the first exact, case-sensitive match.
            resultIndex = arrayList.indexOf(className);
            if (resultIndex != -1) {
                // The break ends the search at the first matching key, so one call saves an app
                // under one category at most.
                saveToFinalMap(info, next);
                break;
            }
            resultIndex = arrayList.indexOf(appPkgName);
            if (resultIndex != -1) {
                saveToFinalMap(info, next);
                break;
            }
        }
        // This is still the list index when saveToFinalMap did not store the info because the slot
        // was taken, so computePriority treats the app as a category app regardless.
        return resultIndex;
    }

    private static void saveToFinalMap(ResolveInfo info, byte indexOfCategories) {
        // Created lazily on the first category match.
        if (null == finalInfoMap) {
            finalInfoMap = new HashMap();
        }
        // A ResolveInfo already held under any key is not stored twice.
        if (!finalInfoMap.containsValue(info)) {
            if (finalInfoMap.containsKey(indexOfCategories)) {
                // When another app already holds this category, this info is not stored. The
                // shifted key, for example 6 keys + 2 = 8 for a second messaging app, is only used
                // in the log line below.
                indexOfCategories = (byte) (categoryPackages.keySet().size() + indexOfCategories);
            } else {
                // The first app seen for a category keeps the slot and is marked as page 12.
                finalInfoMap.put(indexOfCategories, info);
                info.specificIndex = 12;
            }
        }
        // Logs on every call, including the skipped cases, with the map size after any insertion.
        Log2.log(0, "saveToFinalMap counter:"
                + finalInfoMap.size() + " save key:" + indexOfCategories
                + " info: " + info);
    }

    public static ArrayList takeFinalList() {
        ArrayList arrayList = null;
        // Returns null, not an empty list, when no category app was collected. Clearing afterwards
        // also brings the size under hotseatCount, so matchCategoryIndex starts saving matches
        // again.
        if (null != finalInfoMap && finalInfoMap.size() > 0) {
            arrayList = new ArrayList();
            // Keys are Byte objects, so the array is typed Byte[] to match what the map holds.
            Byte[] keyArray = (Byte[]) finalInfoMap.keySet().toArray(
                    new Byte[finalInfoMap.keySet().size()]);
            // Numeric sort of the category keys: collected dialer 0, message 2 and camera 4 come
            // out in that order, whatever order they were matched in.
            Arrays.sort(keyArray);
            for (byte aKeyArray : keyArray) {
                // The unboxed byte is boxed back to Byte for get, matching the stored keys.
                arrayList.add(finalInfoMap.get(aKeyArray));
            }
            // the collected entries are handed out only once
            finalInfoMap.clear();
        }
        return arrayList;
    }

    /**
     * Index of the first list entry that equals or is contained in the activity's class name or the given name.
     *
     * @return index in the list, or -1
     */
    public static int indexInList(ArrayList data, ResolveInfo info,
            String className) {
        // A null class name throws at once. A null second string throws unless the class name
        // already equals the first entry, ignoring case.
        final String cls = info.activityInfo.name;
        String pckage = className;
        // Entries are tried in list order and the first hit returns, so an earlier, shorter entry
        // wins over a later exact one.
        for (int i = 0; i < data.size(); i++) {
            String temp = (String) data.get(i);
            // Equality ignores case but containment does not: entry Camera matches class name
            // com.foo.CameraActivity, while entry camera does not.
            if (cls.equalsIgnoreCase(temp)
                    || pckage.equalsIgnoreCase(temp)
                    || cls.contains(temp)
                    || pckage.contains(temp)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Priority of an app: base priority of its group plus its index in the group's list.
     * Also sets the page the app belongs to.
     */
    public static int computePriority(ResolveInfo info, String title) {
        int basePriority;
        // Category lookup runs first and may store the info for takeFinalList as a side effect, so
        // every fresh computation can change the shared collected map.
        int addedPrior = matchCategoryIndex(info);
        if (addedPrior >= 0) {
            // Set here even when saveToFinalMap skipped storing because the category slot was
            // already full.
            info.specificIndex = 12;
            basePriority = 0;
        } else {
            // The three lists are tried in the fixed order popular, tool, launcher, and an app
            // found in an earlier list never reaches a later one.
            addedPrior = indexInList(popularAppNames, info, title);
            if (addedPrior >= 0) {
                info.specificIndex = 10;
                // The band bases keep the groups apart: the largest category list has 8 entries,
                // and the popular list holds far fewer than the 1500 needed to reach the tool
                // band.
                basePriority = 500;
            } else {
                addedPrior = indexInList(toolAppNames, info, title);
                if (addedPrior >= 0) {
                    info.specificIndex = 11;
                    basePriority = 2000;
                } else {
                    addedPrior = indexInList(launcherAppNames, info, title);
                    if (addedPrior >= 0) {
                        info.specificIndex = 14;
                        // Matched launchers sit in the 5000 band, above unmatched apps at 4000,
                        // yet they share page 14 with them.
                        basePriority = 5000;
                    } else {
                        // by default otherwise;
                        info.specificIndex = 14;
                        // Unmatched apps all get exactly 4000, so they tie on priority.
                        addedPrior = 0;
                        basePriority = 4000;
                    }
                }
            }
        }
        // Example: an activity com.android.settings.Settings titled Settings matches no category
        // or popular entry. It reaches tool index 89, com.android.settings, which follows the
        // MiuiSettings entry at 88, and returns 2000 + 89 = 2089.
        return basePriority + addedPrior;
    }

    /**
     * Memoizes computePriority per ResolveInfo. Only the first call for an info runs the lookups
     * and their side effects on specificIndex and the collected category map; later calls return
     * the cached number even if the second argument differs.
     */
    public static int getPriority(ResolveInfo info, String retination) {
        int priority = 0;
        Integer cachePriority = ((Integer) infoPriorityCache.get(info));
        if (null != cachePriority) {
            priority = cachePriority;
        } else {
            priority = computePriority(info, retination);
            // Stored only after computing, so a priority of 0 is cached like any other value, and
            // a null from get means only that nothing has been computed yet.
            infoPriorityCache.put(info, priority);
        }
        return priority;
    }
}
