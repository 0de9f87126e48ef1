// Stand-in for the server API: an entity is tamed by its new owner.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityTameEvent extends Event {
    private final Entity entity;
    private final Entity owner;

    public EntityTameEvent(final Entity entity, final Entity owner) {
        this.entity = entity;
        this.owner = owner;
    }

    public Entity getEntity() {
        return entity;
    }

    /**
     * Returns Entity; Bukkit's returns AnimalTamer.
     */
    public Entity getOwner() {
        return owner;
    }
}
