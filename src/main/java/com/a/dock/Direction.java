/*
 * Declares two constants, LEFT and RIGHT, with no fields or behaviour.
 */
package com.a.dock;

public enum Direction {
    LEFT,
    RIGHT
}
