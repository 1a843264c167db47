package org.bukkit.event;

/**
 * Stand-in for an event the server fires; every event here can be cancelled by a listener.
 */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
