// Stand-in for the host (NeoForge/FML): the running loader and the versions it reports.
package net.neoforged.fml.loading;

import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;

public final class FMLLoader {
    private static final FMLLoader CURRENT = new FMLLoader();
    private final VersionInfo versionInfo = new VersionInfo("26.2", "26.2.0-standin");

    public record VersionInfo(String mcVersion, String neoForgeVersion) {}

    public static FMLLoader getCurrent() {
        return CURRENT;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    /** Called by the stand-in's loader before any mod is constructed. */
    public static void setup(Dist dist, Path gameDir) {
        FMLEnvironment.dist = dist;
        FMLPaths.gameDir = gameDir.toAbsolutePath().normalize();
    }
}
