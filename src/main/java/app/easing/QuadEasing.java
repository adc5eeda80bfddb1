package app.easing;

import app.Easing;

/**
 * Abstract class (wrapper) to provide all quadratic easing methods.
 */
public abstract class QuadEasing extends Easing {

    /**
     * Shared stateless instances; callers pick a quadratic curve through these constants.
     */
    public static final QuadEasing QUAD_IN = new QuadEaseIn();
    public static final QuadEasing QUAD_OUT = new QuadEaseOut();
    public static final QuadEasing QUAD_IN_OUT = new QuadEaseInOut();
}
