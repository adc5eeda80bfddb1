/*
 * Builds one GL program for a technique definition. init loads the parameter data and prepares
 * vertex and fragment ShaderPrograms that share one define header, each followed by its own footer
 * asset. Then compile compiles both once, link creates and links the program and has ParamData
 * look up locations, and use makes it current, in that order. A native object mirrors the
 * parameter data and, after linking, the program id.
 */
package com.melterio.shader;

import android.opengl.GLES20;

import com.melterio.io.AppContext;
import com.melterio.io.AssetRequest;
import com.melterio.log.Log2;
import com.melterio.technique.MaterialParam;
import com.melterio.technique.RenderContext;
import com.melterio.util.data.BufferUtils;

import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TechniqueProgram {

    /**
     * Holds -1 from init until link creates the program; link does nothing once it is set, so
     * linking happens once.
     */
    private int mProgramId;

    private boolean mNeedReload;

    private ParamData mParamData;

    private RenderContext mTechniqueDef;

    private ShaderDefines defines;

    private ShaderProgram mVertexProgram;

    private ShaderProgram mFragmentProgram;

    /**
     * Set after one compile pass regardless of outcome; attachTo still recompiles any shader whose
     * compile failed.
     */
    private boolean mCompiled;

    private final IntBuffer intBuf1 = BufferUtils.createIntBuffer(1);

    public int mNativeId = 0;



    /**
     * ParamData loads the definition before the shaders are prepared, and the compile and program
     * state is reset only after loadShader. data must be non-null because ParamData reads its
     * native handle.
     */
    public void init(RenderContext definition, AppContext context, WorldParamData data) {
        mNeedReload = true;
        this.mTechniqueDef = definition;
        mParamData = new ParamData(data);

        mParamData.loadDefinition(mTechniqueDef);
        loadShader(context);


        mCompiled = false;
        mProgramId = -1;
        mNativeId = nativeInit();
        nativeSetParamData(mNativeId,mParamData.nativeHandle);
    }



    public void setVertexProgram(ShaderProgram vertexProgram) {
        this.mVertexProgram = vertexProgram;
    }

    public ShaderProgram getVertexProgram() {
        return this.mVertexProgram;
    }

    public void setFragmentProgram(ShaderProgram fragmentProgram) {
        this.mFragmentProgram = fragmentProgram;
    }

    public ShaderProgram getFragmentProgram() {
        return this.mFragmentProgram;
    }

    /**
     * The footer file is loaded as text through the context, and the define text becomes the
     * custom source, so the shader compiles as the defines followed by the footer.
     */
    protected ShaderProgram loadShaderProgram(AppContext context,String name,ShaderType type,String define,String footerfile) {
        ShaderProgram program = new ShaderProgram(name);
        final String footerSource = (String) context.load(new AssetRequest(footerfile));
        program.setFooter(footerSource);
        program.setCustomSource(define);
        program.setShaderType(type);
        return program;
    }

    /**
     * Each define entry maps a parameter name (key) to a macro name (value). The parameter is
     * looked up in the definition's source and setDefine turns its type and value into that macro,
     * for example key Diffuse with value HAS_DIFFUSE. The definition's defines merge next, then
     * this object's own, each overriding same-named macros.
     */
    private void loadShader(AppContext context) {
        if (!mNeedReload)
            return;



        ShaderDefines ownerDefines;

        ownerDefines = new ShaderDefines();

        HashMap<String, String> defs = mTechniqueDef.getDefineParams();
        if (defs != null) {
            for (Iterator<Map.Entry<String, String>> it = defs.entrySet()
                    .iterator(); it.hasNext();) {
                Map.Entry<String, String> mapEntry = it.next();
                String macro = mapEntry.getKey();
                String paramName = mapEntry.getValue();
                Log2.log(0, "loadShader and add defines :" + macro);
                MaterialParam type = mTechniqueDef.getParamSource().getParam(macro);
                if (type != null) {
                    ownerDefines.setDefine(paramName, type.getType(), type.getValue());

                }
            }
        }

        ownerDefines.merge(mTechniqueDef.getDefines());

        ownerDefines.merge(defines);


        String definesSrc = ownerDefines.getSource();

        Log2.log(0,"loadShader all defines :" +definesSrc);

        // Both shaders get the same define text; their names are the technique name plus vert or
        // frag.
        String vertName = mTechniqueDef.getName() + "vert";
        ShaderProgram vs = loadShaderProgram(context, vertName,
                ShaderType.PT_Vertex,
                definesSrc,mTechniqueDef.getVertexShader());
        setVertexProgram(vs);

        String fragName = mTechniqueDef.getName() + "frag";
        ShaderProgram fs = loadShaderProgram(context, fragName,
                ShaderType.PT_Fragment,
                definesSrc,mTechniqueDef.getFragmentShader());
        setFragmentProgram(fs);

        setNeedReload(false);

    }

    private void setNeedReload(boolean need) {
        this.mNeedReload = need;
    }

    public ParamData getParamData() {
        return mParamData;
    }



    public void dump() {
        Log2.log(1, "----------- TechniqueProgram  --- ");
        mVertexProgram.dump();
        mFragmentProgram.dump();
        Log2.log(-1, "----------- TechniqueProgram  --- ");
    }

    public void compile() {
        if (!mCompiled) {
            mVertexProgram.compile();
            mFragmentProgram.compile();
            mCompiled = true;
        }
    }

    protected void checkGlError(String op) {
        for (int error = GLES20.glGetError(); error != GLES20.GL_NO_ERROR; error = GLES20
                .glGetError()) {
            Log2.log(0, "GLSLLinkProgram->" + op + ": glError " + error);
        }
    }



    public void link() {
        if (mProgramId == -1) {
            boolean result;
            mProgramId = GLES20.glCreateProgram();
            checkGlError("glCreateProgram");
            mVertexProgram.attachTo(mProgramId);
            mFragmentProgram.attachTo(mProgramId);
            GLES20.glLinkProgram(mProgramId);
            checkGlError("glLinkProgram");
            GLES20.glGetProgramiv(mProgramId, GLES20.GL_LINK_STATUS, intBuf1);
            checkGlError("glGetProgramiv");
            result = intBuf1.get(0) == 1 ? true : false;

            // A failed link only logs, and only when the info log is longer than 3; the uniform
            // lookup and the native update still run.
            if (!result) {
                GLES20.glGetProgramiv(mProgramId,
                        GLES20.GL_INFO_LOG_LENGTH, intBuf1);
                if (intBuf1.get(0) > 3) {
                    Log2.log(0, "infoLog " + GLES20.glGetProgramInfoLog(mProgramId));
                }
            }
            buildUniformLinkValue();

            nativeSetProgramId(mNativeId,mProgramId);
        }
    }




    private void buildUniformLinkValue() {
        mParamData.linkUniforms(this);
    }


    /**
     * The native object is deleted first, then the parameter data releases its own native handle.
     */
    public void destroy(){

        nativeDelete(mNativeId);

        mNativeId = -1;

        mParamData.release();
    }




    public void use(){
        GLES20.glUseProgram(mProgramId);
    }

    public int getProgramID(){
        return mProgramId;
    }


    /**
     * Runs compile, link and use in the order each depends on.
     */
    private void prepareProgramFromNative(){
        compile();
        link();
        use();
    }

    private native int nativeInit();

    private native void nativeDelete(int nativeId);

    private native void nativeSetParamData(int nativeId, int paramdata);

    private native void nativeSetProgramId(int nativeId,int programId);


}
