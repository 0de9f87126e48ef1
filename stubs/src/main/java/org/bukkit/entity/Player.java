// Stand-in for the server API: an online player; what it is sent goes to the server's output.
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Location;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity {
    private final String name;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;

    public Player(final String name, final Location location, final PrintStream out) {
        super(EntityType.PLAYER, location);
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(final boolean op) {
        this.op = op;
    }

    /**
     * Prints the name, a colon and the message to the server output, where Bukkit sends it to the
     * player's client.
     */
    public void sendMessage(final String message) {
        out.println(name + ": " + message);
    }
}
