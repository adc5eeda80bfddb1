/*
 * Callback for when a theme has finished loading.
 */
package com.melterio.theme.parser;

public interface ThemeListener {

public void onThemeLoaded();
}
