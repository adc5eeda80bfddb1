/*
 * Quadratic ease-in that returns t squared, so 0.5 gives 0.25.
 */
package app.easing;

final class QuadEaseIn extends QuadEasing {

    @Override
    public final float ease(float t) {
        return t * t;
    }

    @Override
    public String toString() {
        return "Quad.IN";
    }
}
