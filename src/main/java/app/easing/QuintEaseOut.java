/*
 * Quintic ease-out that returns (t-1)⁵+1, so 0.5 gives 0.96875.
 */
package app.easing;

final class QuintEaseOut extends QuintEasing {

    @Override
    public final float ease(float t) {
        return (t -= 1) * t * t * t * t + 1;
    }

    @Override
    public String toString() {
        return "Quint.OUT";
    }
}
