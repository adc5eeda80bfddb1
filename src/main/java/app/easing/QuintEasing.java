/*
 * Holds the three shared quintic easing instances, which are built once when the class loads; the
 * subclasses themselves are package-private.
 */
package app.easing;

import app.Easing;

public abstract class QuintEasing extends Easing {

    public static final QuintEasing QUINT_IN = new QuintEaseIn();
    public static final QuintEasing QUINT_OUT = new QuintEaseOut();
    public static final QuintEasing QUINT_IN_OUT = new QuintEaseInOut();

}
