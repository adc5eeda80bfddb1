/*
 * Builds a material definition from parsed config statements: the constructor scans for
 * MaterialDef blocks, records each MaterialParameters line through addParam and parseValue, and
 * keeps the first Technique block as a RenderContext. createMaterial lazily builds one
 * TechniqueProgram and shares it among all the materials it creates until it is called with a
 * different WorldParamData, which replaces the program. After release, the next createMaterial
 * builds a new one.
 */
package com.melterio.asset;

import com.melterio.config.parser.ConfigNode;
import com.melterio.io.AppContext;
import com.melterio.render.Material;
import com.melterio.shader.TechniqueProgram;
import com.melterio.shader.WorldParamData;
import com.melterio.technique.MaterialParam;
import com.melterio.technique.RenderContext;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A loaded material definition (.j3md): its parameters with their types and defaults, and its
 * technique. Materials made from it share one compiled program.
 * <pre>
 * MaterialDef Name {
 *     MaterialParameters {
 *         Texture2D DiffuseMap
 *         Vector4 Diffuse : 1 1 1 1
 *     }
 *     Technique { ... }
 * }
 * </pre>
 */
public class AssetResource {
    /** Parameter type names; the index is the uniform type code. */
    private static final String[] TYPE_NAMES = {
            "Float", "Vector2", "Vector3", "Vector4", "FloatArray", "Vector2Array", "Vector3Array",
            "Vector4Array", "Boolean", "Matrix3", "Matrix4", "Matrix3Array", "Matrix4Array",
            "TextureBuffer", "Texture2D", "Texture3D", "TextureArray", "TextureCubeMap", "Int"};

    private String name;
    private final LinkedHashMap<String, MaterialParam> params = new LinkedHashMap<String, MaterialParam>();
    private RenderContext technique;
    private TechniqueProgram program;
    private WorldParamData programWorld;

    /**
     * @param nodes the statements ConfigParser read from the file
     */
    public AssetResource(List nodes) {
        for (Object o : nodes) {
            ConfigNode def = (ConfigNode) o;
            if (!def.getText().startsWith("MaterialDef")) {
                continue;
            }
            // With several MaterialDef blocks, the name is the last one's, and parameters from all
            // of them collect in one map.
            name = def.getText().substring("MaterialDef".length()).trim();
            for (Object c : def.getChildren()) {
                ConfigNode block = (ConfigNode) c;
                if (block.getText().equals("MaterialParameters")) {
                    for (Object p : block.getChildren()) {
                        addParam(((ConfigNode) p).getText());
                    }
                } else if (block.getText().startsWith("Technique") && technique == null) {
                    String techName = block.getText().substring("Technique".length()).trim();
                    // A bare "Technique" leaves techName empty, so the technique takes the
                    // definition's name.
                    technique = new RenderContext(techName.length() > 0 ? techName : name, this, block);
                }
            }
        }
        // Also reached when no MaterialDef statement exists, and then name in the message is null.
        if (technique == null) {
            throw new IllegalArgumentException("No MaterialDef with a Technique in material definition " + name);
        }
    }

    /** "Type Name" or "Type Name : default". */
    private void addParam(String text) {
        String value = null;
        // Splits at the first colon: "Vector4 Diffuse : 1 1 1 1" gives value "1 1 1 1" and text
        // "Vector4 Diffuse".
        int colon = text.indexOf(':');
        if (colon >= 0) {
            value = text.substring(colon + 1).trim();
            text = text.substring(0, colon).trim();
        }
        String[] words = text.split("\\s+");
        int type = -1;
        // The matching index in TYPE_NAMES becomes the parameter's type code; for example, Vector4
        // is 3.
        for (int i = 0; i < TYPE_NAMES.length; i++) {
            if (TYPE_NAMES[i].equals(words[0])) {
                type = i;
            }
        }
        if (type < 0 || words.length < 2) {
            throw new IllegalArgumentException("Bad material parameter \"" + text + "\" in " + name);
        }
        // A repeated parameter name replaces the earlier entry but keeps its place in the
        // LinkedHashMap order.
        params.put(words[1], new MaterialParam(type, parseValue(type, value)));
    }

    private static Object parseValue(int type, String value) {
        if (value == null) {
            return null;
        }
        switch (type) {
            case 0:
                return Float.valueOf(value);
            case 8:
                return Boolean.valueOf(value);
            // Texture2D, Texture3D, TextureArray, TextureCubeMap and Int defaults parse as one
            // integer; TextureBuffer, code 13, falls to the float case.
            case 14: case 15: case 16: case 17: case 18:
                return Integer.valueOf(value);
            default:
                // All other types parse as whitespace-separated floats with no check of the count,
                // so "1 1 1 1" gives a float[4].
                String[] parts = value.split("\\s+");
                float[] f = new float[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    f[i] = Float.parseFloat(parts[i]);
                }
                return f;
        }
    }

    public AssetResource getMaterialDef() {
        return this;
    }

    public MaterialParam getParam(String paramName) {
        return params.get(paramName);
    }

    /**
     * A new material of this definition, with the parameters' defaults. The program is built on
     * the first call (per world-parameter set) and compiled on the GL thread when first drawn.
     */
    public Material createMaterial(AppContext context, WorldParamData worldParams) {
        // The world-parameter set is compared by identity; passing the same object again reuses
        // the built program.
        if (program == null || programWorld != worldParams) {
            program = new TechniqueProgram();
            program.init(technique, context, worldParams);
            programWorld = worldParams;
        }
        Material material = new Material(technique);
        material.setName(name);
        material.setProgram(program);
        return material;
    }

    public void release() {
        if (program != null) {
            program.destroy();
            program = null;
        }
    }
}
