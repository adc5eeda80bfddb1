/*
 * Declares three constants, OPEN_APP, SWITCH_PAGE and MULTI_SELECT, with no fields or behaviour.
 */
package com.a.dock;

public enum ActionType{
    OPEN_APP,
    SWITCH_PAGE,
    MULTI_SELECT
}
