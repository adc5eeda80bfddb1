/*
 * Maps section names to ThemeEntry overrides. A section with no entry gets its default file, and
 * adding a name again replaces its entry.
 */
package com.melterio.launcher.theme;

import java.util.HashMap;

public class ThemePackage {
	public HashMap entries = new HashMap();
	public String packageName;

	public ThemePackage(String packageName) {
		this.packageName = packageName;
	}
	
	public ThemeEntry getEntry(String name) {
		return (ThemeEntry) entries.get(name);
	}
	
	public void addEntry(String name, ThemeEntry entry) {
		entries.put(name, entry);
	}

	public String getPackageName() {
		return packageName;
	}

}
