/*
 * Each run queues a new RepeatCallback on the renderer's scene and requests a render. While
 * touchState is 1, it also reposts the controller's scrollRunnable 750 ms later.
 */
package com.renrolin.gesture;

class RepeatRunnable implements Runnable {
    int state;
    final DragController2 owner;
    
    RepeatRunnable(final DragController2 dragController2) {
        this.owner = dragController2;
    }
    
    @Override
    public void run() {
        this.owner.launcher.renderer.getScene().addTask(new RepeatCallback(this));
        this.owner.launcher.renderer.requestRender();
        if (this.owner.touchState == 1) {
            // Removing first keeps at most one pending copy of scrollRunnable on the handler.
            this.owner.handler.removeCallbacks(this.owner.scrollRunnable);
            this.owner.handler.postDelayed(this.owner.scrollRunnable, 750L);
        }
    }
    
    void setState(final int n) {
        this.state = n;
    }
}
