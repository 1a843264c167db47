package org.bukkit.entity;

import org.bukkit.Location;

/**
 * Stand-in for an entity in a world: it stays valid until it is removed.
 */
public class Entity {
    private final EntityType type;
    private final Location location;
    private boolean valid = true;
    private boolean gravity = true;
    private boolean invulnerable;

    protected Entity(EntityType type, Location location) {
        this.type = type;
        this.location = location.clone();
    }

    public EntityType getType() {
        return type;
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isDead() {
        return !valid;
    }

    /**
     * Only clears the flag; a server also takes the entity out of its world.
     */
    public void remove() {
        valid = false;
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }
}
