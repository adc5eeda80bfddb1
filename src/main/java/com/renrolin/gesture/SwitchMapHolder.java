/*
 * Ordinal lookup tables for switches over PageType and CellState: DOCK and PANEL map to 1 and 2,
 * ACTIVATING and DEACTIVATING map to 1 and 2, and every other constant stays 0.
 */
package com.renrolin.gesture;

import com.a.dock.CellState;
import com.a.dock.PageType;

class SwitchMapHolder
{
    static final int[] $SwitchMap$com$launcher$workspace$dock$PageType = new int[PageType.values().length];
    static final int[] $SwitchMap$com$launcher$workspace$dock$ActivationState;

    static
    {
        // Each entry is set in its own try, so a constant missing at run time raises
        // NoSuchFieldError, leaves just that slot 0 and keeps the rest.
        try
        {
            $SwitchMap$com$launcher$workspace$dock$PageType[PageType.DOCK.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$launcher$workspace$dock$PageType[PageType.PANEL.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
        $SwitchMap$com$launcher$workspace$dock$ActivationState = new int[CellState.values().length];
        try
        {
            $SwitchMap$com$launcher$workspace$dock$ActivationState[CellState.ACTIVATING.ordinal()] = 1;
        }
        catch (NoSuchFieldError e)
        {
        }
        try
        {
            $SwitchMap$com$launcher$workspace$dock$ActivationState[CellState.DEACTIVATING.ordinal()] = 2;
        }
        catch (NoSuchFieldError e)
        {
        }
    }

    SwitchMapHolder()
    {
    }

}
