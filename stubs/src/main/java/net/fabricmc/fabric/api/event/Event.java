// Stand-in for Fabric API's Event: listeners, called in order through one invoker.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public final class Event<T> {
    private static final List<Event<?>> GLOBAL = new ArrayList<>();
    private final List<T> listeners = new ArrayList<>();
    private final Function<List<T>, T> invoker;

    private Event(Function<List<T>, T> invoker) { this.invoker = invoker; }

    /** A process-wide event, emptied when the launcher starts again. */
    public static <T> Event<T> global(Function<List<T>, T> invoker) {
        Event<T> event = new Event<>(invoker);
        GLOBAL.add(event);
        return event;
    }

    /** An event of one screen, gone with it. */
    public static <T> Event<T> local(Function<List<T>, T> invoker) { return new Event<>(invoker); }

    /**
     * Fabric offers no way to drop listeners; this reset lets one process run the launcher more
     * than once.
     */
    public static void clearGlobal() { GLOBAL.forEach(event -> event.listeners.clear()); }

    public void register(T listener) { listeners.add(listener); }

    public T invoker() { return invoker.apply(List.copyOf(listeners)); }
}
