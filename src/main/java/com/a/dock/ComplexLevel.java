/*
 * Declares two constants, COMPLEX_L and COMPLEX_H, with no fields or behaviour.
 */
package com.a.dock;

public enum ComplexLevel {
    COMPLEX_L,
    COMPLEX_H;
}
