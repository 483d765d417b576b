// Stand-in for EventBus 2 (register a, unregister b, post c): posts to the registered objects' onEvent methods.
package de.greenrobot.event;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus DEFAULT = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return DEFAULT;
    }

    public void a(Object subscriber) {
        subscribers.add(subscriber);
    }

    public void b(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void c(Object event) {
        for (Object s : subscribers) {
            for (Method m : s.getClass().getMethods()) {
                if (m.getName().equals("onEvent") && m.getParameterCount() == 1
                        && m.getParameterTypes()[0].isInstance(event)) {
                    try {
                        m.invoke(s, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
