// Stand-in for MinetopiaSDB's PlayerManager: each player's city colour.
package nl.minetopiasdb.api.playerdata;

import java.util.*;

public class PlayerManager
{
    private static final PlayerManager instance = new PlayerManager();
    private final Map<UUID, PlayerData> players = new HashMap<>();

    public static PlayerManager getInstance() { return instance; }

    public PlayerData getOnlinePlayer(UUID uuid) { return players.computeIfAbsent(uuid, id -> new PlayerData()); }

    public static class PlayerData
    {
        private String citycolor = "";

        public String getCitycolor() { return citycolor; }

        public void setCitycolor(String citycolor) { this.citycolor = citycolor; }
    }
}
