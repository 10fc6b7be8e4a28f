// Stand-in for the Paper API (no registry serves it): something that happened on the server. The
// cancelled flag is kept here for every event; only those marked Cancellable use it.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}
