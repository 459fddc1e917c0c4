// Stand-in for net.minecraft.server's player-list header and footer packet.
package net.minecraft.server.v1_12_R1;

public class PacketPlayOutPlayerListHeaderFooter
{
    ChatComponentText a;
    ChatComponentText b;
}
