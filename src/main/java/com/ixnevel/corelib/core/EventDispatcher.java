/*
 * Lazily created singleton that registers itself with the default EventBus, posts EventMessage
 * objects through it and keeps a collection of EventListener objects. Registering the same
 * listener twice stores it once. onEvent has an empty body, and the listeners are only stored and
 * removed here.
 */
package com.ixnevel.corelib.core;

import java.util.concurrent.ConcurrentLinkedQueue;

import de.greenrobot.event.EventBus;

public final class EventDispatcher {
    /**
     * Carries only an int code, whose meaning is left to whoever posts and receives it.
     */
    public static final class EventMessage {
        public int code;

        public EventMessage(int code) {
            this.code = code;
        }
    }

    private static EventDispatcher instance;
    private static final String TAG = EventDispatcher.class.getSimpleName();
    private ConcurrentLinkedQueue<EventListener> listeners;

    public interface EventListener {

    }

    private EventDispatcher() {
        listeners = new ConcurrentLinkedQueue<>();
        // Registering in the constructor means the bus starts delivering EventMessage posts to
        // onEvent as soon as getInstance first runs.
        EventBus.getDefault().register(this);
    }

    /**
     * Handler for event messages delivered by the bus.
     */
    public void onEvent(EventMessage event) {
    }

    @Override
    protected void finalize() throws Throwable {
        // Clears the listeners and unregisters from the default bus before the superclass
        // finalizer runs.
        listeners.clear();
        EventBus.getDefault().unregister(this);
        super.finalize();
    }

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }

        return instance;
    }


    public void postEvent(EventMessage action) {
        EventBus.getDefault().post(action);
    }

    public void registerListener(EventDispatcher.EventListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    public void unregisterListener(EventDispatcher.EventListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);

        }
    }
}
