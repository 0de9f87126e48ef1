// Stand-in for the server API: a creature appears, for a reason.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class CreatureSpawnEvent extends Event {
    public enum SpawnReason {
        /**
         * Only seven of Bukkit's spawn reasons exist here.
         */
        BREEDING, BUILD_IRONGOLEM, EGG, SPAWNER_EGG, CURED, BUILD_SNOWMAN, NATURAL
    }

    private final Entity entity;
    private final SpawnReason spawnReason;

    public CreatureSpawnEvent(final Entity entity, final SpawnReason spawnReason) {
        this.entity = entity;
        this.spawnReason = spawnReason;
    }

    /**
     * Returns Entity; Bukkit's returns LivingEntity.
     */
    public Entity getEntity() {
        return entity;
    }

    public Location getLocation() {
        return entity.getLocation();
    }

    public SpawnReason getSpawnReason() {
        return spawnReason;
    }
}
