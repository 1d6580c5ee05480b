/*
 * Reports the running Minecraft and NeoForge versions from the FML loader's version info;
 * getSIESVersion returns a fixed string literal.
 */
package dev.prirebex.es.api.v0.util;

import net.neoforged.fml.loading.FMLLoader;

public class VersionUtils {
    public static String getMinecraftVersion() {
        return FMLLoader.getCurrent().getVersionInfo().mcVersion();
    }

    public static String getLoaderVersion() {
        return FMLLoader.getCurrent().getVersionInfo().neoForgeVersion();
    }

    public static String getSIESVersion() {
        return "2.4.0-b4";
    }
}
