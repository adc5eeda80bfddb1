/*
 * Declares three constants: ORIGINAL, BASE_9_CELLS and BASE_16_CELLS, with no fields.
 */
package com.a.dock;

public enum GridType {
    ORIGINAL,
    BASE_9_CELLS,
    BASE_16_CELLS;
}
