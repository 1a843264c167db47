package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;

/**
 * Stand-in for a Minecraft world: it keeps the entities spawned in it until they are removed.
 */
public class World {
    private final String name;
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        entities.removeIf(entity -> !entity.isValid());
        Entity entity = type == EntityType.ARMOR_STAND ? new ArmorStand(location) : new ItemDisplay(location);
        entities.add(entity);
        return entity;
    }

    /**
     * The entities still in the world, oldest first.
     */
    public List<Entity> getEntities() {
        entities.removeIf(entity -> !entity.isValid());
        return new ArrayList<>(entities);
    }
}
