/*
 * Turns a brace-structured text stream into a ConfigNode tree. parse makes a fresh parser, and
 * read collects characters until it meets a '{', '}', ';', a newline or the end of the stream.
 * Each non-blank run then becomes a child of the node on top of the stack, whose bottom entry is a
 * synthetic root.
 */
package com.melterio.config.parser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class ConfigParser {
	final static char LF = '\n';
	final static char CR = '\r';
	
	private Reader reader; 
	private ConfigNode current;
	private ArrayList stack = new ArrayList();
	private int lineNumber = 1;
	
	private ConfigParser() {
	}

	private void reset() {
		stack.clear();
		stack.add(new ConfigNode(0, "<root>"));
		current = null;
		lineNumber = 1;
	}
	
	private void flushBuffer(StringBuilder buffer) {
		String s = buffer.toString().trim();
		if (s.length() > 0) {
			current = new ConfigNode(lineNumber, s);
			((ConfigNode) stack.get(stack.size() - 1)).addChild(current);
			buffer.setLength(0);
		}
	}
	
	private void read(InputStream is) throws IOException {
		reset();
		reader = new InputStreamReader(is);
		StringBuilder buffer = new StringBuilder();
		char ch;
		char last = 0;
		int i;
		boolean commented = false;
		
		while (true) {
			i = reader.read();
			ch = (char) i;
			if (ch == CR) {
				continue;
			}
			
			// a "//" comment runs to the end of the line or of the stream
			if (commented) {
				if (ch == LF || i == -1) {
					commented = false;
				}
				continue;
			}
			
			// The first '/' was already buffered, so it is removed and the text before it becomes
			// a node before the rest of the line is skipped.
			if (ch == '/' && last == '/') {
				buffer.deleteCharAt(buffer.length() - 1);
				commented = true;
				flushBuffer(buffer);
				last = 0;
				continue;
			}
			
			if (i == -1 || ch == '{' || ch == '}' || ch == LF || ch == ';') {
				flushBuffer(buffer);
			} else {
				buffer.append(ch);
				last = ch;
				continue;
			}

			if (ch == '{') {
				// '{' opens the most recently created node. For example, in 'server { port 80; }'
				// the node 'port 80' becomes a child of 'server'.
				stack.add(current);
			} else if (ch == '}'){
				stack.remove(stack.size() - 1);
			} else if (ch == LF) {
				lineNumber++;
			} else if (i == -1){
				break;
			}
			
			last = 0;
		}
	}
	public static List parse(InputStream is) throws IOException {
		ConfigParser reader = new ConfigParser();
		reader.read(is);
		ConfigNode root = (ConfigNode) reader.stack.get(0);
		return root.getChildren();
	}
}
