/*
 * Plain enum of four cell states with no fields or behavior.
 */
package com.a.dock;

public enum CellState {
	NORMAL, ACTIVE, ACTIVATING, DEACTIVATING;
}
