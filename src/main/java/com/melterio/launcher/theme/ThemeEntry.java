/*
 * Points one theme section at another package and file; ThemeLoader reads packageName and
 * fileName.
 */
package com.melterio.launcher.theme;

public class ThemeEntry {
	public String packageName;
	public String fileName;
	public String label;

	public ThemeEntry(String packageName, String fileName, String label) {
		this.packageName = packageName;
		this.fileName = fileName;
		this.label = label;
	}	
}
