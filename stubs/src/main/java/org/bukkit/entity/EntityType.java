// Stand-in for the server API: the kinds of entity the stand-in server can spawn.
package org.bukkit.entity;

public enum EntityType {
    /**
     * Only these eleven types exist here; Bukkit's enum has many more.
     */
    PLAYER, COW, PIG, SHEEP, CHICKEN, HORSE, WOLF, IRON_GOLEM, SNOW_GOLEM, VILLAGER, ARROW
}
