/*
 * Page-group states that Workspace.switchMode and the edge callbacks move between.
 */
package com.a.dock;

public enum PageMode {
    SIMPLE,
    COMPLEX,
    EDIT,
    AROUND
}
