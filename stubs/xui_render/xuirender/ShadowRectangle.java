package xuirender;

import com.melterio.view.Rectangle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libxui_render's rectangle position calls. op: 1 global, 0 parent space, -1 the
 * node's own space.
 */
@Implements(value = Rectangle.class, isInAndroidSdk = false)
public class ShadowRectangle extends ShadowRenderNode {

    @Implementation
    protected void nativeSetPosition(int id, float x, float y, float z, int op) {
        float[] p = {x, y, z};
        int parent = node(id).parent;
        if (op == 1 && nodes.containsKey(parent)) {
            apply(inverse(global(parent)), p, true);
        } else if (op == -1) {
            apply(local(id), p, true);
        }
        nativeSetPosition(id, p[0], p[1], p[2]);
    }

    @Implementation
    protected void nativeGetPosition(int id, float[] position, int op) {
        position[0] = 0;
        position[1] = 0;
        position[2] = 0;
        if (op == 1) {
            apply(global(id), position, true);
        } else if (op == 0) {
            apply(local(id), position, true);
        }
    }
}
