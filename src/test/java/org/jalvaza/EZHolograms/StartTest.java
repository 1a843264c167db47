package org.jalvaza.EZHolograms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemDisplay;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StartTest {
    static final String SHOP = "holograms:\n  shop:\n    world: world\n    x: 0.5\n    y: 66.0\n    z: 0.5\n"
            + "    lines:\n    - Shop\n    - '!item.emerald'\n";

    @TempDir
    Path root;

    @Test
    void startSpawnsEachSavedLine() throws Exception {
        TestServer server = new TestServer(root, SHOP);

        List<Entity> entities = server.entities();
        assertEquals(2, entities.size());
        assertEquals("Shop", ((ArmorStand) entities.get(0)).getCustomName());
        assertEquals(Material.EMERALD, ((ItemDisplay) entities.get(1)).getItemStack().getType());
    }

    @Test
    void rightClicksAreCancelledOnHologramEntitiesOnly() throws Exception {
        TestServer server = new TestServer(root, SHOP);
        Bukkit.getWorld("world").spawnEntity(new Location(Bukkit.getWorld("world"), 5, 64, 5), EntityType.ARMOR_STAND);

        assertEquals("cancelled\nnot cancelled\n", server.run("interact 1", "interact 2"));
    }
}
