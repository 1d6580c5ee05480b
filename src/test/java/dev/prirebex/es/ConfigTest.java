/*
 * Writes edited general.cnfg and modpack.cnfg before the game starts. It then checks that valid
 * values are used, that an unparsable or inexact value is reported and corrected, that missing
 * keys are written back with their comments, and that debug logging follows debug_enabled,
 * including after a file edit is picked up without an explicit reload.
 */
package dev.prirebex.es;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirebex.es.api.v0.logger.Logger;
import dev.prirebex.es.api.v0.placeholder.PlaceholderResolver;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A modpack author's edited general.cnfg and modpack.cnfg, in place before the game starts. */
class ConfigTest {
    private static Path general;

    @BeforeAll
    static void start() throws Exception {
        // Written before client() starts the game, so the first load reads these contents. "maybe"
        // is not a boolean, and 1 is written without the decimal point the float key expects.
        general = TestGame.writeConfig("si/es/general.cnfg", """
                debug_enabled: true
                prefix: "<red>[Pack]</red> "
                enable_sound_feedback: maybe
                sound_feedback_click_volume: 1
                """);
        TestGame.writeConfig("si/es/modpack.cnfg", """
                modpack_name: "Sky Pack"
                modpack_version: "1.2"
                modpack_author: "Ann"
                """);
        TestGame.client();
    }

    @Test
    void editedValuesAreUsed() {
        assertTrue(TestGame.console().contains("[DEBUG] (from dev.prirebex.es.ES.commonSetup) Debug mode is ENABLED!"));
        assertEquals("<red>[Pack]</red> ", Cnfg.ES_COMMON_CNFG.getString(Cnfg.ES_MOD_PREFIX));
        assertEquals("Sky Pack 1.2 by Ann",
                PlaceholderResolver.INSTANCE.resolve("%modpack_name% %modpack_version% by %modpack_author%"));
    }

    @Test
    void wrongValuesAreCorrectedAndMissingKeysWrittenBack() throws Exception {
        String console = TestGame.console();
        // The unparsable "maybe" is reported, and the key reads true as its fallback.
        assertTrue(console.contains("Cnfg key 'enable_sound_feedback' has value 'maybe' which could not be parsed"));
        assertTrue(Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_SOUND_FEEDBACK));
        // "1" is reported as an inexact match but still read as 1.0, and the file is rewritten as
        // 1.0.
        assertTrue(console.contains("Cnfg key 'sound_feedback_click_volume' has value '1' which does not exactly match"));
        assertEquals(1f, Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_CLICK_VOLUME));
        String file = Files.readString(general);
        assertTrue(file.contains("\nenable_sound_feedback: true\n"));
        assertTrue(file.contains("\nsound_feedback_click_volume: 1.0\n"));
        // A key the author left out is written back together with its comment line.
        assertTrue(file.contains("# What pitch the fail sound should have.\nsound_feedback_fail_pitch: 0.1\n"));
        assertTrue(file.contains("Whether the debug mode should be enabled"));
    }

    @Test
    void debugLinesReachTheConsoleOnlyWhileDebugIsOn() throws Exception {
        new Logger("othermod").debug("othermod debug line");
        // Another mod's Logger prints its debug line, with a "(from ...)" caller tag, while debug
        // is on.
        assertTrue(TestGame.console().matches("(?s).*\\[DEBUG] \\(from [^)]*\\) othermod debug line.*"));

        // Only the file is changed; no reload is called here.
        Files.writeString(general, Files.readString(general).replace("debug_enabled: true", "debug_enabled: false"));
        // Waits until the file watcher has reloaded the config and debug reads false.
        TestGame.await(() -> !Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.DEBUG_ENABLED));
        ES.LOGGER.debug("debug line while off");
        assertFalse(TestGame.console().contains("debug line while off"));
    }
}
