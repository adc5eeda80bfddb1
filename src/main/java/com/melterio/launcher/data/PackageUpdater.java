package com.melterio.launcher.data;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcelable;
import android.util.Log;

import com.welrovan.workspace.LauncherUtils;
import com.melterio.launcher.launcher.Launcher;
import com.melterio.launcher.theme.LauncherDimens;
import com.melterio.launcher.theme.ThemeManager;
import com.melterio.launcher.theme2.IconHandler;
import com.melterio.util.DrawableTextures;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

public class PackageUpdater {
    private static PackageUpdater instance = null;

    static ArrayList pendingItems = new ArrayList();

    public synchronized static PackageUpdater getInstance() {
        if (instance == null) {
            instance = new PackageUpdater();
        }
        return instance;
    }

    private PackageUpdater() {
    }

    public void handleAction(int action, Intent data) {
        switch (action) {
            case 6:
                handleMessageCount(data);
                break;
            case 7:
                handleAddShortcut(data);
                break;
            case 8:
                handleRemoveShortcut(data);
                break;
            default:
                break;
        }
    }

    private void handleMessageCount(Intent data) {
        int count = 0;
        String packageName = data.getStringExtra("extra_packagename");
        String componentName = data.getStringExtra("extra_componentname");

        if (null != packageName && packageName.trim().length() > 0 &&
                null != componentName && componentName.trim().length() > 0) {
            count = data.getIntExtra("extra_message_count", 0);
            if (count < 0) {
                count = 0;
            }
        }

        ShortcutItem item = new ShortcutItem(this, packageName,
                componentName, count);
        if (pendingItems != null && isDuplicate(item)) {
            return;
        }

        pendingItems.add(item);

        dispatchTask(6, item);
    }

    private void handleAddShortcut(Intent data) {
        if (data != null) {
            Launcher launcher = Launcher.getInstance();
            if (launcher == null) {
                return;
            }
            Intent internalIntent = (Intent) data
                    .getParcelableExtra("android.intent.extra.shortcut.INTENT");
            if (internalIntent == null) {
                Log.i("PackageUpdater", "Internal intent is null");
                return;
            }
            boolean duplicate = data.getBooleanExtra("duplicate", true);
            String title = data.getStringExtra("android.intent.extra.shortcut.NAME");
            if (LauncherModel.itemsById != null) {
                boolean present = LauncherModel.shortcutExists(launcher,
                        internalIntent, title);
                if (!duplicate && present) {
                    Log.i("PackageUpdater", "Can not add duplicated shortcut");
                    return;
                }
            }

            if (title == null) {
                try {
                    PackageManager pm = launcher.getPackageManager();
                    title = pm.getActivityInfo(
                            internalIntent.getComponent(), 0).loadLabel(pm)
                            .toString();
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i("PackageUpdater", e.getMessage());
                    return;
                }
            }

            int messageCount = 0;
            if (duplicate) {
                messageCount = 1;
            }

            Bitmap source = (Bitmap) data
                    .getParcelableExtra("android.intent.extra.shortcut.ICON");

            if (source == null) {
                source = getShortcutIcon(data);
            }

            // fall back to the icon of the target activity
            if (source == null) {
                PackageManager pm = launcher.getPackageManager();
                ActivityInfo actInfo = null;
                try {
                    actInfo = pm.getActivityInfo(
                            internalIntent.getComponent(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (actInfo != null) {
                    Drawable d = actInfo.loadIcon(pm);
                    source = DrawableTextures.drawableToBitmap(d, LauncherDimens.iconSizeWithShadow, LauncherDimens.iconSizeWithShadow);
                }
            }

            if (source != null) {
                IconHandler iconHandler = (IconHandler) ThemeManager.getInstance()
                        .getHandler().findHandler("IconUI");
                Bitmap icon = iconHandler.buildIconTexture(launcher, null, source);

                ShortcutItem item = new ShortcutItem(this, internalIntent,
                        messageCount, title, icon);
                item.originalIcon = source;

                if (Build.VERSION.SDK_INT > 17) {
                    if (item.intent != null && item.intent.getAction() != null
                            && item.intent.getAction().startsWith("android.intent.action.CALL_PRIVILEGED")) {
                        item.intent.setAction("android.intent.action.ACTION_CALL");
                    }
                }

                dispatchTask(7, item);
            }
        }
    }

    private Bitmap getShortcutIcon(Intent data) {
        if (data == null) {
            return null;
        }
        Launcher launcher = Launcher.getInstance();
        if (launcher == null) {
            return null;
        }
        Parcelable p = data.getParcelableExtra("android.intent.extra.shortcut.ICON_RESOURCE");
        Bitmap icon = null;
        if (p != null && p instanceof Intent.ShortcutIconResource) {
            Intent.ShortcutIconResource res = (Intent.ShortcutIconResource) p;
            try {
                Resources resources = launcher.getPackageManager()
                        .getResourcesForApplication(res.packageName);
                int id = resources.getIdentifier(res.resourceName, null, null);
                Drawable d = resources.getDrawable(id);
                Bitmap bitmap = DrawableTextures.drawableToBitmap(d, 0, 0);
                icon = bitmap;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("PackageUpdater", e.toString());
            }
        }
        return icon;
    }

    private void handleRemoveShortcut(Intent data) {
        Launcher launcher = Launcher.getInstance();
        if (launcher == null) {
            return;
        }

        String title = data.getStringExtra("android.intent.extra.shortcut.NAME");
        boolean duplicate = data.getBooleanExtra("duplicate", true);
        Intent intent = (Intent) data.getParcelableExtra("android.intent.extra.shortcut.INTENT");

        if (intent == null || intent.toUri(0).isEmpty()) {
            Log.i("PackageUpdater", "Can not handle empty intent");
            return;
        }

        String[] bundle = new String[3];
        bundle[0] = title;
        bundle[1] = String.valueOf(duplicate);
        bundle[2] = intent.toUri(0);

        new ItemUpdateTask(this, launcher, 8,
                bundle).run();
    }

    private void dispatchTask(int action, ShortcutItem item) {
        Launcher launcher = Launcher.getInstance();
        if (launcher == null)
            return;

        new ItemUpdateTask(this, launcher, action, item).run();
    }

    private boolean isDuplicate(ShortcutItem item) {
        if (pendingItems == null || pendingItems.isEmpty()) {
            return false;
        }

        for (int i = 0; i < pendingItems.size(); i++) {
            ShortcutItem temp = (ShortcutItem) pendingItems.get(i);
            if (temp.isSameItem(item)) {
                return true;
            }
        }

        return false;
    }

    void removeShortcutsByTitle(String[] bundle) {
        Launcher launcher = Launcher.getInstance();
        if (launcher == null) {
            return;
        }

        String title = bundle[0];
        boolean duplicate = Boolean.parseBoolean(bundle[1]);
        String intentUri = bundle[2];

        Cursor c = null;
        ContentResolver cr = null;

        String where = "title = ?";
        cr = launcher.getContentResolver();
        c = cr.query(LauncherProvider.itemInfosUri, new String[]{"_id", "intent"}, where
                + " and itemType = '1'", new String[]{String.valueOf(title)}, null);
        if (c != null) {
            if (c.moveToFirst()) {
                try {
                    do {
                        String _intentUri = c.getString(1);
                        if (intentUri.equals(_intentUri)) {
                            long id = c.getLong(0);
                            StringBuilder cb = new StringBuilder();
                            cb.append("_id = '");
                            cb.append(String.valueOf(id));
                            cb.append("'");
                            int res = 0;
                            res = cr.delete(LauncherProvider.itemInfosUri, cb.toString(), null);
                            if (res > 0) {
                                if (LauncherModel.itemsById != null) {
                                    ItemInfo item = (ItemInfo) LauncherModel.itemsById.remove(id);
                                    if (item != null && LauncherModel.getDataObserver() != null) {
                                        LauncherModel.getDataObserver().onWidgetRemoved(item);
                                    }
                                }
                            }
                            // without duplicates only the first match is removed
                            if (!duplicate) {
                                break;
                            }
                        }
                    } while (c.moveToNext());
                } catch (Throwable th) {
                    if (c != null) {
                        c.close();
                    }
                    throw th;
                }
            }
            if (c != null) {
                c.close();
            }
        }
    }

    ContentValues buildContentValues(ShortcutItem item) {
        Intent intent = item.intent;

        ContentValues values = new ContentValues();
        values.put("packageName", item.packageName);
        values.put("componentName", item.componentName);
        values.put("title", item.title);
        values.put("messagesNumber", 0);
        values.put("intent", intent.toUri(0));
        values.put("icon", LauncherUtils.softRefToBytes(new SoftReference(
                item.icon)));
        if (item.originalIcon != null) {
            values.put("iconori",
                    LauncherUtils.softRefToBytes(new SoftReference(
                            item.originalIcon)));
        }
        values.put("itemType",
                (byte) 1);
        values.put("area",
                (byte) -100);
        // the first free grid cell, as for an installed app
        android.util.Pair free = LauncherModel.findNextFreeCell(Launcher.getInstance());
        values.put("cellIndex", (Integer) free.second);
        values.put("pageIndex", (Integer) free.first);
        values.put("lastActivateTime", System.currentTimeMillis());

        return values;
    }
}
