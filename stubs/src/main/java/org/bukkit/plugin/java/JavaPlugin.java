// Stand-in for Bukkit's JavaPlugin.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin
{
    // Set before the main class is constructed, for its field initialisers.
    private static File loading;
    private final File dataFolder = loading;
    private final Map<String, Command> commands = new HashMap<>();
    private FileConfiguration config;

    public static JavaPlugin load(ClassLoader loader, File pluginsFolder) throws Exception
    {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        loading = new File(pluginsFolder, (String) description.get("name"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet())
        {
            plugin.commands.put((String) name, new Command());
        }
        return plugin;
    }

    public void onEnable() {}

    public File getDataFolder() { return dataFolder; }

    public CraftServer getServer() { return Bukkit.getServer(); }

    public Command getCommand(String name) { return commands.get(name); }

    public void saveResource(String name, boolean replace)
    {
        File file = new File(dataFolder, name);
        // An existing file is kept without a word; Bukkit logs a warning in that case.
        if (replace || !file.exists())
        {
            file.getParentFile().mkdirs();
            try (InputStream in = getClass().getClassLoader().getResourceAsStream(name)) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void saveDefaultConfig() { saveResource("config.yml", false); }

    public FileConfiguration getConfig()
    {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Reads only the file on disk; Bukkit also sets the jar's config.yml as defaults, so a missing
     * key falls back there but gives null here.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

    public void saveConfig()
    {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
