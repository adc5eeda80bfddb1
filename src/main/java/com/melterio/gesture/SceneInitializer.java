package com.melterio.gesture;

/**
 * The gesture set-up object the launcher hands to its scene state.
 */
public class SceneInitializer {
}
