/*
 * Quadratic ease-in-out on doubled t: the first half is 0.5t², the second half mirrors it; 0.25
 * gives 0.125 and 0.5 gives 0.5.
 */
package app.easing;

final class QuadEaseInOut extends QuadEasing {

    @Override
    public final float ease(float t) {
        if ((t *= 2) < 1) return 0.5f * t * t;
        return -0.5f * ((t - 1) * (t - 3) - 1);
    }

    @Override
    public String toString() {
        return "Quad.INOUT";
    }
}
