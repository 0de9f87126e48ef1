// Stand-in for the server API: anything in the world, with a new random id.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

/**
 * A class here, not an interface as in Bukkit; each instance draws a fresh random id.
 */
public class Entity {
    private final UUID uniqueId = UUID.randomUUID();
    private final EntityType type;
    private final Location location;

    public Entity(final EntityType type, final Location location) {
        this.type = type;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location;
    }
}
