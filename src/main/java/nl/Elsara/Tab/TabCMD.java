/*
 * Handles the /tab command: unless the only argument is reload, in any letter case, the sender
 * gets the usage line; otherwise a sender holding tab.reload has the plugin reloaded.
 */
package nl.Elsara.Tab;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class TabCMD implements CommandExecutor
{
    private final Main main;
    public TabCMD(Main main)
    {
        this.main = main;
    }
    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args)
    {
        if (args.length != 1 || !args[0].equalsIgnoreCase("reload"))
        {
            sender.sendMessage("§3Gebruik: §b/tab reload");
            return true;
        }
        // Without tab.reload, or when the reload throws, the sender gets no reply at all; a
        // failure only reaches the printed stack trace.
        if (sender.hasPermission("tab.reload"))
        {
            try {
                main.reloadPlugin();
                sender.sendMessage("§3Je hebt de config van §bTab§3 succesvol herladen!");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
