/*
 * Quintic ease-in that returns t to the fifth power, so 0.5 gives 0.03125.
 */
package app.easing;

final class QuintEaseIn extends QuintEasing {

    @Override
    public final float ease(float t) {
        return t * t * t * t * t;
    }

    @Override
    public String toString() {
        return "Quint.IN";
    }
}
