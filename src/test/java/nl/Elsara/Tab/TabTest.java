/*
 * Runs the plugin on the local server classes and drives it with console-style lines through
 * server.command and server.tick. Results are read back from data.yml on disk, from the captured
 * standard output, from each player's connection header and footer, and from list names. Each test
 * gets a fresh temporary folder, server and plugin. Calling start() again inside a test builds a
 * new server over the same folder, acting as a restart with the files kept.
 */
package nl.Elsara.Tab;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;

import net.minecraft.server.v1_12_R1.PlayerConnection;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class TabTest
{
    /**
     * Each expected message ends in a newline because the console and players print with println;
     * a player's copy also gets a [name] prefix.
     */
    private static final String DONE = "§3Je hebt de rank van §bAlice§3 succesvol gewijzigd!\n";
    private static final String USAGE = "§3Gebruik: §b/rank (Speler) (Rank)\n";
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Collects everything printed to standard output, which is where console and player messages
     * land.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private CraftServer server;

    @Before
    public void start() throws Exception {
        // Autoflush and UTF-8 keep the § characters comparable as text.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new CraftServer(folder.getRoot());
        server.load(getClass().getClassLoader());
    }

    private File file(String name) {
        return new File(folder.getRoot(), "plugins/Tab/" + name);
    }

    /**
     * Reads data.yml fresh from disk at Rank.<uuid>.<key>, so it sees only what the plugin has
     * saved; the player must be online, or getPlayerExact gives null.
     */
    private String stored(String name, String key) {
        return YamlConfiguration.loadConfiguration(file("data.yml")).getString("Rank." + server.getPlayerExact(name).getUniqueId() + "." + key);
    }

    private PlayerConnection client(String name) {
        return server.getPlayerExact(name).getHandle().playerConnection;
    }

    @Test
    public void enableCopiesResourcesButKeepsDataFile() throws Exception
    {
        assertTrue(file("config.yml").exists() && file("data.yml").exists());
        Files.write(file("data.yml").toPath(), "Rank: {}".getBytes());
        start();
        // "Rank: {}" is 8 bytes, so an unchanged length shows the restart left data.yml alone.
        assertEquals(8, file("data.yml").length());
    }

    @Test
    public void firstJoinStoresNameAndNoRankLaterJoinKeepsRank() throws Exception
    {
        server.command("join Bob");
        assertEquals("Bob", stored("Bob", "Naam"));
        // A first join stores / as the rank.
        assertEquals("/", stored("Bob", "Rank"));
        server.command("rank Bob Mod");
        start();
        server.command("join Bob");
        assertEquals("Mod", stored("Bob", "Rank"));
    }

    @Test
    public void rankNeedsPermissionAndAnOnlineTarget() throws Exception
    {
        server.command("join Bob");
        server.command("join Alice");
        server.command("op Bob");
        // Bob is op, so he may set ranks; &c becomes §c, and the rank keeps the words after the
        // name, spaces included.
        server.command("as Bob rank Alice &cAdmin Plus");
        assertEquals("§cAdmin Plus", stored("Alice", "Rank"));
        server.command("as Alice rank Bob Koning");
        server.command("rank Alice Mod");
        server.command("as Bob rank");
        server.command("rank Nobody x");
        assertEquals("/", stored("Bob", "Rank"));
        assertEquals("Mod", stored("Alice", "Rank"));
        // Traced: Bob's change prints DONE with his prefix, the console's change of Alice prints
        // DONE, Bob's bare /rank prints USAGE with his prefix, and the offline target gives the
        // console USAGE; Alice, not op, gets no message and changes nothing.
        assertEquals("[Bob] " + DONE + DONE + "[Bob] " + USAGE + USAGE, out.toString("UTF-8"));
    }

    @Test
    public void headerAndFooterAreSentEverySecond()
    {
        server.command("join Bob");
        server.tick(1);
        // The timer's first run is at tick 1, so one tick suffices and the footer counts 1 player.
        assertEquals("§7Er zijn §b1 §7spelers online\n§3Veel plezier!", client("Bob").footer);
        server.command("join Alice");
        // Runs are 20 ticks apart, at ticks 1 and 21; after 19 more ticks the clock reads 20, so
        // Alice has no header yet.
        server.tick(19);
        assertNull(client("Alice").header);
        server.tick(1);
        // The 20 comes from the server's player limit.
        assertEquals("§6§lWelkom §bAlice\n§7Online: §b2§7/§b20", client("Alice").header);
    }

    @Test
    public void listNameShowsRankDividerAndCityColour() throws Exception
    {
        // A stored record with Naam but no Rank key; the expected list name is then the bare name.
        Files.write(file("data.yml").toPath(), "Rank: {faa5dca3-c3d4-354b-ae1b-dde9e5a14b3b: {Naam: Bob}}".getBytes());
        start();
        server.command("join Bob");
        server.command("join Alice");
        server.command("citycolor Alice &a");
        server.command("rank Alice &cAdmin");
        server.tick(1);
        assertEquals("Bob", server.getPlayerExact("Bob").listName);
        // Rank, divider and city colour come before the name in that order.
        assertEquals("§cAdmin §8| §aAlice", server.getPlayerExact("Alice").listName);
    }

    @Test
    public void tabReloadNeedsPermissionAndReloadsConfig() throws Exception
    {
        server.command("join Bob");
        server.tick(1);
        // Replaces the config on disk; nothing changes until a reload.
        Files.write(file("config.yml").toPath(), "Tab: {boven1: a, boven2: b, onder1: c, onder2: d, TussenRankEnNaam: e}".getBytes());
        server.command("as Bob tab reload");
        server.command("tab");
        server.command("tab herlaad");
        server.tick(20);
        // Bob is not op and the other two lines give usage, so the old header remains.
        assertTrue(client("Bob").header.startsWith("§6"));
        server.command("tab reload");
        server.tick(20);
        assertEquals("a\nb", client("Bob").header);
        String usage = "§3Gebruik: §b/tab reload\n";
        // Two usage lines from the console, then the success message from the real reload.
        assertEquals(usage + usage + "§3Je hebt de config van §bTab§3 succesvol herladen!\n", out.toString("UTF-8"));
    }
}
