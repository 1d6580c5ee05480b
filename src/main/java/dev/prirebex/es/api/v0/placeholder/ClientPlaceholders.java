/*
 * Registers client-only suppliers into the shared PlaceholderResolver singleton; each supplier
 * reads live state from Minecraft.getInstance() only when a resolve pass meets its token. When the
 * player, level, connection or server a value needs is missing, most suppliers return an empty
 * string, and tps returns "N/A". Several values branch on whether an integrated (singleplayer)
 * server is running, which chooses between reading local world data and reading the network
 * connection. registerClient should run once: the resolver rejects each key it already holds with
 * a warning.
 */
package dev.prirebex.es.api.v0.placeholder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

/**
 * Client-side placeholders.
 * These require access to Minecraft's client APIs and should only be loaded on the client.
 */
@SuppressWarnings("StaticMethodOnlyUsedInOneClass")
public class ClientPlaceholders {

    /**
     * The keys here and the common keys registered by Placeholders share one registry, so a name
     * used in both is kept only from whichever registration ran first.
     */
    public static void registerClient() {
        PlaceholderResolver resolver = PlaceholderResolver.INSTANCE;
        resolver.register("player_name", ClientPlaceholders::resolvePlayerName);
        resolver.register("gamemode", ClientPlaceholders::resolveGamemode);
        resolver.register("ping", ClientPlaceholders::resolvePing);
        resolver.register("coordinate_x", ClientPlaceholders::resolveCoordX);
        resolver.register("coordinate_y", ClientPlaceholders::resolveCoordY);
        resolver.register("coordinate_z", ClientPlaceholders::resolveCoordZ);
        resolver.register("world_name", ClientPlaceholders::resolveWorldName);
        resolver.register("server_name", ClientPlaceholders::resolveServerName);
        resolver.register("connection_name", ClientPlaceholders::resolveConnectionName);
        resolver.register("connection_type", ClientPlaceholders::resolveConnectionType);
        resolver.register("difficulty", ClientPlaceholders::resolveDifficulty);
        resolver.register("biome", ClientPlaceholders::resolveBiome);
        resolver.register("dimension", ClientPlaceholders::resolveDimension);
        resolver.register("player_count", ClientPlaceholders::resolvePlayerCount);
        resolver.register("time", ClientPlaceholders::resolveIngameTime);
        resolver.register("tps", ClientPlaceholders::resolveTps);
        // Inline supplier returning the client's current frame-rate counter as a decimal string.
        resolver.register("fps", () -> String.valueOf(Minecraft.getInstance().getFps()));
    }

    // constants

    private static final String DEFAULT_SERVER_NAME = "Minecraft Server";

    // time offsets for ticks to mc time
    private static final long TICKS_PER_DAY = 24000L;
    /**
     * Hours are whole thousands of ticks into the shifted day, e.g. 13500 ticks gives hour 13.
     */
    private static final long TICKS_PER_HOUR = 1000L; // 1hr = 1000 ticks
    private static final long TICKS_PER_MINUTE = 16L; // 1000 ticks / 60 min = 16.67 ticks/min

    // helpers

    private static Player getPlayer() {
        return Minecraft.getInstance().player;
    }

    // resolvers

    private static String resolvePlayerName() {
        Player player = getPlayer();
        return player != null ? player.getName().getString() : "";
    }

    private static String resolveGamemode() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.gameMode == null) {
            return "";
        }
        // GameType names come back lower-case, so formatEnumName turns "survival" into "Survival".
        return formatEnumName(mc.gameMode.getPlayerMode().getName());
    }

    private static String resolvePing() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) {
            return "";
        }

        // A singleplayer world reports a fixed "0" without looking up the connection's player
        // info.
        if (mc.hasSingleplayerServer()) {
            return "0";
        }

        ClientPacketListener conn = mc.getConnection();
        if (conn == null) {
            return "";
        }

        // Latency comes from the tab-list entry found by the local player's profile id; if the tab
        // list has no entry for that id yet, the result is empty.
        PlayerInfo info = conn.getPlayerInfo(mc.player.getGameProfile().id());
        return info != null ? String.valueOf(info.getLatency()) : "";
    }

    private static String resolveCoordX() {
        Player player = getPlayer();
        // Math.floor comes before the int cast so that negative positions round down, e.g. -0.5
        // gives -1, where a plain cast would give 0.
        return player != null ? String.valueOf((int) Math.floor(player.getX())) : "";
    }

    private static String resolveCoordY() {
        Player player = getPlayer();
        return player != null ? String.valueOf((int) Math.floor(player.getY())) : "";
    }

    private static String resolveCoordZ() {
        Player player = getPlayer();
        return player != null ? String.valueOf((int) Math.floor(player.getZ())) : "";
    }

    private static String resolveWorldName() {
        Minecraft mc = Minecraft.getInstance();
        // Only an integrated server has local world data; on a remote server this returns an empty
        // string.
        if (!mc.hasSingleplayerServer()) {
            return "";
        }

        // resolve name from world's data
        IntegratedServer server = mc.getSingleplayerServer();
        return server != null ? server.getWorldData().getLevelName() : "";
    }

    private static String resolveServerName() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.hasSingleplayerServer()) {
            return "";
        }

        ServerData current = mc.getCurrentServer();
        if (current == null) {
            return "";
        }

        // check saved servers list first
        String savedName = findSavedServerName(mc, current.ip);
        // A saved entry named with the default label counts as unnamed, so the lookup falls
        // through to the live entry's name and then to the address.
        if (savedName != null && !savedName.equals(DEFAULT_SERVER_NAME)) {
            return savedName;
        }

        if (current.name != null && !current.name.isEmpty() && !current.name.equals(DEFAULT_SERVER_NAME)) {
            return current.name;
        }

        // fallback to the server address
        return current.ip;
    }

    private static String resolveConnectionName() {
        Minecraft mc = Minecraft.getInstance();

        // For singleplayer the world's level name is used, otherwise the same name chain as
        // server_name.
        if (mc.hasSingleplayerServer()) {
            IntegratedServer server = mc.getSingleplayerServer();
            return server != null ? server.getWorldData().getLevelName() : "";
        }

        return resolveServerName();
    }

    private static String resolveConnectionType() {
        Minecraft mc = Minecraft.getInstance();

        if (mc.hasSingleplayerServer()) {
            IntegratedServer server = mc.getSingleplayerServer();
            // A singleplayer world opened to LAN reports "LAN" on the hosting client; a client
            // that joined such a world has no integrated server and reports "Multiplayer".
            if (server != null && server.isPublished()) {
                return "LAN";
            }
            return "Singleplayer";
        }

        return "Multiplayer";
    }

    private static String resolveDifficulty() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return "";
        }
        // The serialized difficulty name is lower-case, e.g. "normal", which becomes "Normal".
        return formatEnumName(mc.level.getDifficulty().getSerializedName());
    }

    private static String resolveBiome() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return "";
        }
        BlockPos pos = mc.player.blockPosition();
        // Yields the registered id string of the biome holder at the player's block position.
        return mc.level.getBiome(pos).getRegisteredName();
    }

    private static String resolveDimension() {
        Minecraft mc = Minecraft.getInstance();
        return mc.level == null ? "" : mc.level.dimensionTypeRegistration().getRegisteredName();
    }

    private static String resolvePlayerCount() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.hasSingleplayerServer()) {
            // Any integrated server reports "1", even when the world is opened to LAN and others
            // have joined.
            return "1";
        }

        ClientPacketListener conn = mc.getConnection();
        // Counts the entries in the connection's online player list.
        return conn != null ? String.valueOf(conn.getOnlinePlayers().size()) : "";
    }

    private static String resolveIngameTime() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            return "";
        }

        // tick 0 is 06:00, so shift by 6000 ticks
        long ticks = (mc.level.getDayTime() + 6000L) % TICKS_PER_DAY;
        // Example: day time 500 gives ticks 6500, so hours 6 and minutes 500*60/1000 = 30, i.e.
        // "06:30". Day time 18000 wraps to 0, i.e. "00:00".
        long hours = ticks / TICKS_PER_HOUR;
        long minutes = (ticks % TICKS_PER_HOUR) * 60L / TICKS_PER_HOUR;
        return String.format("%02d:%02d", hours, minutes);
    }

    private static String resolveTps() {
        Minecraft mc = Minecraft.getInstance();
        if (!mc.hasSingleplayerServer()) {
            return "N/A";
        }

        IntegratedServer server = mc.getSingleplayerServer();
        if (server == null) {
            return "N/A";
        }

        // calculate milliseconds per tick
        double mspt = server.getAverageTickTimeNanos() / 1_000_000.0D;
        // Zero tick time is treated as full speed; otherwise TPS is 1000 divided by ms per tick
        // and capped at 20, e.g. 100 ms gives 10.0 and 25 ms gives 40, shown as 20.0.
        double tps = (mspt == 0) ? 20.0D : Math.min(1000.0D / mspt, 20.0D);
        return String.format("%.1f", tps);
    }

    // helpers

    /**
     * Looks for a matching server in the player's server list to retrieve
     * a server name (if it has one).
     */
    private static String findSavedServerName(Minecraft mc, String address) {
        try {
            // A fresh ServerList is built and loaded on each call, so every server_name resolve
            // reads the saved list again.
            ServerList list = new ServerList(mc);
            list.load();

            for (int i = 0; i < list.size(); i++) {
                ServerData entry = list.get(i);
                // Addresses are compared case-insensitively, and the first match wins.
                if (entry.ip.equalsIgnoreCase(address)) {
                    return entry.name;
                }
            }
            // catch errors in general
        } catch (Throwable ignored) {
        }

        // Reached when nothing matches or when loading throws; the Throwable is swallowed and the
        // caller falls back to the live server entry.
        return null;
    }

    private static String formatEnumName(String raw) {
        if (raw == null || raw.isEmpty()) {
            return "";
        }
        String lower = raw.toLowerCase();
        return Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    }
}
