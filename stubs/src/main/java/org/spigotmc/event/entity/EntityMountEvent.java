// Stand-in for the server API: an entity mounts another.
package org.spigotmc.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/**
 * Holds the rider and what it mounts; unlike the Spigot event, this stub has no cancellation.
 */
public class EntityMountEvent extends Event {
    private final Entity entity;
    private final Entity mount;

    public EntityMountEvent(final Entity entity, final Entity mount) {
        this.entity = entity;
        this.mount = mount;
    }

    public Entity getEntity() {
        return entity;
    }

    public Entity getMount() {
        return mount;
    }
}
