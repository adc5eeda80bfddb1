/*
 * A broadcast receiver that handles launcher-related actions once the renderer and its scene
 * exist; intents that arrive earlier are logged and dropped. A resumed activity from another
 * package calls onTaskResumed on the matching cell. A theme change shows the loading dialog,
 * stores the intent, saves the theme settings and schedules ThemeChangeTask. A phone-state change
 * refreshes the device monitor, a new message goes to PackageUpdater, and the finish action closes
 * the launcher.
 */
package com.melterio.launcher.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.a.dock.CellView;
import com.melterio.launcher.data.PackageUpdater;
import com.melterio.log.Log2;

/**
 * 说明: 接收有关Launcher的广播
 */

class LauncherEventReceiver extends BroadcastReceiver {


     final Launcher launcher;


    LauncherEventReceiver(Launcher launcher){
        this.launcher = launcher;
    }


    @Override
    public void onReceive(final Context context, final Intent intent) {
        if(launcher.renderer!=null&&launcher.renderer.getScene()!=null){
            // 渲染环境已经就绪，处理接收到的动作
            String action = intent.getAction();
            if ("android.intent.action.ACTIVITY_RESUMED".equals(action)) {
                String stringExtra = intent.getStringExtra("android.intent.extra.activiti_name");
                // Only a non-empty name that does not start with the launcher's own package name
                // counts, so the launcher's own activities are ignored.
                boolean isValidateForeground = !TextUtils.isEmpty(stringExtra) && !stringExtra.startsWith(launcher.getPackageName());

                if (isValidateForeground && context != null && launcher != null && launcher.getCellLayout()!=null) {
                    // 获取当前运行在前台的任务
                    CellView task = launcher.getCellLayout().findItemByName(stringExtra);
                    if(task!=null){
                        launcher.onTaskResumed(task);
                    }
                }
            }else if("com.melterio.action.theme_change".equals(action)){
                if(launcher.loadingDialog != null){
                    launcher.loadingDialog.show();
                }


                // The intent is kept on the launcher because ThemeChangeTask reads pendingIntent
                // when it runs 300 ms later. A second theme broadcast within that delay replaces
                // the stored intent before the first task runs.
                launcher.pendingIntent = intent;
                launcher.uiHandler.postDelayed(new ThemeChangeTask(this), 300L);
                com.welrovan.workspace.LauncherConfig2.saveThemeSettings(context, launcher.pendingIntent);

            }else if(TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(action)){
                launcher.model.deviceMonitor.refresh();
            }else if("com.melterio.launcher.new_message".equals(action)){
                PackageUpdater.getInstance().handleAction(6,intent);
            }else if("android.intent.finish_this_activity".equals(action)){
                launcher.finish();
            }
        }else{
            Log2.print(0, "Intent [" + intent + "] arrived but XContext is not ready , ignore!");
        }

    }


}
