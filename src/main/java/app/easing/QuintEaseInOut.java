/*
 * Quintic ease-in-out on doubled t: the first half is 0.5t⁵ and the second is 0.5((t-2)⁵+2), so
 * 0.75 gives 0.984375.
 */
package app.easing;

final class QuintEaseInOut extends QuintEasing {

    @Override
    public final float ease(float t) {
        if ((t *= 2) < 1) return 0.5f * t * t * t * t * t;
        return 0.5f * ((t -= 2) * t * t * t * t + 2);
    }

    @Override
    public String toString() {
        return "Quint.INOUT";
    }
}
