package com.melterio.asset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melterio.config.parser.ConfigParser;
import com.melterio.shader.WorldParamData;
import com.melterio.technique.RenderContext;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.Test;

public class MaterialDefTest {

    @Test
    public void readsParamsDefinesAndShaderNames() throws Exception {
        String j3md = "MaterialDef Glow {\n"
                + "  MaterialParameters {\n"
                + "    Texture2D DiffuseMap\n"
                + "    Vector4 Tint : 1 0.5 0 1\n"
                + "    Boolean Pulse : true\n"
                + "  }\n"
                + "  Technique {\n"
                + "    VertexShader GLSL100 : shader/glow.vert\n"
                + "    FragmentShader GLSL100 : shader/glow.frag\n"
                + "    WorldParameters { WorldViewProjectionMatrix; CameraPosition }\n"
                + "    Defines { HAS_MAP : DiffuseMap; PULSE : Pulse; SOFT }\n"
                + "  }\n"
                + "}\n";
        AssetResource def = new AssetResource(ConfigParser.parse(new ByteArrayInputStream(j3md.getBytes("UTF-8"))));

        assertEquals("Glow", def.getName());
        assertEquals(14, def.getParam("DiffuseMap").getType());
        assertNull(def.getParam("DiffuseMap").getValue());
        assertEquals(3, def.getParam("Tint").getType());
        assertArrayEquals(new float[]{1, 0.5f, 0, 1}, (float[]) def.getParam("Tint").getValue(), 0f);
        assertEquals(Boolean.TRUE, def.getParam("Pulse").getValue());

        RenderContext tech = def.getTechnique();
        assertEquals("shader/glow.vert", tech.getVertexShader());
        assertEquals("shader/glow.frag", tech.getFragmentShader());
        assertEquals(Arrays.asList(WorldParamData.WORLD_VIEW_PROJECTION_MATRIX, WorldParamData.CAMERA_POSITION), tech.getWorldParams());
        assertEquals("HAS_MAP", tech.getDefineParams().get("DiffuseMap"));
        assertEquals("PULSE", tech.getDefineParams().get("Pulse"));
        assertTrue(tech.getDefines().getSource().contains("#define SOFT 1"));
    }
}
