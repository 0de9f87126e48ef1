// Stand-in for the server API: one entity hurts another.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageByEntityEvent extends Event {
    private final Entity damager;
    private final Entity entity;

    /**
     * No damage amount or cause, unlike Bukkit's constructor.
     */
    public EntityDamageByEntityEvent(final Entity damager, final Entity entity) {
        this.damager = damager;
        this.entity = entity;
    }

    public Entity getDamager() {
        return damager;
    }

    public Entity getEntity() {
        return entity;
    }
}
