/*
 * Receives input events as an InputHandler, hands each one to the subclass through handle, and
 * lets subclasses pass them on to EventHandlers with notifyListeners.
 */
package com.melterio.input.target.dispatch;

import com.melterio.input.EventHandler;
import com.melterio.input.event.InputEvent;
import com.melterio.input.queue.InputHandler;
import com.melterio.input.target.InputTarget;

import java.util.ArrayList;
import java.util.Iterator;

/*
Acts as a receiver of InputEvent, and notifies the EventHandlers registered with
addListener.
*/
public abstract class AbstractInputDispatcher implements InputTarget, InputHandler {
    /**
     * Starts false, so AbstractEventQueue skips this dispatcher until setActive(true) is called; a
     * change takes effect from the next drain, which reads isActive() once.
     */
    private boolean enabled = false;
    private ArrayList listeners = new ArrayList();

    /**
     * Final, so every subclass receives events only through handle; the true result is ignored by
     * AbstractEventQueue.
     */
    @Override
    public final boolean accept(InputEvent inputEvent) {
        handle(inputEvent);
        return true;
    }

    @Override
    public boolean isActive() {
        return enabled;
    }

    public void setActive(boolean active) {
        enabled = active;
    }

    /**
     * Duplicates are found with contains, so a listener added twice is still notified once per
     * event.
     */
    public synchronized void addListener(EventHandler handler) {
        if (!listeners.contains(handler)) {
            listeners.add(handler);
        }
    }

    protected void notifyListeners(InputEvent event) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            EventHandler handler = (EventHandler) it.next();
            handler.handle(event);
        }
    }

    public abstract void handle(InputEvent event);
}
