package xuirender;

import android.opengl.Matrix;

import com.melterio.view.RenderNode;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for libxui_render's scene-graph nodes: keeps each node's transform, parent and children
 * for real. local = T(position) * T(rp) * R * T(-rp) * T(sp) * S * T(-sp), with R the rotation
 * (Euler angles in radians, R = Rz * Ry * Rx, or a quaternion), rp its pivot, S the scale and sp
 * its pivot; global = parent's global * local. Draw-related calls stay no-ops.
 */
@Implements(value = RenderNode.class, isInAndroidSdk = false)
public class ShadowRenderNode {

    static class Node {
        float[] pos = new float[3];
        float[] rot = identity();
        float[] rotPivot = new float[3];
        float[] scale = {1, 1, 1};
        float[] scalePivot = new float[3];
        int parent;
        List<Integer> children = new CopyOnWriteArrayList<Integer>();
    }

    // RenderNode.finalize destroys nodes from the finalizer thread
    static final ConcurrentHashMap<Integer, Node> nodes = new ConcurrentHashMap<Integer, Node>();

    static float[] identity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    static Node node(int id) {
        Node n = nodes.get(id);
        if (n == null) {
            throw new IllegalStateException("no native node " + id);
        }
        return n;
    }

    static float[] local(int id) {
        Node n = node(id);
        float[] m = identity();
        Matrix.translateM(m, 0, n.pos[0] + n.rotPivot[0], n.pos[1] + n.rotPivot[1], n.pos[2] + n.rotPivot[2]);
        float[] r = new float[16];
        Matrix.multiplyMM(r, 0, m, 0, n.rot, 0);
        Matrix.translateM(r, 0, n.scalePivot[0] - n.rotPivot[0], n.scalePivot[1] - n.rotPivot[1], n.scalePivot[2] - n.rotPivot[2]);
        Matrix.scaleM(r, 0, n.scale[0], n.scale[1], n.scale[2]);
        Matrix.translateM(r, 0, -n.scalePivot[0], -n.scalePivot[1], -n.scalePivot[2]);
        return r;
    }

    static float[] global(int id) {
        int parent = node(id).parent;
        if (parent == 0 || !nodes.containsKey(parent)) {
            return local(id);
        }
        float[] g = new float[16];
        Matrix.multiplyMM(g, 0, global(parent), 0, local(id), 0);
        return g;
    }

    static float[] inverse(float[] m) {
        float[] inv = new float[16];
        Matrix.invertM(inv, 0, m, 0);
        return inv;
    }

    static void apply(float[] m, float[] p, boolean translate) {
        float w = translate ? 1 : 0;
        float[] in = {p[0], p[1], p[2], w};
        float[] out = new float[4];
        Matrix.multiplyMV(out, 0, m, 0, in, 0);
        p[0] = out[0];
        p[1] = out[1];
        p[2] = out[2];
    }

    static float[] euler(float x, float y, float z) {
        float[] rx = new float[16], ry = new float[16], rz = new float[16], t = new float[16], r = new float[16];
        Matrix.setRotateM(rx, 0, (float) Math.toDegrees(x), 1, 0, 0);
        Matrix.setRotateM(ry, 0, (float) Math.toDegrees(y), 0, 1, 0);
        Matrix.setRotateM(rz, 0, (float) Math.toDegrees(z), 0, 0, 1);
        Matrix.multiplyMM(t, 0, ry, 0, rx, 0);
        Matrix.multiplyMM(r, 0, rz, 0, t, 0);
        return r;
    }

    /** Rotates the node by degree about axis through point (parent space). */
    static void rotateAbout(int id, float px, float py, float pz, float degree, float ax, float ay, float az) {
        Node n = node(id);
        float[] r = new float[16];
        Matrix.setRotateM(r, 0, degree, ax, ay, az);
        float[] rot = new float[16];
        Matrix.multiplyMM(rot, 0, r, 0, n.rot, 0);
        n.rot = rot;
        float[] q = {n.pos[0] + n.rotPivot[0] - px, n.pos[1] + n.rotPivot[1] - py, n.pos[2] + n.rotPivot[2] - pz};
        apply(r, q, false);
        n.pos[0] = px + q[0] - n.rotPivot[0];
        n.pos[1] = py + q[1] - n.rotPivot[1];
        n.pos[2] = pz + q[2] - n.rotPivot[2];
    }

    @Implementation
    protected int nativeInit(RenderNode node, float[] globalMatrix, float[] localMatrix) {
        int id = XuiRender.nextId();
        nodes.put(id, new Node());
        return id;
    }

    @Implementation
    protected void nativeDelete(int id) {
        Node n = nodes.remove(id);
        if (n != null && nodes.containsKey(n.parent)) {
            nodes.get(n.parent).children.remove(Integer.valueOf(id));
        }
    }

    @Implementation
    protected void nativeSetParent(int id, int parentId) {
        Node n = node(id);
        if (n.parent != parentId) {
            if (nodes.containsKey(n.parent)) {
                nodes.get(n.parent).children.remove(Integer.valueOf(id));
            }
            n.parent = parentId;
            if (nodes.containsKey(parentId) && !nodes.get(parentId).children.contains(id)) {
                nodes.get(parentId).children.add(id);
            }
        }
    }

    @Implementation
    protected void nativeAddChild(int id, int childId) {
        nativeSetParent(childId, id);
    }

    @Implementation
    protected void nativeRemoveChild(int id, int childId) {
        if (nodes.containsKey(childId) && node(childId).parent == id) {
            nativeSetParent(childId, 0);
        }
    }

    @Implementation
    protected void nativeTranslate(int id, float x, float y, float z) {
        Node n = node(id);
        n.pos[0] += x;
        n.pos[1] += y;
        n.pos[2] += z;
    }

    /** type 1: the offset is in global space. */
    @Implementation
    protected void nativeTranslateWithType(int id, int type, float x, float y, float z) {
        float[] d = {x, y, z};
        int parent = node(id).parent;
        if (type == 1 && nodes.containsKey(parent)) {
            apply(inverse(global(parent)), d, false);
        }
        nativeTranslate(id, d[0], d[1], d[2]);
    }

    /** Scales by the factors about the pivot (parent space). */
    @Implementation
    protected void nativeScale(int id, float px, float py, float pz, float sx, float sy, float sz) {
        Node n = node(id);
        n.scale[0] *= sx;
        n.scale[1] *= sy;
        n.scale[2] *= sz;
        n.pos[0] = px + sx * (n.pos[0] - px);
        n.pos[1] = py + sy * (n.pos[1] - py);
        n.pos[2] = pz + sz * (n.pos[2] - pz);
    }

    @Implementation
    protected void nativeSetScale(int id, float x, float y, float z) {
        float[] s = node(id).scale;
        s[0] = x;
        s[1] = y;
        s[2] = z;
    }

    @Implementation
    protected void nativeSetScaleFromPoint(int id, float x, float y, float z, float px, float py, float pz) {
        nativeSetScale(id, x, y, z);
        nativeSetSeparateScalePoint(id, px, py, pz);
    }

    @Implementation
    protected void nativeSetSeparateScalePoint(int id, float x, float y, float z) {
        float[] p = node(id).scalePivot;
        p[0] = x;
        p[1] = y;
        p[2] = z;
    }

    @Implementation
    protected void nativeGetScale(int id, float[] result) {
        System.arraycopy(node(id).scale, 0, result, 0, 3);
    }

    @Implementation
    protected void nativeRotateX(int id, float x, float y, float z, float degree) {
        rotateAbout(id, x, y, z, degree, 1, 0, 0);
    }

    @Implementation
    protected void nativeRotateY(int id, float x, float y, float z, float degree) {
        rotateAbout(id, x, y, z, degree, 0, 1, 0);
    }

    @Implementation
    protected void nativeRotateZ(int id, float x, float y, float z, float degree) {
        rotateAbout(id, x, y, z, degree, 0, 0, 1);
    }

    @Implementation
    protected void nativeSetRotate(int id, float x, float y, float z) {
        node(id).rot = euler(x, y, z);
    }

    @Implementation
    protected void nativeSetRotateAroundPoint(int id, float x, float y, float z, float ox, float oy, float oz) {
        Node n = node(id);
        n.rot = euler(x, y, z);
        n.rotPivot[0] = ox;
        n.rotPivot[1] = oy;
        n.rotPivot[2] = oz;
    }

    /** Euler angles (radians) of R = Rz * Ry * Rx. */
    @Implementation
    protected void nativeGetRotate(int id, float[] result) {
        float[] m = node(id).rot;
        result[0] = (float) Math.atan2(m[6], m[10]);
        result[1] = (float) Math.asin(Math.max(-1f, Math.min(1f, -m[2])));
        result[2] = (float) Math.atan2(m[1], m[0]);
    }

    /** Quaternion (x, y, z, w). */
    @Implementation
    protected void nativeSetOrientation(int id, float x, float y, float z, float w) {
        float[] m = identity();
        m[0] = 1 - 2 * (y * y + z * z);
        m[1] = 2 * (x * y + z * w);
        m[2] = 2 * (x * z - y * w);
        m[4] = 2 * (x * y - z * w);
        m[5] = 1 - 2 * (x * x + z * z);
        m[6] = 2 * (y * z + x * w);
        m[8] = 2 * (x * z + y * w);
        m[9] = 2 * (y * z - x * w);
        m[10] = 1 - 2 * (x * x + y * y);
        node(id).rot = m;
    }

    @Implementation
    protected void nativeGetOrientation(int id, float[] q) {
        float[] m = node(id).rot;
        float trace = m[0] + m[5] + m[10];
        if (trace > 0) {
            float s = (float) Math.sqrt(trace + 1) * 2;
            q[3] = s / 4;
            q[0] = (m[6] - m[9]) / s;
            q[1] = (m[8] - m[2]) / s;
            q[2] = (m[1] - m[4]) / s;
        } else if (m[0] > m[5] && m[0] > m[10]) {
            float s = (float) Math.sqrt(1 + m[0] - m[5] - m[10]) * 2;
            q[3] = (m[6] - m[9]) / s;
            q[0] = s / 4;
            q[1] = (m[4] + m[1]) / s;
            q[2] = (m[8] + m[2]) / s;
        } else if (m[5] > m[10]) {
            float s = (float) Math.sqrt(1 + m[5] - m[0] - m[10]) * 2;
            q[3] = (m[8] - m[2]) / s;
            q[0] = (m[4] + m[1]) / s;
            q[1] = s / 4;
            q[2] = (m[9] + m[6]) / s;
        } else {
            float s = (float) Math.sqrt(1 + m[10] - m[0] - m[5]) * 2;
            q[3] = (m[1] - m[4]) / s;
            q[0] = (m[8] + m[2]) / s;
            q[1] = (m[9] + m[6]) / s;
            q[2] = s / 4;
        }
    }

    /** Moves the node so its origin lands on the point (parent space). */
    @Implementation
    protected void nativeSetPosition(int id, float x, float y, float z) {
        float[] o = new float[3];
        apply(local(id), o, true);
        nativeTranslate(id, x - o[0], y - o[1], z - o[2]);
    }

    /** The node's origin in parent space. */
    @Implementation
    protected void nativeGetPosition(int id, float[] position) {
        position[0] = 0;
        position[1] = 0;
        position[2] = 0;
        apply(local(id), position, true);
    }

    @Implementation
    protected void nativeUpdateJavaLocalMatrixToValue(int id, float[] result) {
        System.arraycopy(local(id), 0, result, 0, 16);
    }

    @Implementation
    protected void nativeUpdateGlobalMatrixsToValue(int id, float[] result) {
        System.arraycopy(global(id), 0, result, 0, 16);
    }

    @Implementation
    protected void nativeUpdateGlobalToLocalMatrixsToValue(int id, float[] result) {
        System.arraycopy(inverse(global(id)), 0, result, 0, 16);
    }

    @Implementation
    protected void nativeConvertGlobalToLocalPosition(int id, float[] position) {
        apply(inverse(global(id)), position, true);
    }

    /** Local to parent space. */
    @Implementation
    protected void nativeTransform(int id, float[] position) {
        apply(local(id), position, true);
    }

    @Implementation
    protected void nativeTransformNoTranslate(int id, float[] position) {
        apply(local(id), position, false);
    }

    @Implementation
    protected void nativeTransformGlobal(int id, float[] position) {
        apply(global(id), position, true);
    }

    @Implementation
    protected void nativeTransformGlobalNoTranslate(int id, float[] position) {
        apply(global(id), position, false);
    }
}
