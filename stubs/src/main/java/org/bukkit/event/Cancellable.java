// Stand-in for the Paper API (no registry serves it): an event whose effect a handler can stop.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancelled);
}
