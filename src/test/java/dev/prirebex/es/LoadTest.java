/*
 * Starts the game once and checks what loading leaves behind: the mod's registered items, the
 * numbered load steps in the console, the config files written on first start, and placeholder
 * resolution, including registrations made by another mod.
 */
package dev.prirebex.es;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirebex.es.api.v0.placeholder.PlaceholderResolver;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.fml.loading.FMLLoader;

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
        // Counts only the registered items in the sies namespace.
        assertEquals(37, items);
        assertTrue(BuiltInRegistries.ITEM.containsKey(net.minecraft.resources.Identifier.parse("sies:web")));
        String console = TestGame.console();
        // Each of the four load steps is logged as "[n/4]".
        for (int step = 1; step <= 4; step++) assertTrue(console.contains("[" + step + "/4]"), "step " + step);
    }

    @Test
    void firstStartWritesTheConfigFiles() throws Exception {
        Path config = TestGame.gameDir().resolve("config/si/es");
        String general = Files.readString(config.resolve("general.cnfg"));
        // The first start writes the file with its divider line and the default debug_enabled:
        // false.
        assertTrue(general.contains("# ---------------------------------------------------------------"));
        assertTrue(general.contains("debug_enabled: false"));
        assertTrue(Files.exists(config.resolve("ui.cnfg")));
    }

    @Test
    void commonPlaceholdersAreResolved() {
        PlaceholderResolver resolver = PlaceholderResolver.INSTANCE;
        // An unknown placeholder such as %no_such% is left in the text as it is.
        assertEquals("Minecraft 26.2 NeoForge " + ES.VERSION + " " + FMLLoader.getCurrent().getVersionInfo().neoForgeVersion() + " %no_such%",
                resolver.resolve("Minecraft %game_version% %loader% %sies_version% %loader_version% %no_such%"));
        // The real time resolves to hh:mm:ss and each RAM figure to a whole number.
        assertTrue(resolver.resolve("%real_time% %ram_used%/%ram_max% %ram_percentage_used% %ram_percentage_unused%")
                .matches("\\d\\d:\\d\\d:\\d\\d \\d+/\\d+ \\d+ \\d+"));
    }

    @Test
    void anotherModRegistersItsPlaceholders() {
        PlaceholderResolver resolver = PlaceholderResolver.INSTANCE;
        resolver.register("testmod_gem", () -> "Ruby");
        resolver.register("testmod_gem", () -> "Opal");
        // The second registration under the same name does not replace the first, so "Ruby" is
        // kept.
        assertEquals("a Ruby", resolver.resolve("a %testmod_gem%"));
        resolver.unregister("testmod_gem");
        // Once unregistered, the token is no longer replaced.
        assertEquals("a %testmod_gem%", resolver.resolve("a %testmod_gem%"));

        resolver.register("testmod_broken", () -> { throw new IllegalStateException("broken"); });
        resolver.register("testmod_safe", () -> { throw new IllegalStateException("broken"); }, "n/a");
        // A supplier that throws resolves to an empty string, or to the fallback when one was
        // given at registration.
        assertEquals("[] [n/a]", resolver.resolve("[%testmod_broken%] [%testmod_safe%]"));
    }
}
