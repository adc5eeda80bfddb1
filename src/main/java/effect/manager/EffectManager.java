package effect.manager;

import com.melterio.scene.Scene;
import com.melterio.view.RenderNode;

import java.util.ArrayList;

/**
 * The scene's register of nodes that run effects. A node leaving the scene is dropped from it;
 * release() empties it with the scene.
 */
public class EffectManager {
    private final Scene scene;
    private final ArrayList<RenderNode> nodes = new ArrayList<RenderNode>();

    public EffectManager(Scene scene) {
        this.scene = scene;
    }

    public void remove(RenderNode node) {
        nodes.remove(node);
    }

    public void release() {
        nodes.clear();
    }
}
