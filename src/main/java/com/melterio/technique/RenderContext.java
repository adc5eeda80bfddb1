package com.melterio.technique;

import com.melterio.asset.AssetResource;
import com.melterio.config.parser.ConfigNode;
import com.melterio.shader.ShaderDefines;
import com.melterio.shader.WorldParamData;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One technique of a material definition: its shader files, the world parameters it binds, the
 * defines driven by material parameters (parameter name to define name) and fixed defines.
 * Read from a .j3md block:
 * <pre>
 * Technique {
 *     VertexShader GLSL100 : shader/x.vert
 *     FragmentShader GLSL100 : shader/x.frag
 *     WorldParameters { WorldViewProjectionMatrix }
 *     Defines { HAS_DIFFUSEMAP : DiffuseMap   FIXED_DEFINE }
 * }
 * </pre>
 */
public class RenderContext {
    private final String name;
    private final AssetResource paramSource;
    private String vertexShader;
    private String fragmentShader;
    private final HashMap<String, String> defineParams = new HashMap<String, String>();
    private final ShaderDefines defines = new ShaderDefines();
    private final ArrayList<Integer> worldParams = new ArrayList<Integer>();

    public RenderContext(String name, AssetResource paramSource, ConfigNode technique) {
        this.name = name;
        this.paramSource = paramSource;
        for (Object o : technique.getChildren()) {
            ConfigNode statement = (ConfigNode) o;
            String text = statement.getText();
            if (text.startsWith("VertexShader")) {
                vertexShader = valueOf(text);
            } else if (text.startsWith("FragmentShader")) {
                fragmentShader = valueOf(text);
            } else if (text.equals("WorldParameters")) {
                for (Object p : statement.getChildren()) {
                    String paramName = ((ConfigNode) p).getText();
                    int id = WorldParamData.getId(paramName);
                    if (id < 0) {
                        throw new IllegalArgumentException("Unknown world parameter " + paramName + " in technique " + name);
                    }
                    worldParams.add(id);
                }
            } else if (text.equals("Defines")) {
                for (Object d : statement.getChildren()) {
                    String define = ((ConfigNode) d).getText();
                    int colon = define.indexOf(':');
                    if (colon < 0) {
                        defines.setDefine(define, 8, Boolean.TRUE);
                    } else {
                        defineParams.put(define.substring(colon + 1).trim(), define.substring(0, colon).trim());
                    }
                }
            }
        }
    }

    /** The text after the ':' of "VertexShader GLSL100 : path", or the last word without one. */
    private static String valueOf(String text) {
        int colon = text.indexOf(':');
        if (colon >= 0) {
            return text.substring(colon + 1).trim();
        }
        String[] words = text.split("\\s+");
        return words[words.length - 1];
    }

    public String getName() {
        return name;
    }

    public AssetResource getParamSource() {
        return paramSource;
    }

    public String getVertexShader() {
        return vertexShader;
    }

    public String getFragmentShader() {
        return fragmentShader;
    }

    public HashMap<String, String> getDefineParams() {
        return defineParams;
    }

    public ShaderDefines getDefines() {
        return defines;
    }

    public ArrayList<Integer> getWorldParams() {
        return worldParams;
    }
}
