/*
 * Quadratic ease-out returning -t(t-2), so 0.5 gives 0.75 and 1 gives 1.
 */
package app.easing;

final class QuadEaseOut extends QuadEasing {

    @Override
    public final float ease(float t) {
        return -t * (t - 2);
    }

    @Override
    public String toString() {
        return "Quad.OUT";
    }
}
