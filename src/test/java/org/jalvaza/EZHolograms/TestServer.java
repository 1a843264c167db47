package org.jalvaza.EZHolograms;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import standin.Console;

/**
 * Starts the plug-in in the stand-in server, in a folder of its own, and runs console lines through
 * it as the console does, each once the work of the one before has run.
 */
final class TestServer {
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Console console;
    private final Path data;

    /**
     * @param hologramsYml written to holograms.yml before the start, unless null
     */
    TestServer(Path root, String hologramsYml) throws Exception {
        data = root.resolve("plugins/EZHolograms");
        if (hologramsYml != null) {
            write("holograms.yml", hologramsYml);
        }
        console = new Console(root.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        settle();
    }

    /**
     * Runs the lines and returns what they printed.
     */
    String run(String... lines) {
        output.reset();
        for (String line : lines) {
            console.handle(line);
            settle();
        }
        return output.toString(StandardCharsets.UTF_8);
    }

    void tick() {
        console.getServer().tick();
    }

    private void settle() {
        for (int i = 0; i < 100 && console.getServer().getScheduler().hasPendingTasks(); i++) {
            tick();
        }
    }

    Player player() {
        return console.getServer().getPlayer();
    }

    List<Entity> entities() {
        return Bukkit.getWorld("world").getEntities();
    }

    YamlConfiguration file(String name) {
        return YamlConfiguration.loadConfiguration(data.resolve(name).toFile());
    }

    void write(String name, String text) throws IOException {
        Files.createDirectories(data);
        Files.writeString(data.resolve(name), text);
    }

    File data(String name) {
        return data.resolve(name).toFile();
    }
}
