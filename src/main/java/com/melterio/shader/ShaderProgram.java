package com.melterio.shader;

import android.opengl.GLES20;
import android.util.Log;

import com.melterio.log.Log2;
import com.melterio.util.data.BufferUtils;
import com.melterio.util.data.ObjectMap;
import com.melterio.util.data.ValueMap;

import java.nio.IntBuffer;

public class ShaderProgram {

	private String name;

	private ShaderDefines defines;

	private ObjectMap bindingMap;

	private ValueMap attribMap;

	/**
	 * Source placed before the footer when compiling; the defines are used if it is not set.
	 */
	private String customSource = null;
	/**
	 * Type of shader program (vertex or fragment)
	 */
	private ShaderType shaderType;

	/**
	 * -1 until glCreateShader runs, and again after a failed compile deleted it; later compiles
	 * reuse a live shader object.
	 */
	protected int shaderId = -1;

	private String footer;

	/**
	 * Whether the shader successfully compiled or not.
	 */
	private boolean compiled = false;

	/**
	 * Reset after each compile.
	 */
	private boolean sourceDirty;

	private final IntBuffer statusBuf = (BufferUtils.createIntBuffer(1));

	private String label;
	
	public ShaderProgram(String name)
	{
		this.name = name;
		this.defines = new ShaderDefines();
		this.bindingMap = new ObjectMap();
		this.attribMap = new ValueMap();
	}

	/**
	 * Returns the binding for the given name, creating and storing a new one
	 * if none exists yet.
	 *
	 * @param name
	 *            The name of the binding
	 * @return The binding object
	 */
	public ShaderBinding getBinding(final String name)
	{
		ShaderBinding binding = (ShaderBinding) bindingMap.get(name);
		if (binding == null) {
			binding = new ShaderBinding();
			binding.name = name;
			bindingMap.put(name, binding);
		}
		return binding;
	}

	/**
	 * Compiles on demand, so attaching an uncompiled shader compiles it first.
	 */
	public void attachTo(int id) {
		if (!compiled) {
			compile();
		}
		GLES20.glAttachShader(id, shaderId);
		checkErrorAt("glAttachShader");
	}

	/**
	 * Only vertex and fragment types map to a GL shader type; others throw.
	 */
	public int getGlType(ShaderType shaderType)
	{
		switch (shaderType) {
		case PT_Fragment:
			return GLES20.GL_FRAGMENT_SHADER;
		case PT_Vertex:
			return GLES20.GL_VERTEX_SHADER;
		default:
			throw new RuntimeException("Unrecognized shader type.");
		}
	}

	public void compile()
	{
		boolean result = false;
		// Drains errors left by earlier GL calls, so the errors logged below belong to this
		// compile.
		checkError();
		if (shaderId == -1) {
			int ordinal = getGlType(shaderType);
			shaderId = GLES20.glCreateShader(ordinal);
			checkErrorAt("glCreateShader");
		}
		String shaderSource = null;

		// customSource takes precedence over the defines.
		if (this.customSource != null){
			shaderSource = this.customSource;
		}

		if (shaderSource == null) {
			shaderSource = this.defines.getSource();
		}


		// GLSL ES fragment shaders have no default float precision, so one is declared ahead of
		// the source.
		if (shaderType == ShaderType.PT_Fragment) {
			GLES20.glShaderSource(shaderId,  "precision mediump float;\n" + shaderSource + footer);
		}else{
			GLES20.glShaderSource(shaderId, shaderSource + footer);
		}

		checkErrorAt("glShaderSource");

		GLES20.glCompileShader(shaderId);
		checkErrorAt("glCompileShader");

		GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, statusBuf);
		checkErrorAt("glGetShaderiv");
		result = statusBuf.get(0) == 1;

		if (!result) {
			GLES20.glGetShaderiv(shaderId, GLES20.GL_INFO_LOG_LENGTH, statusBuf);
			checkErrorAt("glGetShaderiv");
			Log.i("GLSLProgram", "infoLog " + GLES20.glGetShaderInfoLog(shaderId));
		}

		clearDirty();

		// compiled stays false on failure, so the next attachTo compiles again.
		this.compiled = result;

		if (result == false) {
			GLES20.glDeleteShader(shaderId);
			checkErrorAt("glDeleteShader");
			// the next compile creates a new shader object
			shaderId = -1;
		}

	}

	private void clearDirty()
	{
		sourceDirty = false;
	}

	public void setShaderType(ShaderType type) {
		this.shaderType = type;
	}

	public ShaderDefines getDefines() {
		return defines;
	}

	public String getName() {
		return name;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public void setFooter(String string) {
		footer = string;
	}

	protected void checkError(){
		int error;
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.i("GLSLProgram","GLSLProgram->: glError " + error);
		}
	}

	protected void checkErrorAt(String op) {
		int error;
		// Loops until glGetError returns GL_NO_ERROR, since several error flags can be queued.
		while ((error = GLES20.glGetError()) != GLES20.GL_NO_ERROR) {
			Log.i("GLSLProgram","GLSLProgram->" + op + ": glError " + error);
		}
	}

	public void setCustomSource(String defines)
	{
		this.customSource = defines;
	}


	public void dump() {
		Log2.log(1, "----------- GLSLProgram  --- ");
		Log2.log(0, "name :" + this.getName() + "defines : " + this.customSource);
		Log2.log(-1, "----------- GLSLProgram  --- ");
	}
}
