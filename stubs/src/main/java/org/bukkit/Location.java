// Stand-in for the server API: a spot in the one world of the stand-in server.
package org.bukkit;

public class Location {
    private final double x;
    private final double y;
    private final double z;

    public Location(final double x, final double y, final double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distance(final Location other) {
        return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
    }
}
