package com.melterio.input.queue;

import com.melterio.app.XContext;
import com.melterio.input.event.InputEvent;
import com.melterio.util.RingBuffer;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class AbstractEventQueue {
    private ArrayList handlers;
    private RingBuffer queue;
    private XContext dispatcher;
    private ArrayList handlerArray;

    public AbstractEventQueue(XContext dispatcher) {
        handlers = new ArrayList();
        queue = new RingBuffer(20);
        this.dispatcher = dispatcher;
        handlerArray = new ArrayList(10);
    }

    public void onAttached() {

    }

    protected void enqueue(InputEvent event) {
        queue.push(event);
    }

    public boolean isQueueEmpty() {
        return queue.isEmpty();
    }

    /**
     * The handler list is read once per drain, before any event is dispatched. A handler added
     * during the drain waits for the next call.
     */
    public void dispatchQueued() {
        if (!queue.isEmpty()) {
            handlerArray.clear();
            for (Iterator it = handlers.iterator(); it.hasNext(); ) {
                InputHandler handler = (InputHandler) it.next();
                // Only handlers whose isActive() returns false are collected to receive events.
                if (!handler.isActive()) {
                    handlerArray.add(handler);
                }
            }

            while (!queue.isEmpty()) {
                InputEvent event = (InputEvent) queue.poll();
                if (event != null) {
                    dispatch(event);
                }
            }
        }
    }

    private void dispatch(InputEvent event) {
        // Handlers see the event only when the context's dispatchEvent returns false; bubbling is
        // cancelled before they run.
        if (!dispatcher.dispatchEvent(event)) {
            event.cancelBubble();

            for (int i = 0, len = handlerArray.size(); i < len; i++) {
                InputHandler handler = (InputHandler) handlerArray.get(i);
                handler.accept(event);
            }
        }
    }

    public synchronized void addHandler(InputHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized InputHandler[] getHandlers() {
        // Returns a new array, so callers cannot change the registered list through it.
        return (InputHandler[]) handlers.toArray(new InputHandler[handlers.size()]);
    }
}
