// Stand-in for the server API: a world or dimension, known by its name.
package org.bukkit;

/**
 * A record known only by name; Bukkit's World is an interface.
 */
public record World(String name) {
}
