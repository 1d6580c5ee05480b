/*
 * Keeps one registry per config scope, each a static map from a caller-given id to a loaded Cnfg,
 * and handles loading, lookup, saving, reloading, migrating and unloading for them. Each load
 * builds a Cnfg, attaches the schema, and registers it only when loadOrCreate reports success; on
 * failure the caller gets null and the map is unchanged. Client and common loads keep the first
 * instance for an id, while server loads replace it. The first server load hooks the
 * server-stopping event, which then unloads every server config.
 */
package dev.prirebex.es.api.cnfg;

import dev.prirebex.es.ES;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

public class CnfgManager {
    private static final Map<String, Cnfg> clientCnfgs = new HashMap<>();
    private static final Map<String, Cnfg> commonCnfgs = new HashMap<>();
    private static final Map<String, Cnfg> serverCnfgs = new HashMap<>();

    private static boolean serverEventsRegistered = false;

    // ===== CLIENT CONFIG =====

    public static Cnfg loadClientCnfg(String id, String relativePath, CnfgBuilder schema) {
        // On a dedicated server the client config is neither created nor registered and null is
        // returned, so callers must handle null here as well as on load failure.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.SERVER) {
            ES.LOGGER.warn("Skipping CLIENT cnfg '{}' - not applicable on a dedicated server", id);
            return null;
        }

        // A second load with a known id returns the cached instance; the new path and schema are
        // ignored and the file is not read again.
        if (clientCnfgs.containsKey(id)) {
            ES.LOGGER.warn("Client cnfg '{}' is already loaded, returning existing instance", id);
            return clientCnfgs.get(id);
        }

        ES.LOGGER.info("Loading CLIENT cnfg: {}", id);
        Cnfg cnfg = new Cnfg(relativePath, CnfgType.CLIENT);
        cnfg.setSchema(schema);

        if (cnfg.loadOrCreate()) {
            clientCnfgs.put(id, cnfg);
            ES.LOGGER.info("Loaded CLIENT cnfg: {} at {}", id, cnfg.getFilePath());
            return cnfg;
        }

        ES.LOGGER.error("Failed to load CLIENT cnfg: {}", id);
        return null;
    }

    // ===== COMMON CONFIG =====

    public static Cnfg loadCommonCnfg(String id, String relativePath, CnfgBuilder schema) {
        if (commonCnfgs.containsKey(id)) {
            ES.LOGGER.warn("Common cnfg '{}' is already loaded, returning existing instance", id);
            return commonCnfgs.get(id);
        }

        ES.LOGGER.info("Loading COMMON cnfg: {}", id);
        Cnfg cnfg = new Cnfg(relativePath, CnfgType.COMMON);
        cnfg.setSchema(schema);

        if (cnfg.loadOrCreate()) {
            commonCnfgs.put(id, cnfg);
            ES.LOGGER.info("Loaded COMMON cnfg: {} at {}", id, cnfg.getFilePath());
            return cnfg;
        }

        ES.LOGGER.error("Failed to load COMMON cnfg: {}", id);
        return null;
    }

    // ===== SERVER CONFIG - By MinecraftServer =====

    public static Cnfg loadServerCnfg(String id, String relativePath, CnfgBuilder schema, MinecraftServer server) {
        // Unlike client and common configs, an existing server config under this id is stopped and
        // dropped first, so each call yields a fresh instance built for the given server.
        if (serverCnfgs.containsKey(id)) {
            ES.LOGGER.warn("Server cnfg '{}' is already loaded, unloading old instance...", id);
            unloadServerCnfg(id);
        }

        ES.LOGGER.info("Loading SERVER cnfg for world: {}", id);

        // Registered before loading, so the stop hook is in place even if this load fails.
        registerServerEventsOnce();

        Cnfg cnfg = new Cnfg(relativePath, server);
        cnfg.setSchema(schema);

        if (cnfg.loadOrCreate()) {
            serverCnfgs.put(id, cnfg);
            ES.LOGGER.info("Loaded SERVER cnfg: {} at {}", id, cnfg.getFilePath());
            return cnfg;
        }

        ES.LOGGER.error("Failed to load SERVER cnfg: {}", id);
        return null;
    }

    // ===== SERVER CONFIG - By World Path =====

    public static Cnfg loadServerCnfg(String id, String relativePath, CnfgBuilder schema, Path worldPath) {
        // Same replace-then-load flow as the MinecraftServer overload; only the Cnfg constructor
        // differs, taking a world directory instead.
        if (serverCnfgs.containsKey(id)) {
            ES.LOGGER.warn("Server cnfg '{}' is already loaded, unloading old instance...", id);
            unloadServerCnfg(id);
        }

        ES.LOGGER.info("Loading SERVER cnfg for world: {}", id);

        // Register event listeners only once
        registerServerEventsOnce();

        Cnfg cnfg = new Cnfg(relativePath, worldPath);
        cnfg.setSchema(schema);

        if (cnfg.loadOrCreate()) {
            serverCnfgs.put(id, cnfg);
            ES.LOGGER.info("Loaded SERVER cnfg: {} at {}", id, cnfg.getFilePath());
            return cnfg;
        }

        ES.LOGGER.error("Failed to load SERVER cnfg: {}", id);
        return null;
    }

    // ===== UNLOADING =====

    public static void unloadServerCnfg(String id) {
        // remove returns null for an unknown id, which makes this a no-op; otherwise the watcher
        // is stopped before the instance is dropped.
        Cnfg cnfg = serverCnfgs.remove(id);
        if (cnfg != null) {
            cnfg.stopWatching();
            ES.LOGGER.info("Unloaded SERVER cnfg: {}", id);
        }
    }

    public static void unloadServerCnfgs() {
        ES.LOGGER.info("Unloading {} SERVER cnfg(s)...", serverCnfgs.size());

        // Iterates over a copy because unloadServerCnfg removes from serverCnfgs, which would
        // break a live key-set iteration with ConcurrentModificationException.
        for (String id : new HashMap<>(serverCnfgs).keySet()) {
            unloadServerCnfg(id);
        }
    }

    // ===== RETRIEVAL =====

    public static Cnfg getClientCnfg(String id) {
        return clientCnfgs.get(id);
    }

    public static Cnfg getCommonCnfg(String id) {
        return commonCnfgs.get(id);
    }

    public static Cnfg getServerCnfg(String id) {
        return serverCnfgs.get(id);
    }

    // ===== BATCH OPERATIONS =====

    public static void saveAll() {
        ES.LOGGER.info("Saving all Cnfgs...");
        // Writes every registered instance, in the order client, common, server.
        clientCnfgs.values().forEach(Cnfg::write);
        commonCnfgs.values().forEach(Cnfg::write);
        serverCnfgs.values().forEach(Cnfg::write);
        ES.LOGGER.info("All Cnfgs saved");
    }

    public static void reloadAll() {
        ES.LOGGER.info("Reloading all Cnfgs...");
        // Reads each registered config back in the same scope order; configs that failed to load
        // were never registered and are not retried here.
        clientCnfgs.values().forEach(Cnfg::read);
        commonCnfgs.values().forEach(Cnfg::read);
        serverCnfgs.values().forEach(Cnfg::read);
        ES.LOGGER.info("All Cnfgs reloaded");
    }

    // ===== MIGRATION =====

    public static void migrateClientCnfg(String cnfgID, CnfgMigrator migrator) {
        Cnfg cnfg = clientCnfgs.get(cnfgID);
        if (cnfg != null) {
            // The migrator changes the in-memory config and the result is written straight away;
            // an unknown id skips both.
            migrator.migrate(cnfg);
            cnfg.write();
        }
    }

    public static void migrateCommonCnfg(String cnfgID, CnfgMigrator migrator) {
        Cnfg cnfg = commonCnfgs.get(cnfgID);
        if (cnfg != null) {
            migrator.migrate(cnfg);
            cnfg.write();
        }
    }

    public static void migrateServerCnfg(String cnfgID, CnfgMigrator migrator) {
        Cnfg cnfg = serverCnfgs.get(cnfgID);
        if (cnfg != null) {
            migrator.migrate(cnfg);
            cnfg.write();
        }
    }

    // ===== INTERNAL =====

    private static void registerServerEventsOnce() {
        // The flag is never reset, so the stopping listener is added at most once, however many
        // server configs are loaded.
        if (serverEventsRegistered) {
            return;
        }

        // Server stopping - auto unload all server cnfgs
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // Unloading empties serverCnfgs, so server configs must be loaded again for the next
            // server.
            ES.LOGGER.info("Server stopping - unloading server cnfgs...");
            unloadServerCnfgs();
        });

        serverEventsRegistered = true;
        ES.LOGGER.debug("Registered server lifecycle events for cnfg management");
    }

    // ===== FUNCTIONAL INTERFACES =====

    @FunctionalInterface
    public interface CnfgMigrator {
        /**
         * Receives the live registered instance; the manager writes it to file after this returns.
         */
        void migrate(Cnfg cnfg);
    }
}
