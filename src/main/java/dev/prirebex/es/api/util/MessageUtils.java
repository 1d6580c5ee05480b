/*
 * Parses strings with ES.mm.deserialize, optionally after prepending a prefix, and converts the
 * result to class_2561 with ES.adventure.asNative. The text goes either to one player via
 * method_7353 or to the whole server as a chat or action-bar message.
 */
package dev.prirebex.es.api.util;

import dev.prirebex.es.ES;

import net.kyori.adventure.text.Component;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class MessageUtils {

    /**
     * prefix must be non-null because isEmpty is called on it. A non-empty prefix is joined before
     * parsing, so prefix "[ES] " and message "hi" are parsed as the one string "[ES] hi".
     */
    public static void sendClientMessage(String prefix, class_3222 player, String serializedMessage, boolean isActionBar) {
        if (!prefix.isEmpty()) {
            player.method_7353(getDeserializedText(prefix, serializedMessage), isActionBar);
        }
        else {
            player.method_7353(getDeserializedText(serializedMessage), isActionBar);
        }
    }

    public static class_2561 getDeserializedText (String prefix, String serializedMessage) {
        Component comp;
        if (!prefix.isEmpty()) {
            comp = ES.mm.deserialize(prefix + serializedMessage);
        }
        else {
            comp = ES.mm.deserialize(serializedMessage);
        }

        return ES.adventure.asNative(comp);
    }
    public static class_2561 getDeserializedText (String serializedMessage) {
        Component comp = ES.mm.deserialize(serializedMessage);

        return ES.adventure.asNative(comp);
    }

    /**
     * Sends to the player's whole server rather than the player alone; actionBar chooses
     * sendActionBar over sendMessage.
     */
    public static void broadcastMessage (class_3222 source, String serializedMessage, boolean actionBar) {
        if (actionBar) {
            source.method_51469().method_8503().sendActionBar(ES.mm.deserialize(serializedMessage));
        }
        else {
            source.method_51469().method_8503().sendMessage(ES.mm.deserialize(serializedMessage));
        }
    }

    public static void broadcastMessage (MinecraftServer source, String serializedMessage, boolean actionBar) {
        if (actionBar) {
            source.sendActionBar(ES.mm.deserialize(serializedMessage));
        }
        else {
            source.sendMessage(ES.mm.deserialize(serializedMessage));
        }
    }

}
