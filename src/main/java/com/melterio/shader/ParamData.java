/*
 * Holds the parameter tables that one technique program binds for each draw. Material parameters
 * are parallel rows of name, type, value and uniform location; world parameters are slots into a
 * shared WorldParamData; and there are five fixed vertex attribute names. loadDefinition fills the
 * rows from a RenderContext, and linkUniforms must follow once a GL program exists to look up
 * every location. After that, apply uploads uniforms and bindMesh binds vertex buffers, and after
 * each of the first two steps the arrays also go to a native counterpart.
 */
package com.melterio.shader;

import android.opengl.GLES20;

import com.melterio.log.Log2;
import com.melterio.mesh.Mesh;
import com.melterio.render.RenderFunction;
import com.melterio.render.RenderManager;
import com.melterio.asset.AssetResource;
import com.melterio.technique.MaterialParam;
import com.melterio.technique.RenderContext;
import com.melterio.view.RenderNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/*
* 负责绑定 Uniform 和Attribute数据
*
* */
public class ParamData {


    /**
     * Maps world parameter ids to slots, names and types those slots' uniforms, and gives the
     * vertex count that splits slots in apply.
     */
    private WorldParamData worldData;

    private int paramCount;  // 每个材质的数据个数。

    private String[] paramNames;

    private int[] paramTypes;   // 参数的数据类型

    private int[] uniformLocations; // Uniform 在每个Program 中的位置

    private Object[] paramValues;


    private int indexCount;

    /**
     * indexSlots holds world slots in definition order; indexLocations holds the matching uniform
     * locations once linkUniforms has run.
     */
    private int[] indexSlots;

    private int[] indexLocations;



    /**
     * This order fixes the indices bindMesh uses: 0 position (size 3), 1 texture coordinate (2), 2
     * normal (3), 3 color (4), 4 tangent (3).
     */
    private static final String[] defaultAttribNames =new  String[]{
            "inPosition",
            "inTexCoord",
            "inNormal",
            "inColor",
            "inTangent"
    };

    private int attribCount;

    private String[] attribNames;

    private int[] attribLocations;


    /**
     * Next free row for addParam and addIndex respectively; rows past the allocated count are
     * silently dropped.
     */
    private int nameCursor;

    private int indexCursor;

    int nativeHandle = 0;

    public ParamData(WorldParamData worldData){
        this.worldData = worldData;
        this.nativeHandle = nativeInit(this.worldData.nativeHandle);
    }


    public void release()
    {
        nativeDestroy(nativeHandle);
        nativeDelete(nativeHandle);
        nativeHandle = -1;
    }


    public int getParamCount()
    {
        return paramCount;
    }

    /**
     * A negative index, such as the -1 that indexOf returns for an unknown name, yields -1; an
     * index at or past paramCount throws ArrayIndexOutOfBoundsException.
     */
    public int getParamType(int someint){
        return someint < 0 ? -1 : this.paramTypes[someint];
    }



    public int indexOf(String paramname){

        for(int i = 0 ; i < paramCount ; i++){
            if ( paramNames[i].equals(paramname))
                return i;
        }

        return  -1;

    }

    /**
     * Example: a define map with four names, of which the param source knows three, allocates four
     * rows and fills rows 0 to 2 in HashMap iteration order. resizeParams(3) then copies those
     * three rows into arrays of length three; if every name is known, no resize happens.
     */
    public void loadDefinition(RenderContext definition) {
        AssetResource dataSource = definition.getParamSource();
        HashMap<String, String> paramMap = definition.getDefineParams();
        int realSize = 0;
        if (paramMap != null) {
            resizeParams(paramMap.size());
            if (paramMap != null) {

                for (Map.Entry<String, String> it : paramMap.entrySet()) {
                    String name = it.getKey();
                    MaterialParam type = dataSource.getParam(name);
                    if (type != null) {
                        addParam(name, type.getType(), type.getValue());
                        realSize++;
                    }
                }
            }
            resizeParams(realSize);
        }

        ArrayList<Integer> worldDefs = definition.getWorldParams();
        allocIndices(worldDefs != null ? worldDefs.size() : 0);
        if (worldDefs != null) {
            for (Iterator<Integer> it = worldDefs.iterator(); it
                    .hasNext();) {
                int index = it.next();
                // World parameter ids become slots here, and apply later uses these slots to index
                // the vertex and fragment value arrays.
                index = worldData.getSlot(index);
                addIndex(index);
            }
        }

        // Attributes do not come from the definition; they are always the five default names.
        attribCount = 5;
        allocAttribs(attribCount);
        for (int i = 0; i < attribCount; i++) {
            attribNames[i] = defaultAttribNames[i];
        }

        // Locations are still the zeros of fresh arrays here; linkUniforms sends the same arrays
        // again after GL fills them.
        nativeUpdateDataValue(nativeHandle,attribLocations, indexLocations, this.indexSlots, this.uniformLocations, this.paramTypes);
    }

    private void allocAttribs(int attribCount2) {
        this.attribCount = attribCount2;
        this.attribNames = new String[this.attribCount];
        this.attribLocations = new int[this.attribCount];
    }



    private void addIndex(int index) {
        if (this.indexCursor >= 0 && this.indexCursor < this.indexCount) {
            this.indexSlots[this.indexCursor] = index;
            this.indexCursor++;
        }
    }

    private void allocIndices(int numberOf) {
        this.indexCursor = 0;
        this.indexCount = numberOf;
        this.indexSlots = new int[this.indexCount];
        this.indexLocations = new int[this.indexCount];
    }

    private void addParam(String paramName,int paramType, Object value) {
        if (nameCursor >= 0 && nameCursor < paramCount){
            paramNames[nameCursor] = paramName;
            paramTypes[nameCursor] = paramType;
            paramValues[nameCursor] = value;
            nameCursor++;
        }
    }

    /**
     * The first call, made while paramCount is 0, allocates empty rows. Later calls only shrink,
     * keeping the leading rows, and a larger size leaves the arrays as they are.
     */
    private void resizeParams(int size){
        if(paramCount==0) {
            nameCursor = 0;
            paramCount = size;
            paramNames = new String[paramCount];
            paramTypes = new int[paramCount];
            uniformLocations = new int[paramCount];
            paramValues = new Object[paramCount];
        } else if (paramCount > size ) {

            nameCursor = 0;
            paramCount = size;
            int oldCount = paramCount;
            String[] names = paramNames;
            int[] types = paramTypes;
            int[] locs = uniformLocations;
            Object[] vals = paramValues;
            paramNames = new String[paramCount];
            paramTypes = new int[paramCount];
            uniformLocations = new int[paramCount];
            paramValues = new Object[paramCount];
            System.arraycopy(names, 0, paramNames, 0, oldCount);
            System.arraycopy(types, 0,paramTypes, 0, oldCount);
            System.arraycopy(locs, 0, uniformLocations, 0, oldCount);
            System.arraycopy(vals, 0, paramValues, 0, oldCount);

        }
    }


    /**
     * Needs a program id of 0 or more; otherwise it logs and leaves every location unchanged.
     */
    public void linkUniforms(TechniqueProgram program) {
        int programId = program.getProgramID();

        if (programId < 0 ) {
            Log2.log(0,"Program not create whild init paramdata link value",true);
            return;
        }

        for (int i = 0; i < paramCount; i++) {
            // Material uniforms carry an m_ prefix in the shader, so a parameter named Color is
            // looked up as m_Color; GL gives -1 for a name that is not an active uniform.
            uniformLocations[i] = GLES20.glGetUniformLocation(programId,
                    "m_" + paramNames[i]);
        }

        for (int i = 0; i < indexCount; i++) {
            int index = indexSlots[i];
            indexLocations[i] = GLES20.glGetUniformLocation(programId,
                    worldData.getUniformName(index));
        }


        for (int i = 0; i < attribCount; i++) {
            attribLocations[i] = GLES20.glGetAttribLocation(programId,
                    attribNames[i]);
        }

        nativeUpdateDataValue(nativeHandle,attribLocations, indexLocations, this.indexSlots, this.uniformLocations, this.paramTypes);

    }


    /**
     * paramValues here is the caller's array, matched row for row with paramNames, for instance
     * one filled by copyValues.
     */
    public void apply(RenderManager manager, final Object[] paramValues, final Object[] vsObjs, final Object[] fsObjs) {
        final RenderFunction gl = manager.getRenderFunction();

        for (int i = 0; i < paramCount; i++) {
            gl.setUniform(paramTypes[i], uniformLocations[i], paramValues[i]);
        }

        int num = worldData.getVertexParamCount();
        for (int i = 0; i < indexCount; i++) {

            int index = indexSlots[i];

            // Slots below the world data's vertex parameter count read vsObjs and the rest read
            // fsObjs, both indexed by the slot itself: with a count of 8, slot 10 reads
            // fsObjs[10].
            if (index >= num) {
                gl.setUniform(worldData.getUniformType(index), indexLocations[i],fsObjs[index]);
            } else {
                gl.setUniform(worldData.getUniformType(index), indexLocations[i], vsObjs[index]);
            }
        }
    }

    /**
     * Position and texture coordinates are always bound, colors only when the mesh has a color
     * buffer, and normals and tangents together only when it reports normals.
     */
    public void bindMesh(RenderManager manager, RenderNode node) {
        final RenderFunction gl = manager.getRenderFunction();

        final Mesh mesh = node.getMesh();

        // bind the buffers for all active attributes

        gl.setVertexAttribute(attribLocations[0], 0, 3, mesh.points().getBuffer());
        gl.setVertexAttribute(attribLocations[1], 1, 2, mesh.uvs().getBuffer());

        if (mesh.colors()!=null) {
            gl.setVertexAttribute(attribLocations[3], 3, 4, mesh.colors()
                    .getBuffer());
        }


        if (node.getMesh().hasNormals()) {

            gl.setVertexAttribute(attribLocations[2], 2, 3, mesh.normals()
                    .getBuffer());

            gl.setVertexAttribute(attribLocations[4], 4, 3, mesh.tangent()
                    .getBuffer());

        }
    }


    public void copyValues(Object[] target)
    {
        System.arraycopy(this.paramValues, 0, target, 0, paramCount);
    }


    private native int nativeInit(int worldData);

    private native void nativeUpdateDataValue(int nativeId,final int[] attribLocations,final int[] indexLocations,final int[] indexSlots
            ,final int[] uniformLocations,final int[] paramType);

    private native void nativeDelete(int nativeId);

    public native void nativeDestroy(int nativeId);

}
