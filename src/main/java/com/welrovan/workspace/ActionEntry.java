/*
 * Pairs an action name with the ActionHandler that receives it. The constructor rejects a null
 * name or handler with a JUnit assertion failure, and neither value can be replaced afterwards.
 */
package com.welrovan.workspace;

import junit.framework.Assert;

public class ActionEntry {
    private Object payload;
    private String name;
    private ActionHandler handler;

    public ActionEntry(String action, ActionHandler handler) {
        Assert.assertNotNull(action);
        Assert.assertNotNull(handler);

        this.name = action;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public ActionHandler getHandler() {
        return handler;
    }

    public Object getPayload() {
        return payload;
    }
}
