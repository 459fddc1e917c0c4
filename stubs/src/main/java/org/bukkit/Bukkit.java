// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.entity.Player;

public final class Bukkit
{
    private static CraftServer server;

    public static CraftServer getServer() { return server; }

    /**
     * Overwrites any earlier server here; Bukkit throws when one is already set.
     */
    public static void setServer(CraftServer server) { Bukkit.server = server; }

    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static Player getPlayerExact(String name) { return server.getPlayerExact(name); }

    public static CommandSender getConsoleSender() { return server.getConsoleSender(); }
}
