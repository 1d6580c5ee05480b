/*
 * Registers placeholders into the PlaceholderResolver singleton that need no client classes:
 * version strings from VersionUtils, a loader name, the local wall-clock time, JVM heap figures
 * and modpack fields from the modpack config. Each supplier runs on every resolve pass, so memory
 * and config values are read at that moment, not at registration. registerClient passes on to
 * ClientPlaceholders, which uses client classes.
 */
package dev.prirebex.es.api.v0.placeholder;

import dev.prirebex.es.ModpackCnfg;
import dev.prirebex.es.api.v0.util.VersionUtils;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Common placeholders.
 * <p>
 * Registers server-safe placeholders into the {@link PlaceholderResolver} instance.
 * Some of these placeholders are populated from ES modpack config files.
 */
@SuppressWarnings("StaticMethodOnlyUsedInOneClass")
public final class Placeholders {

    private Placeholders() {}

    /**
     * Registers server-safe placeholders into {@link PlaceholderResolver#INSTANCE}.
     */
    public static void registerCommon() {
        PlaceholderResolver resolver = PlaceholderResolver.INSTANCE;
        resolver.register("game_version", VersionUtils::getMinecraftVersion);
        resolver.register("sies_version", VersionUtils::getSIESVersion);
        resolver.register("loader_version", VersionUtils::getLoaderVersion);
        resolver.register("loader", () -> "NeoForge");
        // Formats the JVM's default-zone local time on a 24-hour clock with seconds.
        resolver.register("real_time", () -> LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        resolver.register("ram_used", () -> String.valueOf(usedRamMb()));
        resolver.register("ram_max", () -> String.valueOf(maxRamMb()));
        resolver.register("ram_percentage_used", () -> String.valueOf(ramPercentageUsed()));
        // The unused share is 100 minus its own fresh sample, so the two percentage tokens in one
        // string may not add to exactly 100.
        resolver.register("ram_percentage_unused", () -> String.valueOf(100 - ramPercentageUsed()));
        // The config value is read each time the token is resolved, not captured when it is
        // registered.
        resolver.register("modpack_name", () -> ModpackCnfg.ES_MODPACK_COMMON_CNFG.getString(ModpackCnfg.MODPACK_NAME));
        resolver.register("modpack_version", () -> ModpackCnfg.ES_MODPACK_COMMON_CNFG.getString(ModpackCnfg.MODPACK_VERSION));
        resolver.register("modpack_author", () -> ModpackCnfg.ES_MODPACK_COMMON_CNFG.getString(ModpackCnfg.MODPACK_AUTHOR));
    }

    /**
     * Registers client-only placeholders into {@link PlaceholderResolver#INSTANCE}.
     */
    public static void registerClient() {
        ClientPlaceholders.registerClient();
    }

    // helpers

    private static long usedRamMb() {
        Runtime rt = Runtime.getRuntime();
        // Used heap is allocated heap minus free heap, truncated to whole MiB, e.g. 1048575999
        // bytes gives 999.
        return (rt.totalMemory() - rt.freeMemory()) / (1024L * 1024);
    }

    private static long maxRamMb() {
        return Runtime.getRuntime().maxMemory() / (1024L * 1024);
    }

    private static int ramPercentageUsed() {
        long max = Runtime.getRuntime().maxMemory();
        if (max == 0) {
            return 0;
        }
        long used = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // The zero-maximum guard above avoids dividing by zero; the percentage is truncated, e.g.
        // 512 MiB used of 2048 MiB gives 25.
        return (int) (used * 100 / max);

    }
}
