// Stand-in for the Minecraft server and its console (see README.md).
package org.bukkit.craftbukkit.v1_12_R1;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

import nl.minetopiasdb.api.playerdata.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as its own console sender here; in CraftBukkit the server is no CommandSender and the
 * console is a separate object.
 */
public class CraftServer implements CommandSender
{
    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    // Each task with the tick of its first run and its period.
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long ticks;

    public CraftServer(File folder)
    {
        pluginsFolder = new File(folder, "plugins");
        Bukkit.setServer(this);
    }

    public void load(ClassLoader loader) throws Exception
    {
        JavaPlugin plugin = JavaPlugin.load(loader, pluginsFolder);
        plugins.add(plugin);
        plugin.onEnable();
    }

    public void schedule(Runnable task, long delay, long period) { tasks.put(task, new long[] {ticks + Math.max(delay, 1), period}); }

    public void tick(int count)
    {
        for (int i = 0; i < count; i++)
        {
            ticks++;
            tasks.forEach((task, times) -> {
                if (ticks >= times[0] && (ticks - times[0]) % times[1] == 0)
                {
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void command(String line)
    {
        String[] words = line.trim().split(" +");
        switch (words[0])
        {
            case "join":
                players.put(words[1], new CraftPlayer(words[1]));
                pluginManager.callEvent(new PlayerJoinEvent(players.get(words[1])));
                break;
            case "op":
                players.get(words[1]).op = true;
                break;
            case "citycolor":
                PlayerManager.getInstance().getOnlinePlayer(players.get(words[1]).getUniqueId()).setCitycolor(words[2]);
                break;
            case "as":
                dispatch(players.get(words[1]), Arrays.copyOfRange(words, 2, words.length));
                break;
            case "list":
                for (CraftPlayer p : players.values())
                {
                    System.out.println(p.getName() + ": " + p.listName + " | " + p.getHandle().playerConnection.header
                            + " | " + p.getHandle().playerConnection.footer);
                }
                break;
            default:
                dispatch(this, words);
        }
    }

    private void dispatch(CommandSender sender, String[] words)
    {
        for (JavaPlugin plugin : plugins)
        {
            Command command = plugin.getCommand(words[0]);
            if (command != null)
            {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        sender.sendMessage("Unknown command");
    }

    public PluginManager getPluginManager() { return pluginManager; }

    /**
     * Gives the live view of the player map; CraftBukkit hands out an unmodifiable list.
     */
    public Collection<CraftPlayer> getOnlinePlayers() { return players.values(); }

    /**
     * Fixed at 20 here; CraftBukkit reports the configured player limit.
     */
    public int getMaxPlayers() { return 20; }

    public CraftPlayer getPlayerExact(String name) { return players.get(name); }

    public CommandSender getConsoleSender() { return this; }

    public void sendMessage(String message) { System.out.println(message); }

    public boolean hasPermission(String permission) { return true; }

    public static void main(String[] args) throws Exception
    {
        System.setOut(new PrintStream(System.out, true, "UTF-8"));
        CraftServer server = new CraftServer(new File("."));
        for (String jar : args)
        {
            server.load(new URLClassLoader(new URL[] {new File(jar).toURI().toURL()}, CraftServer.class.getClassLoader()));
        }
        Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(() -> {
            synchronized (server) {
                server.tick(1);
            }
        }, 50, 50, TimeUnit.MILLISECONDS);
        Scanner in = new Scanner(System.in, "UTF-8");
        for (String line; in.hasNextLine() && !(line = in.nextLine()).trim().equals("stop"); )
        {
            synchronized (server) {
                try {
                    server.command(line);
                } catch (RuntimeException e) {
                    System.out.println(e);
                }
            }
        }
        System.exit(0);
    }
}
