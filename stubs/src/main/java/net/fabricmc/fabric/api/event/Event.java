// Stand-in for Fabric API's Event: register adds a listener, and the host fires them all.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Fabric's Event, there is no invoker() here.
 */
public final class Event<T> {
    private final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The listeners in the order registered, for the host to fire. */
    public List<T> listeners() {
        return listeners;
    }
}
