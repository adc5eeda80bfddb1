/*
 * Per-cell view references and package name that AppAdapter stores in a cell's tag and
 * ThemeSelectActivity reads when a cell is tapped.
 */
package com.melterio.launcher.themeselect;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
    public TextView label;
    public ImageView icon;
    public String packageName;
}
