package org.jalvaza.EZHolograms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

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

    @Test
    void linesAreEditedAddedAndDeleted() {
        server.run("rclick 9", "Market", "click 45", "Open !color.green now", "click 52");
        assertTrue(server.run("click 10").contains("Deleted line 2: !item.emerald"));
        assertTrue(server.run("click 51").contains("Hologram updated: shop"));

        assertEquals("0 ARMOR_STAND 0.500 66.000 0.500 Market\n1 ARMOR_STAND 0.500 65.700 0.500 Open \u00a7a now\n", server.run("entities"));
        assertEquals(List.of("Market", "Open \u00a7a now"), server.file("holograms.yml").getStringList("holograms.shop.lines"));
    }

    @Test
    void deleteHologramAndTheRemoveMenuTakeItOut() {
        server.run("click 47", "shop2");
        assertTrue(server.run("click 53").contains("Hologram removed: shop"));
        assertTrue(server.run("/ezhologram", "click 15", "click 0").contains("Hologram removed: shop2"));

        assertTrue(server.entities().isEmpty());
        assertEquals(0, server.file("holograms.yml").getConfigurationSection("holograms").getKeys(false).size());
    }

    @Test
    void wordStylingChangesTheWordsOfALine() {
        server.run("rclick 9", "Big Shop", "click 9", "click 10", "Shop", "click 9", "click 12", "Shop",
                "click 9", "click 14", "Shop", "click 9", "click 16", "Shop", "click 9", "click 20");
        assertTrue(server.run("Shop").contains("Invalid format. Use 'word color'"));
        server.run("Shop gold", "click 9", "click 22", "Shop Market", "click 9", "click 24");
        assertTrue(server.run("Nope").contains("Word 'Nope' not found in the line"));
        server.run("click 24", "Big");

        assertEquals("0 ARMOR_STAND 0.500 66.000 0.500 \u00a7l \u00a7o \u00a7n \u00a7k \u00a76 Market\n"
                + "1 ITEM_DISPLAY 0.500 65.700 0.500 EMERALD\n", server.run("entities"));
    }

    @Test
    void itemsAreChangedAndAddedOnTheirOwnLine() {
        server.run("click 10", "click 10", "netherite_axe", "click 9", "click 26", "apple");

        assertEquals("0 ARMOR_STAND 0.500 66.000 0.500 Shop\n1 ITEM_DISPLAY 0.500 65.700 0.500 APPLE\n"
                + "2 ITEM_DISPLAY 0.500 65.025 0.500 NETHERITE_AXE\n", server.run("entities"));
        assertEquals(List.of("Shop", "!item.apple", "!item.netherite_axe"), server.file("holograms.yml").getStringList("holograms.shop.lines"));
    }

    @Test
    void moveTakesCoordinatesOrThePlayersPlaceTwoBlocksUp() {
        server.run("click 46");
        assertTrue(server.run("1,2").contains("Invalid coordinates format. Use x,y,z or 'here'"));
        assertTrue(server.run("a,b,c").contains("Invalid coordinates. Use x,y,z or 'here'"));
        assertTrue(server.run("10,70,-5").contains("Hologram moved to new location."));
        assertEquals("0 ARMOR_STAND 10.000 72.000 -5.000 Shop\n1 ITEM_DISPLAY 10.000 71.700 -5.000 EMERALD\n", server.run("entities"));

        server.run("tp 1.2 64 1", "click 46", "here");
        assertEquals("0 ARMOR_STAND 1.200 66.000 1.000 Shop\n1 ITEM_DISPLAY 1.200 65.700 1.000 EMERALD\n", server.run("entities"));
        assertEquals(1.2, server.file("holograms.yml").getDouble("holograms.shop.x"));
        assertEquals(66.0, server.file("holograms.yml").getDouble("holograms.shop.y"));
    }

    @Test
    void animationLinesAreRenamedAndChanged() throws Exception {
        server.write("animations.yml", "sign:\n  lines: [Open]\nother:\n  lines: [Closed]\n");
        server.run("rclick 10", "!animation.sign", "/ezhologram reload", "/ezhologram", "click 13", "click 0", "click 10", "click 10");

        assertTrue(server.run("other").contains("Failed to rename animation."));
        assertTrue(server.run("board").contains("Animation renamed to 'board' for line 2"));
        assertEquals(List.of("Open"), server.file("animations.yml").getStringList("board.lines"));
        assertEquals(Set.of("other", "board"), server.file("animations.yml").getKeys(false));
        assertEquals(List.of("Shop", "!animation.board"), server.file("holograms.yml").getStringList("holograms.shop.lines"));

        server.run("click 10", "click 12", "other");
        assertEquals("0 ARMOR_STAND 0.500 66.000 0.500 Shop\n1 ARMOR_STAND 0.500 65.700 0.500 Closed\n", server.run("entities"));
    }
}
