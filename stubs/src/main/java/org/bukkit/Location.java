// Stand-in for the server API: a spot in a world; as on a real server, no distance is measured across worlds.
package org.bukkit;

public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(final World world, final double x, final double y, final double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public double distance(final Location other) {
        // Worlds match by name here; Bukkit compares world objects and rejects a null world, which
        // here throws NullPointerException.
        if (!world.equals(other.world)) {
            throw new IllegalArgumentException("cannot measure distance between " + world.name() + " and " + other.world.name());
        }
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }
}
