// Stand-in for the server API: what a player holds in either hand.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * Only the two hands exist here; Bukkit's inventory also has storage slots and armour.
 */
public class PlayerInventory {
    private ItemStack mainHand = new ItemStack(Material.AIR);
    private ItemStack offHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInMainHand(final ItemStack item) {
        mainHand = item;
    }

    public void setItemInOffHand(final ItemStack item) {
        offHand = item;
    }
}
