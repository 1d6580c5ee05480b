/*
 * Returns true only when server.method_3724() holds and the server's method_43824 profile is
 * non-null with an id equal to the player's method_5667. Every result is logged through
 * DebugLogger.
 */
package dev.prirebex.es.api.util;

import com.mojang.authlib.GameProfile;

import dev.prirebex.es.api.logger.DebugLogger;

import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class SingleplayerUtils {

    public static boolean isSingleplayerHost(class_3222 player) {
        MinecraftServer server = player.method_51469().method_8503();
        GameProfile profile = server.method_43824();
        boolean result = server.method_3724() && profile != null && profile.id().equals(player.method_5667());
        DebugLogger.debug("Result: " + result);
        return result;
    }

}
