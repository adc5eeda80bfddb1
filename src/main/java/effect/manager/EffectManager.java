package effect.manager;

import com.melterio.scene.Scene;
import com.melterio.view.RenderNode;

/**
 * The scene's register of nodes that run effects. No effect registers a node, so a node leaving
 * the scene and release() with the scene have nothing to drop.
 */
public class EffectManager {
    public EffectManager(Scene scene) {
    }

    public void remove(RenderNode node) {
    }

    public void release() {
    }
}
