package org.jalvaza.EZHolograms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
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

    @Test
    void stopRemovesTheEntitiesAndWritesEveryHologram() throws Exception {
        TestServer server = new TestServer(root, SHOP);
        Files.delete(server.data("holograms.yml").toPath());

        server.run("stop");
        server.tick();
        assertTrue(server.entities().isEmpty());
        assertEquals(List.of("Shop", "!item.emerald"), server.file("holograms.yml").getStringList("holograms.shop.lines"));
    }

    @Test
    void helpTxtIsSavedWhenMissingAndKeptWhenEdited() throws Exception {
        TestServer server = new TestServer(root, null);
        assertTrue(Files.readString(server.data("help.txt").toPath()).contains("/ezhologram recreate <name>"));

        server.write("help.txt", "Our own help");
        server.run("stop");
        new TestServer(root, null);
        assertEquals("Our own help", Files.readString(server.data("help.txt").toPath()));
    }
}
