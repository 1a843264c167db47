package org.jalvaza.EZHolograms;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ItemDisplay;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The creation menu: /ezhologram, Create Hologram, then its buttons and chat prompts.
 */
class CreationMenuTest {
    @TempDir
    Path root;

    @Test
    void createdHologramStandsAboveThePlayersBlockCentreFormattedAndSaved() throws Exception {
        TestServer server = new TestServer(root, null);
        server.run("tp 3.7 64 -2.2", "/ezhologram", "click 11", "click 19", "click 21", "click 23", "click 25",
                "click 10", "Hello", "click 12", "World", "click 14", "red", "click 10", "Sale", "click 16", "emerald",
                "click 10", "Today only");

        assertTrue(server.run("click 49", "shop").contains("Hologram created: shop"));
        assertEquals("0 ARMOR_STAND 3.500 66.000 -2.500 \u00a7l  \u00a7o  \u00a7n  \u00a7k Hello\n"
                + "1 ARMOR_STAND 3.500 65.700 -2.500 World \u00a7c Sale\n"
                + "2 ITEM_DISPLAY 3.500 65.400 -2.500 EMERALD\n"
                + "3 ARMOR_STAND 3.500 64.850 -2.500 Today only\n", server.run("entities"));
        YamlConfiguration saved = server.file("holograms.yml");
        assertEquals(List.of("\u00a7l  \u00a7o  \u00a7n  \u00a7k Hello", "World \u00a7c Sale", "!item.emerald", "Today only"), saved.getStringList("holograms.shop.lines"));
        assertEquals(-2.5, saved.getDouble("holograms.shop.z"));
    }

    @Test
    void cancelEmptiesTheText() throws Exception {
        TestServer server = new TestServer(root, null);
        assertTrue(server.run("/ezhologram", "click 11", "click 10", "Junk", "click 53").contains("Hologram creation cancelled."));

        server.run("/ezhologram", "click 11", "click 49", "empty");
        assertEquals("0 ARMOR_STAND 0.500 66.000 0.500 Welcome to empty hologram!\n", server.run("entities"));
    }

    @Test
    void textTagsFollowTheRules() throws Exception {
        TestServer server = new TestServer(root, null);
        server.run("/ezhologram", "click 11", "click 10",
                "!color.gold A |nl !nl B !color.purple C !item.apple !item.diamond D !item.stone"
                        + " !nl E !color.red: !italics. !item.apple,", "click 49", "tags");

        assertEquals("0 ARMOR_STAND 0.500 66.000 0.500 \u00a76 A\n"
                + "1 ARMOR_STAND 0.500 65.700 0.500 B \u00a7f C\n"
                + "2 ITEM_DISPLAY 0.500 65.400 0.500 APPLE\n"
                + "3 ITEM_DISPLAY 0.500 64.725 0.500 DIAMOND\n"
                + "4 ARMOR_STAND 0.500 64.175 0.500 D\n"
                + "5 ARMOR_STAND 0.500 63.875 0.500 Invalid item: stone\n"
                + "6 ARMOR_STAND 0.500 63.325 0.500 E !color.red: !italics. !item.apple,\n", server.run("entities"));
    }

    @Test
    void newAnimationIsSavedOnItsOwnLineAndTurnsItsFrames() throws Exception {
        TestServer server = new TestServer(root, null);
        server.run("/ezhologram", "click 11", "click 10", "Hi", "click 28", "sale sign-1", "20", "Buy", "!item.apple");

        assertTrue(server.run("done").contains("Animation 'sale sign-1' created with 2 lines and interval 20 ticks."));
        server.run("click 49", "shop");
        assertEquals(List.of("Buy", "!item.apple"), server.file("animations.yml").getStringList("sale sign-1.lines"));
        assertEquals(List.of("Hi", "!animation.sale sign-1"), server.file("holograms.yml").getStringList("holograms.shop.lines"));
        assertEquals("0 ARMOR_STAND 0.500 66.000 0.500 Hi\n1 ARMOR_STAND 0.500 65.700 0.500 Buy\n", server.run("entities"));

        Thread.sleep(1050);
        server.tick();
        assertEquals(Material.APPLE, ((ItemDisplay) server.entities().get(1)).getItemStack().getType());

        assertTrue(server.run("/ezhologram", "click 11", "click 28", "blank", "5", "done").contains("No lines entered. Animation not saved."));
        assertFalse(server.file("animations.yml").getKeys(false).contains("blank"));
    }

    @Test
    void existingAnimationIsAddedOnItsOwnLine() throws Exception {
        TestServer server = new TestServer(root, null);
        server.write("animations.yml", "sign:\n  interval: 20\n  lines:\n  - Open\n  - Closed\n");
        server.run("/ezhologram reload", "/ezhologram", "click 11", "click 10", "Hi", "click 28", "sign", "click 49", "shop");

        assertEquals("0 ARMOR_STAND 0.500 66.000 0.500 Hi\n1 ARMOR_STAND 0.500 65.700 0.500 Open\n", server.run("entities"));
    }
}
