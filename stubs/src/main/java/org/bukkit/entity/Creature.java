// Stand-in for the server API: a living mob.
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * A class here; Bukkit's Creature is an interface.
 */
public class Creature extends Entity {
    public Creature(final EntityType type, final Location location) {
        super(type, location);
    }
}
