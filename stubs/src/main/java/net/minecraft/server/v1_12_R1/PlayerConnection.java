// Stand-in for net.minecraft.server's PlayerConnection: keeps what its client would show.
package net.minecraft.server.v1_12_R1;

public class PlayerConnection
{
    public String header;
    public String footer;

    public void sendPacket(PacketPlayOutPlayerListHeaderFooter packet)
    {
        header = packet.a.getText();
        footer = packet.b.getText();
    }
}
