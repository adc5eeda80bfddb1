/*
 * Collects preprocessor defines in a map sorted by name and renders them as one "#define NAME
 * VALUE" line each, in name order. That text is cached until setDefine or merge clears it, and
 * setDefine returns true whenever it cleared the cache.
 */
package com.melterio.shader;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class ShaderDefines {
	private final SortedMap defineMap = new TreeMap();

	private String cachedSource = null;

	public boolean setDefine(String name, int type, Object value) {
		// Names beginning with EMPTY are never stored.
		if (name.startsWith("EMPTY")) {
			return false;
		}

		switch (type) {
		case 0:
		case 18:
			if (value == null) {
				defineMap.remove(name);
				cachedSource = null;
				return true;
			}

			if (!value.equals(defineMap.put(name, value.toString()))) {
				cachedSource = null;
				return true;
			}
			return false;

		case 8:
			if (value == null) {
				defineMap.remove(name);
				cachedSource = null;
				return true;
			}
			if ((Boolean) value) {
				if (defineMap.put(name, "1") != "1") {
					cachedSource = null;
					return true;
				}
				return false;
			}
			// A false boolean removes the define rather than writing 0.
			if (defineMap.containsKey(name)) {
				defineMap.remove(name);
				cachedSource = null;
				return true;
			}
			return false;

		default:
			if (defineMap.put(name, "1") != "1") {
				cachedSource = null;
				return true;
			}
			return false;
		}

	}

	/**
	 * Entries from the argument replace same-named ones here.
	 */
	public void merge(ShaderDefines definitions) {
		if (definitions != null) {
			cachedSource = null;
			defineMap.putAll(definitions.defineMap);
		}
	}

	public String getSource() {
		if (cachedSource == null) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String,String> it : ((SortedMap<String,String>)defineMap).entrySet()) {
				sb.append("#define ").append(it.getKey()).append(" ");
				sb.append(it.getValue()).append('\n');
			}
			cachedSource = sb.toString();
		}
		return cachedSource;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		int i = 0;
		// Lists only the names, comma separated.
		for (Map.Entry it : ((SortedMap<String,String>)defineMap).entrySet()) {
			sb.append(it.getKey());
			if (i != defineMap.size() - 1){
				sb.append(", ");
			}
			i++;
		}
		return sb.toString();
	}
}
