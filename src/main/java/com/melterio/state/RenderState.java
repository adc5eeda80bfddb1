package com.melterio.state;

/**
 * Per-context render state read by Scene.renderFrame: whether something asked for the frame to be
 * drawn again.
 */
public class RenderState {
    private final Invalidation invalidation = new Invalidation();

    public Invalidation getInvalidation() {
        return invalidation;
    }

    public static class Invalidation {
        private volatile boolean pending;

        public void invalidate() {
            pending = true;
        }

        public boolean isPending() {
            return pending;
        }

        public void clear() {
            pending = false;
        }
    }
}
