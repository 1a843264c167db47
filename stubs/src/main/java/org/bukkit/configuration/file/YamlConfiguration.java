package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

/**
 * Stand-in for a YAML configuration file, read with SnakeYAML.
 */
public class YamlConfiguration extends FileConfiguration {

    /**
     * A missing or empty file gives an empty configuration; so does one that can't be read, after
     * a logged error.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        if (file.exists()) {
            try {
                if (new Yaml().load(Files.readString(file.toPath(), StandardCharsets.UTF_8)) instanceof Map<?, ?> loaded) {
                    config.values.putAll(withStringKeys(loaded));
                }
            } catch (IOException | YAMLException e) {
                Bukkit.getLogger().severe("Cannot load " + file + ": " + e.getMessage());
            }
        }
        return config;
    }

    private static Map<String, Object> withStringKeys(Map<?, ?> map) {
        Map<String, Object> result = new LinkedHashMap<>();
        map.forEach((key, value) -> result.put(String.valueOf(key), value instanceof Map<?, ?> child ? withStringKeys(child) : value));
        return result;
    }
}
