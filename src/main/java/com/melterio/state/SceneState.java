package com.melterio.state;

import com.melterio.gesture.SceneInitializer;

/**
 * Per-scene state that is rebuilt when the scene is initialised: the gesture set-up the
 * launcher installs on it.
 */
public class SceneState {
    private SceneInitializer initializer;

    public void setInitializer(SceneInitializer initializer) {
        this.initializer = initializer;
    }
}
