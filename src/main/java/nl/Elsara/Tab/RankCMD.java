/*
 * Handles /rank <player> <rank...>: it joins every argument after the player name into one rank
 * text, translates & colour codes, and stores the result in data.yml under the online player's
 * UUID, where Main's tab timer shows it. Players need the tab.rank permission; the console needs
 * none. Any exception inside either branch prints the usage line.
 */
package nl.Elsara.Tab;

import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class RankCMD implements CommandExecutor
{
    private final Main main;
    public RankCMD(Main main)
    {
        this.main = main;
    }
    public boolean onCommand(CommandSender sender, Command cmd, String lable, String[] args)
    {
        if(sender instanceof Player)
        {
            try {
                // Arguments from index 1 on are joined with spaces and trimmed: "/rank Steve &cVIP
                // Plus" gives "&cVIP Plus", then "§cVIP Plus".
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 1; i < args.length; i++) {
                    stringBuilder.append(args[i]).append(" ");
                }
                String rang = ChatColor.translateAlternateColorCodes('&', stringBuilder.toString().trim());
                // Only an online player with this exact name matches; otherwise player is null,
                // the UUID lookup below throws, and the usage message is shown. No arguments at
                // all throws on args[0] the same way.
                Player player = Bukkit.getPlayerExact(args[0]);
                Player sl = (Player)sender;
                String rank = String.format("Rank.%s.%s", player.getUniqueId(), "Rank");

                // Without the permission the command does nothing and sends no message, yet it
                // still returns true, so Bukkit prints no usage of its own.
                if (sl.hasPermission("tab.rank"))
                {
                    main.getDataConfig().set(rank, rang);
                    try {
                        main.getDataConfig().save(main.getDataFile());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return true;
                    }
                    main.loadYaml(main.getDataFile(), main.getDataConfig());
                    sl.sendMessage("§3Je hebt de rank van §b" + player.getName() + "§3 succesvol gewijzigd!");
                }
                return true;

            } catch (Exception e) {
                sender.sendMessage("§3Gebruik: §b/rank (Speler) (Rank)");
            }
        }
        else
        {
            try {
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 1; i < args.length; i++) {
                    stringBuilder.append(args[i]).append(" ");
                }

                String rang = ChatColor.translateAlternateColorCodes('&', stringBuilder.toString().trim());
                Player player = Bukkit.getPlayerExact(args[0]);
                String rank = String.format("Rank.%s.%s", player.getUniqueId(), "Rank");
                // The console path repeats the player path without a permission check and reports
                // to the console.
                main.getDataConfig().set(rank, rang);
                try {
                    main.getDataConfig().save(main.getDataFile());
                } catch (IOException e) {
                    e.printStackTrace();
                    return true;
                }
                main.loadYaml(main.getDataFile(), main.getDataConfig());
                Bukkit.getConsoleSender().sendMessage("§3Je hebt de rank van §b" + player.getName() + "§3 succesvol gewijzigd!");
                return true;

            } catch (Exception e) {
                Bukkit.getServer().getConsoleSender().sendMessage("§3Gebruik: §b/rank (Speler) (Rank)");
            }
        }
        return true;
    }
}
