package org.jalvaza.EZHolograms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /ezhologram and its arguments, on the hologram "shop".
 */
class CommandTest {
    @TempDir
    Path root;
    TestServer server;

    @BeforeEach
    void start() throws Exception {
        server = new TestServer(root, StartTest.SHOP);
    }

    @Test
    void eachNameOfTheCommandOpensTheMainMenu() {
        for (String command : List.of("/ezhologram", "/ezh", "/hologram")) {
            assertTrue(server.run(command).startsWith("== EZ Holograms ==\n  11: Create Hologram"), command);
        }
        assertEquals("", server.run("give apple 11", "click inv 11"), "the player's own slot 11 is no button");
        assertTrue(server.run("/ezh help").contains("/ezhologram help - Show this help message"));
    }

    @Test
    void theConsoleAndPlayersWithoutPermissionAreRefused() {
        assertEquals("[console] This command can only be executed by a player!\n", server.run("console /ezhologram"));
        assertEquals("[console] Only players can use debug commands!\n", server.run("console /ezhologram debug shop"));

        server.player().setOp(false);
        assertEquals("> You don't have permission to use this command!\n", server.run("/ezhologram"));
        assertEquals("> You don't have permission to reload holograms!\n", server.run("/ezhologram reload"));
    }

    @Test
    void reloadShowsTheFileAsEditedOnDisk() throws Exception {
        server.write("holograms.yml", StartTest.SHOP.replace("- Shop", "- Market"));

        assertTrue(server.run("/ezhologram reload").contains("Holograms configuration has been reloaded!"));
        List<Entity> entities = server.entities();
        assertEquals(2, entities.size());
        assertEquals("Market", ((ArmorStand) entities.get(0)).getCustomName());
    }

    @Test
    void debugShowsEachLinesEntity() {
        String said = server.run("/ezhologram debug shop");

        assertTrue(said.contains("Base Location: 0.50, 66.00, 0.50\n> Total Lines: 2\n> Total Entities: 2\n"), said);
        assertTrue(said.contains("Line 1: Shop\n>   Type: ARMOR_STAND, Y-Offset: 0.00"), said);
        assertTrue(said.contains("Line 2: !item.emerald\n>   Type: ITEM_DISPLAY, Y-Offset: 0.30"), said);
        assertEquals("> Hologram 'nothing' not found!\n", server.run("/ezhologram debug nothing"));
    }

    @Test
    void recreateRebuildsTheHologramUnderItsName() throws Exception {
        server.write("holograms.yml", StartTest.SHOP.replace("- Shop", "- \u00a7cShop"));
        server.run("/ezhologram reload");
        String before = server.run("entities");

        assertEquals("> Hologram 'shop' has been recreated!\n", server.run("/ezhologram recreate shop"));
        assertEquals(before, server.run("entities"));
        assertEquals(List.of("\u00a7cShop", "!item.emerald"), server.file("holograms.yml").getStringList("holograms.shop.lines"));
        assertEquals("> Failed to recreate hologram 'nothing'. Make sure it exists!\n", server.run("/ezhologram recreate nothing"));
    }
}
