// Stand-in for Architectury's Event: keeps listeners, and an invoker that calls each in turn.
package dev.architectury.event;

import java.lang.reflect.*;
import java.util.*;

public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();
    private final T invoker;

    public Event(Class<T> type) {
        this.invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            for (T listener : listeners) {
                try {
                    method.invoke(listener, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
            // Every listener runs and any return value is dropped, unlike Architectury's result
            // events, which can stop at the first listener that interrupts.
            return null;
        }));
    }

    public T invoker() {
        return invoker;
    }

    public void register(T listener) {
        listeners.add(listener);
    }
}
