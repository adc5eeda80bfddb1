/*
 * Asks the controller's vibrator for a 25 ms vibration, printing and swallowing any exception so
 * that run never throws.
 */
package com.renrolin.gesture;

class VibrateTask implements Runnable {
    final DragController2 owner;
    
    VibrateTask(final DragController2 controller) {
        this.owner = controller;
    }
    
    @Override
    public void run() {
        try {
            this.owner.vibrator.vibrate(25L);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
