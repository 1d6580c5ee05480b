package dev.prirebex.es.api.v0.util;

import com.mojang.authlib.GameProfile;

import dev.prirebex.es.ES;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class SingleplayerUtils {
    /**
     * Check if the player is the host of a singleplayer world.
     * @param player The player to check.
     * @return True if the player is the host of a singleplayer world, false otherwise.
     */
    public static boolean isSingleplayerHost(@NotNull ServerPlayer player) {
        MinecraftServer server = player.level().getServer();
        GameProfile owner = server.getSingleplayerProfile();
        // This is false on a non-singleplayer server or when no owner profile is set. The null
        // check runs before owner.id(), so a missing profile does not throw.
        boolean result = server.isSingleplayer() && owner != null && owner.id().equals(player.getUUID());
        ES.LOGGER.debug("Result: " + result);
        return result;
    }
}
