// Stand-in for net.minecraft.server's ChatComponentText.
package net.minecraft.server.v1_12_R1;

public class ChatComponentText
{
    private final String text;

    public ChatComponentText(String text) { this.text = text; }

    public String getText() { return text; }
}
