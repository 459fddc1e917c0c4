// Stand-in for CraftBukkit's player: its UUID follows from its name (offline mode); an op has every permission.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.entity.Player;

public class CraftPlayer implements Player
{
    private final String name;
    private final UUID uuid;
    private final EntityPlayer handle = new EntityPlayer();
    public boolean op;
    public String listName;

    public CraftPlayer(String name)
    {
        this.name = name;
        this.listName = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
    }

    public EntityPlayer getHandle() { return handle; }

    public String getName() { return name; }

    public UUID getUniqueId() { return uuid; }

    public void setPlayerListName(String name) { listName = name; }

    public void sendMessage(String message) { System.out.println("[" + name + "] " + message); }

    /**
     * Only op decides here; Bukkit also weighs each permission's default and any permissions
     * granted to the player.
     */
    public boolean hasPermission(String permission) { return op; }
}
