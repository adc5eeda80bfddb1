package com.welrovan.workspace;

/**
 * Receives the ActionEntry whose broadcast action has arrived.
 */
public interface ActionHandler {
    void handle(ActionEntry action);
}
