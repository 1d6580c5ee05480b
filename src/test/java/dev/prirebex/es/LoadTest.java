package dev.prirebex.es;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LoadTest {
    @BeforeAll
    static void start() throws Exception {
        TestGame.client();
    }

    @Test
    void loadRegistersTheIconItemsAndLogsEachStep() {
        long items = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals("sies")).count();
        assertEquals(37, items);
        assertTrue(BuiltInRegistries.ITEM.containsKey(net.minecraft.resources.Identifier.parse("sies:web")));
        String console = TestGame.console();
        for (int step = 1; step <= 4; step++) assertTrue(console.contains("[" + step + "/4]"), "step " + step);
    }

    @Test
    void firstStartWritesTheConfigFiles() throws Exception {
        Path config = TestGame.gameDir().resolve("config/si/es");
        String general = Files.readString(config.resolve("general.cnfg"));
        assertTrue(general.contains("# ---------------------------------------------------------------"));
        assertTrue(general.contains("debug_enabled: false"));
        assertTrue(Files.exists(config.resolve("ui.cnfg")));
    }
}
