/*
 * Parses a small material text and checks the node tree: one top-level node whose text drops the
 * opening brace, two child blocks, and leaf entries with surrounding blanks trimmed.
 */
package com.melterio.config.parser;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.junit.Test;

public class ConfigParserTest {

	@Test
	public void nestsBlocksAndDropsComments() throws Exception {
		// Mixes a CRLF line end, a semicolon between two entries, a trailing comment and a whole
		// comment line; neither comment yields a node.
		String text = "MaterialDef Pixmap {\r\n"
				+ "    MaterialParameters { Texture2D DiffuseMap; Float Alpha // opacity\n }\n"
				+ "    // a whole comment line\n"
				+ "    Technique {\n        VertexShader GLSL100: a.vert\n    }\n"
				+ "}\n";
		List<ConfigNode> top = ConfigParser.parse(new ByteArrayInputStream(text.getBytes("UTF-8")));

		assertEquals(1, top.size());
		ConfigNode def = top.get(0);
		assertEquals("MaterialDef Pixmap", def.getText());
		List<ConfigNode> blocks = def.getChildren();
		assertEquals(2, blocks.size());
		List<ConfigNode> params = blocks.get(0).getChildren();
		assertEquals("Texture2D DiffuseMap", params.get(0).getText());
		assertEquals("Float Alpha", params.get(1).getText());
		assertEquals(2, params.size());
		assertEquals("VertexShader GLSL100: a.vert",
				((ConfigNode) blocks.get(1).getChildren().get(0)).getText());
	}
}
