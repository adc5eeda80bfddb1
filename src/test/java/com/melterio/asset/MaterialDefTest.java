/*
 * Feeds a material definition text through ConfigParser into AssetResource and checks both uses of
 * it: the declared parameters with their types and defaults, and a material built from it with a
 * stub AppContext that records the requested files. The resulting TechniqueProgram then shows the
 * shader names it was given and which parameters became its uniforms.
 */
package com.melterio.asset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.melterio.config.parser.ConfigParser;
import com.melterio.io.AppContext;
import com.melterio.io.AssetRequest;
import com.melterio.shader.ParamData;
import com.melterio.shader.TechniqueProgram;
import com.melterio.shader.WorldParamData;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// the engine alone: no launcher application
@Config(application = android.app.Application.class)
public class MaterialDefTest {

    @Test
    public void readsParamsDefinesAndShaderNames() throws Exception {
        // Three parameters, one without a default, and one technique naming two shader files, two
        // world parameters and three defines, the last of which names no parameter.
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

        assertEquals(14, def.getParam("DiffuseMap").getType());
        // A parameter declared without a default has no value.
        assertNull(def.getParam("DiffuseMap").getValue());
        assertEquals(3, def.getParam("Tint").getType());
        // The default after the colon is read as four floats in the order written.
        assertArrayEquals(new float[]{1, 0.5f, 0, 1}, (float[]) def.getParam("Tint").getValue(), 0f);
        assertEquals(Boolean.TRUE, def.getParam("Pulse").getValue());

        // A material of the definition loads the technique's shader files by name.
        final List<String> loaded = new ArrayList<String>();
        // Every load returns an empty string as the shader source, so only the requested names are
        // under test.
        AppContext files = new AppContext() {
            public Context getContext() { return null; }
            public Object load(AssetRequest request) { loaded.add(request.getName()); return ""; }
            public Object loadAsset(String name) { return null; }
            public Object loadBitmap(String name) { return null; }
            public void release() { }
        };
        TechniqueProgram program = def.createMaterial(files, new WorldParamData()).mTechniqueProgram;
        // The vertex file is requested before the fragment file, in the order the technique
        // declares them.
        assertEquals(Arrays.asList("shader/glow.vert", "shader/glow.frag"), loaded);
        // An unnamed technique takes the definition's name.
        assertEquals("Glowvert", program.getVertexProgram().getName());
        assertEquals("Glowfrag", program.getFragmentProgram().getName());
        // The parameters a define names are the material's uniforms.
        ParamData params = program.getParamData();
        // The uniform for DiffuseMap carries the same type, 14, that the definition declared for
        // it.
        assertEquals(14, params.getParamType(params.indexOf("DiffuseMap")));
        assertEquals(8, params.getParamType(params.indexOf("Pulse")));
        // Tint is named by no define, so the program has no uniform for it and indexOf reports -1.
        assertEquals(-1, params.indexOf("Tint"));
    }
}
