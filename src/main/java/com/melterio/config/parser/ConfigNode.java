/*
 * Tree node for parsed config text: it keeps one trimmed line, the line number it was read on and
 * its ordered children, which ConfigParser appends; toString prints the subtree with braces.
 */
package com.melterio.config.parser;

import java.util.ArrayList;
import java.util.List;

public class ConfigNode {
	private String text;
	private List children = new ArrayList();
	private int lineNumber;
	
	ConfigNode(int lineNumber, String text) {
		this.lineNumber = lineNumber;
		this.text = text;
	}
	
	void addChild(ConfigNode child) {
		children.add(child);
	}
	
	public String getText() {
		return text;
	}
	
	public List getChildren() {
		return children;
	}
	
	private String indent(int ind) {
		String s = "                               ";
		// An ind above 31 throws here; at four spaces per level, depth 7 is the deepest node that
		// prints.
		return s.substring(0, ind);
	}
	
	private String format(int ind) {
		StringBuilder buff = new StringBuilder();
		buff.append(indent(ind));
		buff.append(text);
		if (children != null) {
			buff.append(" {\n");
			for (ConfigNode child : (List<ConfigNode>) children) {
				buff.append(child.format(ind + 4));
				buff.append("\n");
			}
			buff.append(indent(ind));
			buff.append("}");
		}
		return buff.toString();
	}
	
	public String toString() {
		return format(0);
	}
}
