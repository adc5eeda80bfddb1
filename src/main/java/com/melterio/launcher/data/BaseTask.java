/*
 * Base for the runnable tasks, holding the index and name given at construction.
 */
package com.melterio.launcher.data;

abstract class BaseTask implements Runnable {
    int index = 0;
    String name = "";

    public BaseTask(int index, String name) {
        super();
        this.index = index;
        this.name = name;
    }
}
