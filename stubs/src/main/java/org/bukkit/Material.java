// Stand-in for the server API: the items a player can hold.
package org.bukkit;

public enum Material {
    /**
     * Only two materials, unlike Bukkit's full list.
     */
    AIR, DEBUG_STICK
}
