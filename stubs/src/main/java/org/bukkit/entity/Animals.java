// Stand-in for the server API: a creature that is livestock.
package org.bukkit.entity;

import org.bukkit.Location;

/**
 * A class here; in Bukkit, Animals is an interface.
 */
public class Animals extends Creature {
    public Animals(final EntityType type, final Location location) {
        super(type, location);
    }
}
