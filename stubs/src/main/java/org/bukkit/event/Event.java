// Stand-in for the server API: the base of every event, holding the cancel flag.
package org.bukkit.event;

public abstract class Event {
    /**
     * Every event here carries a cancel flag; in Bukkit only Cancellable events do.
     */
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(final boolean cancel) {
        cancelled = cancel;
    }
}
