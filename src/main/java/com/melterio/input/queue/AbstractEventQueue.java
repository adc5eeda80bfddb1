package com.melterio.input.queue;

import com.melterio.app.XContext;
import com.melterio.input.event.InputEvent;
import com.melterio.input.event.TouchEvent;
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

    /**
     * Called on the UI thread; the queue is drained on the GL thread, so both lock it.
     */
    protected void enqueue(InputEvent event) {
        synchronized (queue) {
            queue.push(event);
        }
    }

    public boolean isQueueEmpty() {
        synchronized (queue) {
            return queue.isEmpty();
        }
    }

    /**
     * The handler list is read once per drain, before any event is dispatched. A handler added
     * during the drain waits for the next call. Runs on the GL thread once per frame.
     */
    public void dispatchQueued() {
        if (!isQueueEmpty()) {
            handlerArray.clear();
            for (Iterator it = handlers.iterator(); it.hasNext(); ) {
                InputHandler handler = (InputHandler) it.next();
                // Only handlers whose isActive() returns true are collected to receive events.
                if (handler.isActive()) {
                    handlerArray.add(handler);
                }
            }

            while (!isQueueEmpty()) {
                InputEvent event;
                synchronized (queue) {
                    event = (InputEvent) queue.poll();
                }
                if (event != null) {
                    dispatch(event);
                }
            }
        }
    }

    private void dispatch(InputEvent event) {
        // A touch point follows its events as they are delivered, not as they are queued.
        if (event instanceof TouchEvent) {
            ((TouchEvent) event).getTouchPoint().update((TouchEvent) event);
        }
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
