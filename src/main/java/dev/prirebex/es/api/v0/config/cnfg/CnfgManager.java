package dev.prirebex.es.api.v0.config.cnfg;

import dev.prirebex.es.ES;
import dev.prirebex.es.api.v0.constant.CnfgType;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * Central manager for all ES cnfgs.
 * <p>
 * Cnfg instances are registered here by identifier for centralized
 * management. Server-side Cnfgs are automatically cleaned up when the
 * server stops.
 */
public class CnfgManager {

    /**
     * Each side keeps its own id namespace, so the same id may exist in client, common and server
     * at once. These are plain HashMaps with no locking, so loading, unloading and lookup have to
     * stay on one thread.
     */
    private static final Map<String, Cnfg> clientCnfgs = new HashMap<>();
    private static final Map<String, Cnfg> commonCnfgs = new HashMap<>();
    private static final Map<String, Cnfg> serverCnfgs = new HashMap<>();

    private static boolean serverEventsRegistered = false;

    // =================================================================
    // Cnfg Loading
    // =================================================================

    /**
     * Loads a CLIENT cnfg.
     * <p>
     * Automatically skips loading on dedicated servers.
     *
     * @param id the identifier for this cnfg
     * @param relativePath relative path from cnfg folder
     * @param schema the schema definition
     * @return the Cnfg instance, or null if loading failed or skipped
     */
    public static Cnfg loadClientCnfg(String id, String relativePath, CnfgBuilder schema) {
        // Skip on dedicated server
        if (FMLEnvironment.getDist() == Dist.DEDICATED_SERVER) {
            // Returns null here, so callers on a dedicated server get no instance and must
            // null-check.
            ES.LOGGER.warn("Skipping CLIENT cnfg '{}' - not applicable on a dedicated server", id);
            return null;
        }

        // A repeated id returns the first instance. The relativePath and schema passed in this
        // call are ignored.
        if (clientCnfgs.containsKey(id)) {
            ES.LOGGER.warn("Client cnfg '{}' is already loaded, returning existing instance", id);
            return clientCnfgs.get(id);
        }

        ES.LOGGER.info("Loading CLIENT cnfg: {}", id);

        Cnfg cnfg = new Cnfg(relativePath, CnfgType.CLIENT);
        cnfg.setSchema(schema);

        // Only a successful load is registered. After a failure, a later call with the same id
        // tries to load again.
        if (cnfg.loadOrCreate()) {
            clientCnfgs.put(id, cnfg);
            ES.LOGGER.info("Loaded CLIENT cnfg: {} at {}", id, cnfg.getFilePath());
            return cnfg;
        } else {
            ES.LOGGER.error("Failed to load CLIENT cnfg: {}", id);
            return null;
        }
    }

    /**
     * Loads a COMMON cnfg.
     *
     * @param id the identifier for this cnfg
     * @param relativePath relative path from cnfg folder
     * @param schema the schema definition
     * @return the Cnfg instance, or null if loading failed
     */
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
        } else {
            ES.LOGGER.error("Failed to load COMMON cnfg: {}", id);
            return null;
        }
    }

    /**
     * Loads a SERVER cnfg for a specific world.
     * <p>
     * If a cnfg with this identifier is already loaded, it is unloaded and
     * replaced with a new instance. Automatically cleaned up when the server stops.
     *
     * @param id the identifier for this cnfg
     * @param relativePath relative path from world's cnfg folder
     * @param schema the schema definition
     * @param server the MinecraftServer instance
     * @return the Cnfg instance, or null if loading failed
     */
    public static Cnfg loadServerCnfg(String id, String relativePath, CnfgBuilder schema, MinecraftServer server) {
        // Unlike client and common cnfgs, a repeated server id replaces the old instance. The old
        // one is removed and stops watching before the new file loads, so if the new load fails,
        // the id is left with no entry.
        if (serverCnfgs.containsKey(id)) {
            ES.LOGGER.warn("Server cnfg '{}' is already loaded, unloading old instance...", id);
            unloadServerCnfg(id);
        }

        // Stop handling is registered before the load is attempted, so it is in place even if this
        // load fails.
        ES.LOGGER.info("Loading SERVER cnfg for world: {}", id);

        // Register server lifecycle events (only once)
        registerServerEventsOnce();

        Cnfg cnfg = new Cnfg(relativePath, server);
        cnfg.setSchema(schema);

        if (cnfg.loadOrCreate()) {
            serverCnfgs.put(id, cnfg);
            ES.LOGGER.info("Loaded SERVER cnfg: {} at {}", id, cnfg.getFilePath());
            return cnfg;
        } else {
            ES.LOGGER.error("Failed to load SERVER cnfg: {}", id);
            return null;
        }
    }

    /**
     * Loads a SERVER cnfg for a specific world (using path directly).
     * <p>
     * Automatically cleaned up when the server stops.
     *
     * @param id the identifier for this cnfg
     * @param relativePath relative path from world's cnfg folder
     * @param schema the schema definition
     * @param worldPath the world folder
     * @return the Cnfg instance, or null if loading failed
     */
    public static Cnfg loadServerCnfg(String id, String relativePath, CnfgBuilder schema, Path worldPath) {
        if (serverCnfgs.containsKey(id)) {
            ES.LOGGER.warn("Server cnfg '{}' is already loaded, unloading old instance...", id);
            unloadServerCnfg(id);
        }

        ES.LOGGER.info("Loading SERVER cnfg for world: {}", id);

        // Same one-time registration as the MinecraftServer overload, so mixing both overloads
        // still adds only one listener.
        registerServerEventsOnce();

        Cnfg cnfg = new Cnfg(relativePath, worldPath);
        cnfg.setSchema(schema);

        if (cnfg.loadOrCreate()) {
            serverCnfgs.put(id, cnfg);
            ES.LOGGER.info("Loaded SERVER cnfg: {} at {}", id, cnfg.getFilePath());
            return cnfg;
        } else {
            ES.LOGGER.error("Failed to load SERVER cnfg: {}", id);
            return null;
        }
    }

    // =================================================================
    // Cnfg Unloading
    // =================================================================

    /**
     * Unloads a SERVER cnfg and stops watching it.
     * <p>
     * Automatically called when the server stops.
     * Can be called manually if needed.
     *
     * @param id the identifier
     */
    public static void unloadServerCnfg(String id) {
        // The entry is removed before stopWatching, so getServerCnfg no longer returns it. An
        // unknown id does nothing.
        Cnfg cnfg = serverCnfgs.remove(id);
        if (cnfg != null) {
            cnfg.stopWatching();
            ES.LOGGER.info("Unloaded SERVER cnfg: {}", id);
        }
    }

    /**
     * Unloads all SERVER cnfgs.
     * <p>
     * Called automatically when the server stops. Can be called manually if needed.
     */
    public static void unloadServerCnfgs() {
        // The count is taken before any removal. It reports how many entries this call will
        // unload.
        ES.LOGGER.info("Unloading {} SERVER cnfg(s)...", serverCnfgs.size());

        // unloadServerCnfg removes entries from serverCnfgs, so the loop runs over a copy.
        // Removing while iterating the live keySet would throw ConcurrentModificationException.
        for (String id : new HashMap<>(serverCnfgs).keySet()) {
            unloadServerCnfg(id);
        }
    }

    // =================================================================
    // Cnfg Retrieval
    // =================================================================

    /**
     * Gets a CLIENT cnfg by identifier.
     *
     * @param id the identifier
     * @return the Cnfg instance, or null if not found
     */
    public static Cnfg getClientCnfg(String id) {
        return clientCnfgs.get(id);
    }

    /**
     * Gets a COMMON cnfg by identifier.
     *
     * @param id the identifier
     * @return the Cnfg instance, or null if not found
     */
    public static Cnfg getCommonCnfg(String id) {
        return commonCnfgs.get(id);
    }

    /**
     * Gets a SERVER cnfg by identifier.
     *
     * @param id the identifier
     * @return the Cnfg instance, or null if not found
     */
    public static Cnfg getServerCnfg(String id) {
        return serverCnfgs.get(id);
    }

    // =================================================================
    // File Operations (Batch)
    // =================================================================

    /**
     * Saves all loaded cnfgs.
     */
    public static void saveAll() {
        ES.LOGGER.info("Saving all Cnfgs...");

        clientCnfgs.values().forEach(Cnfg::write);
        commonCnfgs.values().forEach(Cnfg::write);
        serverCnfgs.values().forEach(Cnfg::write);

        ES.LOGGER.info("All Cnfgs saved");
    }

    /**
     * Reloads all loaded cnfgs from disk.
     */
    public static void reloadAll() {
        ES.LOGGER.info("Reloading all Cnfgs...");

        // Instances are re-read in place and stay registered under the same ids, so references
        // held by callers stay valid.
        clientCnfgs.values().forEach(Cnfg::read);
        commonCnfgs.values().forEach(Cnfg::read);
        serverCnfgs.values().forEach(Cnfg::read);

        ES.LOGGER.info("All Cnfgs reloaded");
    }

    // =================================================================
    // Migration Support
    // =================================================================

    /**
     * Migrates a CLIENT cnfg.
     *
     * @param cnfgID the cnfg identifier
     * @param migrator migration function
     */
    public static void migrateClientCnfg(String cnfgID, CnfgMigrator migrator) {
        Cnfg cnfg = clientCnfgs.get(cnfgID);
        if (cnfg != null) {
            // The migrator changes the in-memory instance, and write persists the result right
            // away. An id that is not loaded is skipped silently, with no migration and no write.
            migrator.migrate(cnfg);
            cnfg.write();
        }
    }

    /**
     * Migrates a COMMON cnfg.
     *
     * @param cnfgID the cnfg identifier
     * @param migrator migration function
     */
    public static void migrateCommonCnfg(String cnfgID, CnfgMigrator migrator) {
        Cnfg cnfg = commonCnfgs.get(cnfgID);
        if (cnfg != null) {
            migrator.migrate(cnfg);
            cnfg.write();
        }
    }

    /**
     * Migrates a SERVER cnfg.
     *
     * @param cnfgID the cnfg identifier
     * @param migrator migration function
     */
    public static void migrateServerCnfg(String cnfgID, CnfgMigrator migrator) {
        Cnfg cnfg = serverCnfgs.get(cnfgID);
        if (cnfg != null) {
            migrator.migrate(cnfg);
            cnfg.write();
        }
    }

    /**
     * Functional interface for migration logic.
     */
    @FunctionalInterface
    public interface CnfgMigrator {
        void migrate(Cnfg cnfg);
    }

    // =================================================================
    // Internal Methods
    // =================================================================

    /**
     * Registers server lifecycle events once.
     */
    private static void registerServerEventsOnce() {
        // Each addListener call adds another listener. Without this flag, every server cnfg load
        // would stack one more stop handler. The flag is never reset, so one listener serves every
        // later server stop in the same process.
        if (serverEventsRegistered) {
            return;
        }

        // The typed lambda parameter is what tells the event bus which event class to deliver.
        NeoForge.EVENT_BUS.addListener((ServerStoppingEvent event) -> {
            ES.LOGGER.info("Server stopping - unloading server cnfgs...");
            unloadServerCnfgs();
        });

        serverEventsRegistered = true;
        ES.LOGGER.debug("Registered server lifecycle events for cnfg management");
    }
}
