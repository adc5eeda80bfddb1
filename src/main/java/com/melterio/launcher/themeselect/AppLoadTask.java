/*
 * Runnable that builds the theme adapter from the activity's base context and attaches it to the
 * activity's grid once the posting handler runs it.
 */
package com.melterio.launcher.themeselect;

class AppLoadTask implements Runnable {
    final ThemeSelectActivity activity;

    AppLoadTask(ThemeSelectActivity theactivity) {
        activity = theactivity;
    }

    @Override
    public void run() {
        activity.gridView.setAdapter(new AppAdapter(activity.getBaseContext()));
    }
}
