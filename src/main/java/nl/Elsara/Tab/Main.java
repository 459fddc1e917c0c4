/*
 * Runs the plugin: it loads data.yml in the constructor, then on enable registers the join
 * listener and the rank and tab commands, which all share this instance's data config and file. A
 * repeating task builds each online player's tab-list header and footer from config.yml and sends
 * them as a packet. It then sets each player's list name from the rank stored in data.yml.
 * JoinEvent and RankCMD write ranks through getDataConfig, save them, then reload with loadYaml,
 * and the timer reads them on its next run.
 */
package nl.Elsara.Tab;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;

import net.minecraft.server.v1_12_R1.ChatComponentText;
import net.minecraft.server.v1_12_R1.PacketPlayOutPlayerListHeaderFooter;

import nl.minetopiasdb.api.playerdata.PlayerManager;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class Main extends JavaPlugin implements Listener
{
    /**
     * Set in onEnable, so getInstance returns null before the plugin is enabled.
     */
    private static Main instance;
    private FileConfiguration dataConfig;
    private File dataFile = new File(this.getDataFolder(), "data.yml");

    public FileConfiguration getDataConfig() {
        return dataConfig;
    }

    /**
     * Rereads the file into the given config; any failure is only printed, never rethrown, so
     * callers carry on.
     */
    public void loadYaml(File file, FileConfiguration config)
    {
        try
        {
            config.load(file);
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void onEnable()
    {
        instance = this;
        // Copies the bundled data.yml into the data folder only when no file exists there, so
        // stored ranks are not overwritten.
        if (!dataFile.exists())
        {
            this.saveResource("data.yml", false);
        }
        this.saveDefaultConfig();
        Bukkit.getServer().getPluginManager().registerEvents(new JoinEvent(this), this);
        this.getCommand("rank").setExecutor(new RankCMD(this));
        this.getCommand("tab").setExecutor(new TabCMD(this));
        BukkitRunnable runnable = new BukkitRunnable() {
            @Override
            public void run() {
                try {
                    // The packet is built with its no-argument constructor, so the header and
                    // footer are written by reflection into its fields named a and b; a missing
                    // field lands in the catch below and ends this run.
                    Field headerField = PacketPlayOutPlayerListHeaderFooter.class
                            .getDeclaredField("a");
                    headerField.setAccessible(true);
                    Field footerField = PacketPlayOutPlayerListHeaderFooter.class
                            .getDeclaredField("b");
                    footerField.setAccessible(true);
                    // Each line swaps every '&' for '§' and fills <Online> and <MaxSpelers>; with
                    // 5 of 50 slots used, "&a<Online>/<MaxSpelers>" becomes "§a5/50".
                    String he = getConfig().getString("Tab.boven1").replace('&', '§').replace("<Online>", Integer.toString(Bukkit.getServer().getOnlinePlayers().size())).replace("<MaxSpelers>", Integer.toString(Bukkit.getServer().getMaxPlayers()));
                    String he2 = getConfig().getString("Tab.boven2").replace('&', '§').replace("<Online>", Integer.toString(Bukkit.getServer().getOnlinePlayers().size())).replace("<MaxSpelers>", Integer.toString(Bukkit.getServer().getMaxPlayers()));
                    String fo = getConfig().getString("Tab.onder1").replace('&', '§').replace("<Online>", Integer.toString(Bukkit.getServer().getOnlinePlayers().size())).replace("<MaxSpelers>", Integer.toString(Bukkit.getServer().getMaxPlayers()));
                    String fo2 = getConfig().getString("Tab.onder2").replace('&', '§').replace("<Online>", Integer.toString(Bukkit.getServer().getOnlinePlayers().size())).replace("<MaxSpelers>", Integer.toString(Bukkit.getServer().getMaxPlayers()));
                    // With nobody online there is no one to send to, so the run ends here.
                    if (Bukkit.getOnlinePlayers().size() == 0) return;
                    for (Player p : Bukkit.getOnlinePlayers()) {
                        // The two configured lines are joined by a newline, so each of the header and
                        // footer shows two rows. Each player gets a packet of their own, with <Naam>
                        // filled with their name.
                        PacketPlayOutPlayerListHeaderFooter packet = new PacketPlayOutPlayerListHeaderFooter();
                        ChatComponentText header = new ChatComponentText((he + "\n" + he2).replace("<Naam>", p.getName()));
                        ChatComponentText footer = new ChatComponentText((fo + "\n" + fo2).replace("<Naam>", p.getName()));
                        headerField.set(packet, header);
                        footerField.set(packet, footer);
                        ((CraftPlayer) p).getHandle().playerConnection
                                .sendPacket(packet);
                    }
                    for (Player p : getServer().getOnlinePlayers())
                    {
                        String rank = String.format("Rank.%s.%s", p.getUniqueId(), "Rank");
                        // The divider gets a space on each side: with rank "Admin" and divider
                        // "|", the list name starts "Admin | ".
                        String divider = " " + getConfig().getString("Tab.TussenRankEnNaam").replace('&', '§') + " ";
                        PlayerManager api = PlayerManager.getInstance();
                        // A player with no stored rank or no record yet is skipped until the next run.
                        if (getDataConfig().getString(rank) == null || api.getOnlinePlayer(p.getUniqueId()) == null) continue;

                        // The colour is the player's city colour from their PlayerManager record,
                        // with & codes translated.
                        String color = ChatColor.translateAlternateColorCodes('&', api.getOnlinePlayer(p.getUniqueId()).getCitycolor());
                        // A player whose rank is "/" shows only the colour and name. Any other
                        // rank is shown as rank + divider + coloured name.
                        if(getDataConfig().getString(rank).equalsIgnoreCase("/"))
                        {
                            p.setPlayerListName(color + p.getName());
                        }
                        else
                        {
                            p.setPlayerListName(getDataConfig().getString(rank) + divider + color + p.getName());
                        }
                    }
                } catch (NoSuchFieldException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        };
        // Runs at once and then every 20 server ticks, so the placeholders and list names keep
        // refreshing.
        runnable.runTaskTimer(this, 0, 20);
    }

    /**
     * Writes any missing default keys into config.yml and saves it.
     */
    public void loadConfig() {
        getConfig().options().copyDefaults(true);
        this.saveConfig();
    }

    /**
     * Rereads config.yml from disk; the timer picks up the new text on its next run, since it
     * calls getConfig each time.
     */
    public void reloadPlugin() throws IOException, InvalidConfigurationException {
        this.reloadConfig();
    }

    public static Main getInstance(){
        return instance;
    }

    public  Main()
    {
        // The data config is loaded at construction, before onEnable runs, from the path built in
        // the field initializer.
        this.dataConfig = YamlConfiguration.loadConfiguration(dataFile);
    }

    public File getDataFile() {
        return dataFile;
    }
}
