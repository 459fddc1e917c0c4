// Stand-in for Bukkit's FileConfiguration: YAML by SnakeYAML, a dotted path as nested maps.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;

public abstract class FileConfiguration
{
    private Map<Object, Object> root = new LinkedHashMap<>();

    public void load(File file) throws IOException, InvalidConfigurationException
    {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            Object data = new Yaml().load(reader);
            // Keeps the parsed map as is, so keys are not turned into strings, unlike Bukkit,
            // which stores each key by its toString.
            root = data == null ? new LinkedHashMap<>() : (Map<Object, Object>) data;
        }
    }

    public void save(File file) throws IOException
    {
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml().dump(root, writer);
        }
    }

    public FileConfiguration options() { return this; }

    /**
     * Ignores its argument and changes nothing; Bukkit's version sets whether defaults are copied
     * into the config.
     */
    public FileConfiguration copyDefaults(boolean value) { return this; }

    public boolean contains(String path) { return get(path) != null; }

    public String getString(String path)
    {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    public void set(String path, Object value)
    {
        String[] keys = path.split("\\.");
        Map<Object, Object> map = root;
        for (int i = 0; i < keys.length - 1; i++)
        {
            map = (Map<Object, Object>) map.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
        }
        map.put(keys[keys.length - 1], value);
    }

    private Object get(String path)
    {
        Object node = root;
        for (String key : path.split("\\."))
        {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }
}
