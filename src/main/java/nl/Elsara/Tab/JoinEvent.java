/*
 * Gives each player a data.yml record the first time they join, keyed by their UUID, holding their
 * name and the rank "/", which Main's tab timer reads as no rank. A player who already has a name
 * entry is left unchanged.
 */
package nl.Elsara.Tab;

import java.io.IOException;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class JoinEvent implements Listener
{
    private final Main main;

    @EventHandler
    public void PlayerJoin(PlayerJoinEvent event)
    {
        Player p = event.getPlayer();
        String rank = String.format("Rank.%s.%s", p.getUniqueId(), "Rank");
        String naam = String.format("Rank.%s.%s", p.getUniqueId(), "Naam");

        if (!main.getDataConfig().contains(naam))
        {
            main.getDataConfig().set(naam, p.getName());
            main.getDataConfig().set(rank, "/");
            try {
                main.getDataConfig().save(main.getDataFile());
            } catch (IOException e) {
                e.printStackTrace();
                // If saving fails, the new values stay in memory only and the reload is skipped.
                return;
            }
            // Reloads the file after saving so the in-memory config matches what is on disk.
            main.loadYaml(main.getDataFile(), main.getDataConfig());
        }
    }

    public JoinEvent(Main main) {
        this.main = main;
    }

}
