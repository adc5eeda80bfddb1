/*
 * Declares three constants, PANEL, DOCK and OTHER, with no fields or behaviour.
 */
package com.a.dock;

public enum PageType {
    PANEL,
    DOCK,
    OTHER
}
