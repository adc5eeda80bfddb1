/*
 * Robolectric shadows replace the nativeInit of each listed engine class with a draw from one
 * shared static counter, ignoring every argument passed in. Each created object, whatever its
 * type, gets a distinct positive id in creation order. The counter has no reset in this code, so
 * ids keep rising across objects.
 */
package xuirender;

import com.melterio.bounds.BoundsZPlaneRectangle;
import com.melterio.mesh.Mesh;
import com.melterio.render.GLES20RenderFunction;
import com.melterio.render.Material;
import com.melterio.render.RenderManager;
import com.melterio.render.RenderQueue;
import com.melterio.render.Texture;
import com.melterio.scene.RenderTarget;
import com.melterio.scene.SceneRender;
import com.melterio.shader.ParamData;
import com.melterio.shader.TechniqueProgram;
import com.melterio.shader.WorldParamData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for libxui_render, the engine's native renderer (not in the project): Robolectric
 * shadows that hand out ids for its native objects. Every other native call of these classes is
 * a no-op (instrumentedPackages=com.melterio), so nothing is drawn. Node transforms are kept for
 * real by ShadowRenderNode.
 */
public class XuiRender {
    private static final AtomicInteger ids = new AtomicInteger(0);

    /** A new native object id (1, 2, ...). */
    public static int nextId() {
        return ids.incrementAndGet();
    }

    @Implements(value = Mesh.class, isInAndroidSdk = false)
    public static class ShadowMesh {
        @Implementation
        protected int nativeInit(Mesh mesh) {
            return nextId();
        }
    }

    @Implements(value = BoundsZPlaneRectangle.class, isInAndroidSdk = false)
    public static class ShadowBoundsZPlaneRectangle {
        @Implementation
        protected int nativeInit(BoundsZPlaneRectangle bounds) {
            return nextId();
        }
    }

    @Implements(value = Texture.class, isInAndroidSdk = false)
    public static class ShadowTexture {
        @Implementation
        protected int nativeInit(int glId) {
            return nextId();
        }
    }

    @Implements(value = Material.class, isInAndroidSdk = false)
    public static class ShadowMaterial {
        @Implementation
        protected int nativeInit() {
            return nextId();
        }
    }

    @Implements(value = RenderQueue.class, isInAndroidSdk = false)
    public static class ShadowRenderQueue {
        @Implementation
        protected int nativeInit() {
            return nextId();
        }
    }

    @Implements(value = RenderManager.class, isInAndroidSdk = false)
    public static class ShadowRenderManager {
        @Implementation
        protected int nativeInit() {
            return nextId();
        }
    }

    @Implements(value = GLES20RenderFunction.class, isInAndroidSdk = false)
    public static class ShadowGLES20RenderFunction {
        @Implementation
        protected int nativeInit() {
            return nextId();
        }
    }

    @Implements(value = SceneRender.class, isInAndroidSdk = false)
    public static class ShadowSceneRender {
        @Implementation
        protected int nativeInit(int worldParams) {
            return nextId();
        }
    }

    @Implements(value = RenderTarget.class, isInAndroidSdk = false)
    public static class ShadowRenderTarget {
        @Implementation
        protected int nativeInit(int scene, int renderQueueId) {
            return nextId();
        }
    }

    @Implements(value = ParamData.class, isInAndroidSdk = false)
    public static class ShadowParamData {
        @Implementation
        protected int nativeInit(int worldData) {
            return nextId();
        }
    }

    @Implements(value = TechniqueProgram.class, isInAndroidSdk = false)
    public static class ShadowTechniqueProgram {
        @Implementation
        protected int nativeInit() {
            return nextId();
        }
    }

    @Implements(value = WorldParamData.class, isInAndroidSdk = false)
    public static class ShadowWorldParamData {
        @Implementation
        protected int nativeInit(int count, int vertexParamCount) {
            return nextId();
        }
    }
}
