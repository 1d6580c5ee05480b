/*
 * Exercises the config API and the world log file on one dedicated server, run in a fixed order.
 * First it checks that client configs are skipped on a dedicated server. Next it shows a server
 * config in the world folder being loaded against a schema, rewritten with comments and defaults,
 * migrated, reloaded, saved and refused when broken. The last test writes log lines and then stops
 * the server, after which the server configs and the audience are gone.
 */
package dev.prirebex.es;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirebex.es.api.v0.config.cnfg.Cnfg;
import dev.prirebex.es.api.v0.config.cnfg.CnfgBuilder;
import dev.prirebex.es.api.v0.config.cnfg.CnfgKey;
import dev.prirebex.es.api.v0.config.cnfg.CnfgManager;
import dev.prirebex.es.api.v0.constant.CnfgType;
import dev.prirebex.es.ui.UiCnfg;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.server.dedicated.DedicatedServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A dedicated server: started once, stopped by the last test. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ServerTest {
    /**
     * The file spells the value "hard" in lower case; it is read as HARD and written back in upper
     * case.
     */
    enum Mode { EASY, HARD }

    static final CnfgKey<String> GREETING = CnfgKey.ofString("greeting", "Welcome");
    static final CnfgKey<Float> RATE = CnfgKey.ofFloat("rate", 0.5f);
    static final CnfgKey<Short> RADIUS = CnfgKey.ofShort("radius", (short) 8);
    static final CnfgKey<List<String>> WORLDS = CnfgKey.ofList("worlds", List.of("overworld"));
    static final CnfgKey<Map<String, Object>> COSTS = CnfgKey.ofMap("costs",
            CnfgBuilder.mapBuilder().put("home", 5).put("warp", "free").build());

    private static DedicatedServer server;

    @BeforeAll
    static void start() throws Exception {
        TestGame.dedicatedServer();
        server = new DedicatedServer(TestGame.gameDir());
        server.start();
    }

    @Test
    @Order(1)
    void dedicatedServerLoadsNoClientConfig() throws Exception {
        Path config = TestGame.gameDir().resolve("config");
        // No client UI config is loaded and none is written.
        assertNull(UiCnfg.ES_UI_CLIENT_CNFG);
        assertFalse(Files.exists(config.resolve("si/es/ui.cnfg")));
        // Client configs return null here and log that they were skipped.
        assertNull(CnfgManager.loadClientCnfg("othermod_client", "othermod/client.cnfg", new CnfgBuilder().defineBoolean("on", true)));
        assertTrue(TestGame.console().contains("Skipping CLIENT cnfg 'othermod_client'"));
        assertFalse(Files.exists(config.resolve("othermod/client.cnfg")));
    }

    @Test
    @Order(2)
    void anotherModKeepsServerConfigsInTheWorld() throws Exception {
        Path file = TestGame.gameDir().resolve("world/othermod/homes.cnfg");
        Files.createDirectories(file.getParent());
        // Only greeting, mode and radius are given; the other schema keys must come from defaults.
        Files.writeString(file, "greeting: \"Hi\"\nmode: hard\nradius: 12\n");
        CnfgBuilder schema = new CnfgBuilder()
                .defineString(GREETING.key(), GREETING.defaultValue())
                .withComment(GREETING, "Shown on join")
                .defineEnum("mode", Mode.class, Mode.EASY)
                .defineFloat(RATE.key(), RATE.defaultValue())
                .define(RADIUS, (short) 1, (short) 64)
                .defineStringList(WORLDS.key(), WORLDS.defaultValue())
                .defineMap(COSTS.key(), COSTS.defaultValue());
        // The relative path resolves under the world folder, as the next line checks.
        Cnfg homes = CnfgManager.loadServerCnfg("othermod_homes", "othermod/homes.cnfg", schema, server);
        assertEquals(file, homes.getFilePath());
        assertEquals("Hi", homes.getString(GREETING));
        // Not in the file, so this is the key's default.
        assertEquals(0.5f, homes.getFloat(RATE));
        assertEquals(List.of("overworld"), homes.getStringList(WORLDS));
        assertEquals("free", homes.getMap(COSTS).get("warp"));
        String text = Files.readString(file);
        // Loading rewrites the file with comments, the normalized enum and every schema key.
        assertTrue(text.contains("# Shown on join\ngreeting: \"Hi\"\n") && text.contains("\nmode: HARD\n"), text);
        // 12 lies within the range 1 to 64, so it is kept as written.
        assertTrue(text.contains("# Available values: EASY, HARD\n") && text.contains("\nradius: 12\n"));
        assertTrue(text.contains("\ncosts: {home: 5, warp: \"free\"}\n"));

        // The migration changes a value and writes it to the file.
        CnfgManager.migrateServerCnfg("othermod_homes", cnfg -> cnfg.set(RATE.key(), 2.5f));
        assertTrue(Files.readString(file).contains("\nrate: 2.5\n"));

        // After an outside edit, reloadAll updates the same Cnfg object that the test already
        // holds.
        Files.writeString(file, Files.readString(file).replace("\"Hi\"", "\"Hi there\""));
        CnfgManager.reloadAll();
        assertEquals("Hi there", homes.getString(GREETING));
        // saveAll writes the in-memory values back, so it recreates the deleted file.
        Files.delete(file);
        CnfgManager.saveAll();
        assertTrue(Files.readString(file).contains("greeting: \"Hi there\""));

        Path broken = TestGame.gameDir().resolve("world/othermod/broken.cnfg");
        // The list has no closing bracket.
        Files.writeString(broken, "worlds: [\"overworld\"\n");
        // Loading the broken file returns null and leaves the file untouched.
        assertNull(CnfgManager.loadServerCnfg("othermod_broken", "othermod/broken.cnfg", schema, server));
        assertTrue(TestGame.console().contains("Failed to load SERVER cnfg: othermod_broken"));
        assertEquals("worlds: [\"overworld\"\n", Files.readString(broken));

        // The subdirectory goes between the world folder and the mod path, and it is reset in
        // finally so later loads use the plain world folder.
        CnfgType.setServerConfigSubdirectory("serverconfig");
        try {
            Cnfg other = CnfgManager.loadServerCnfg("othermod_other", "othermod/other.cnfg", new CnfgBuilder().defineBoolean("on", true), server);
            assertEquals(TestGame.gameDir().resolve("world/serverconfig/othermod/other.cnfg"), other.getFilePath());
            assertTrue(Files.exists(other.getFilePath()));
        } finally {
            CnfgType.setServerConfigSubdirectory("");
        }
    }

    @Test
    @Order(3)
    void serverLifeKeepsTheWorldFileLog() throws Exception {
        assertNotNull(ES.adventure);
        ES.LOGGER.info("an info line");
        ES.LOGGER.warn("a warn line");
        ES.LOGGER.error("an error line");
        // Debug lines stay out of the console but do reach the file, marked "(from ".
        ES.LOGGER.debug("a debug line");
        assertFalse(TestGame.console().contains("a debug line"));
        Path log;
        try (Stream<Path> files = Files.list(TestGame.gameDir().resolve("world/si/es/logs"))) {
            log = files.findFirst().orElseThrow();
        }
        // One log file per server start, named with two-digit, two-digit and four-digit fields
        // followed by a time.
        assertTrue(log.getFileName().toString().matches("sies-log-\\d\\d\\.\\d\\d\\.\\d{4}_\\d\\d-\\d\\d-\\d\\d\\.log"));
        String text = Files.readString(log);
        for (String line : List.of("[INFO] an info line", "[WARN] a warn line", "[ERROR] an error line", "[DEBUG] (from ")) {
            assertTrue(text.contains(line), line);
        }

        server.stopServer();
        // Stopping the server clears the audience, ends the log with a closing line and drops
        // every server config loaded above.
        assertNull(ES.adventure);
        List<String> lines = Files.readAllLines(log);
        assertTrue(lines.get(lines.size() - 1).contains("[INFO] Log file closed at "));
        assertNull(CnfgManager.getServerCnfg("othermod_homes"));
        assertNull(CnfgManager.getServerCnfg("othermod_other"));
    }
}
