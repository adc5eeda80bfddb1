package com.renrolin.gesture;

class ClearEndListener implements a.a.m
{
    final DragController controller;

    ClearEndListener(DragController controller)
    {
        this.controller = controller;
    }

    @Override
    public void a(int type, a.a.a_2 source)
    {
        switch (type)
        {
        case 8:
            // Byte.equals matches only a Byte 1, not an Integer 1. dockAnimating is cleared
            // whatever the tag.
            if (source != null && source.h() != null && new Byte((byte) 1).equals(source.h()))
            {
                controller.dockAnim = null;
            }
            controller.dockAnimating = false;
            break;            
        }
    }
}
