// Stand-in for the server API: an entity dies.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDeathEvent extends Event {
    private final Entity entity;

    /**
     * No drops or dropped experience, unlike Bukkit's.
     */
    public EntityDeathEvent(final Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
