package org.jalvaza.EZHolograms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Edit Hologram Lines and the menus it opens, on the hologram "shop": a text line "Shop" and an
 * emerald.
 */
class EditMenuTest {
    @TempDir
    Path root;
    TestServer server;

    @BeforeEach
    void openShopsLines() throws Exception {
        server = new TestServer(root, StartTest.SHOP);
        server.run("/ezhologram", "click 13", "click 0");
    }

    @Test
    void copyAddsASecondHologramAndRefusesATakenName() {
        String said = server.run("tp 10 64 10", "click 47", "shop2");

        assertTrue(said.contains("Hologram copied to: shop2"), said);
        assertEquals(4, server.entities().size());
        YamlConfiguration saved = server.file("holograms.yml");
        assertEquals(List.of("Shop", "!item.emerald"), saved.getStringList("holograms.shop2.lines"));
        assertEquals(66.0, saved.getDouble("holograms.shop2.y"));
        assertEquals(10.0, saved.getDouble("holograms.shop2.x"));

        said = server.run("click 47", "shop");
        assertTrue(said.contains("Failed to copy hologram"), said);
        assertEquals(4, server.entities().size());
        assertEquals(0.5, server.file("holograms.yml").getDouble("holograms.shop.x"));
    }
}
