// Stand-in for the server API: an arrow, shot from where its shooter stands.
package org.bukkit.entity;

public class Projectile extends Entity {
    private final Entity shooter;

    public Projectile(final Entity shooter) {
        super(EntityType.ARROW, shooter.getLocation());
        this.shooter = shooter;
    }

    /**
     * Returns an Entity; Bukkit's getShooter returns a ProjectileSource.
     */
    public Entity getShooter() {
        return shooter;
    }
}
