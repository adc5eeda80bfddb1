package com.renrolin.gesture;

import com.a.dock.CellView;
import com.a.dock.PageView;

class FadeInEndListener implements a.a.m
{
    final DragController controller;
    final CellView cell;
    final PageView page;

    FadeInEndListener(DragController controller, CellView cell, PageView page)
    {
        this.controller = controller;
        this.cell = cell;
        this.page = page;
    }

    @Override
    public void a(int type, a.a.a_2 source)
    {
        switch (type)
        {
        case 8:
            // Type 8 only: the cell is shown before the page's drag cell is removed.
            cell.setVisible(true);
            page.removeDragCell();
            break;
        }
    }
}
