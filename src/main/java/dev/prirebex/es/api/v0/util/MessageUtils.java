package dev.prirebex.es.api.v0.util;

import dev.prirebex.es.ES;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * Text is parsed with the shared ES.mm MiniMessage instance and converted through ES.adventure
 * before being sent.
 */
public class MessageUtils {
    /**
     * Send a message to a ServerPlayer. Deserialize the message using MiniMessage.
     * @param prefix Prefix to add to the message. Use <insert_tag> to insert a tag into the prefix. If empty, no prefix will be added.
     * @param player Player to send the message to.
     * @param serializedMessage Message to send. Use <insert_tag> to insert a tag into the message.
     * @param isActionBar Whether the message is an actionbar message. If false, the message is sent as a system chat message.
     */
    public static void sendClientMessage(@NotNull String prefix, @NotNull ServerPlayer player, @NotNull String serializedMessage, boolean isActionBar) {
        // The boolean overload of ServerPlayer.sendSystemMessage picks between the action bar and
        // chat.
        player.sendSystemMessage(MessageUtils.getDeserializedText(prefix, serializedMessage), isActionBar);
    }

    /**
     * Send a message to a Player. Deserialize the message using MiniMessage.
     * @param prefix Prefix to add to the message. Use <insert_tag> to insert a tag into the prefix. If empty, no prefix will be added.
     * @param player Player to send the message to.
     * @param serializedMessage Message to send. Use <insert_tag> to insert a tag into the message.
     * @param isActionBar Whether the message is an actionbar message. If false, the message is sent as a system chat message.
     */
    public static void sendClientMessage(@NotNull String prefix, @NotNull Player player, @NotNull String serializedMessage, boolean isActionBar) {
        // For a plain Player, the target is chosen here: sendOverlayMessage for the action bar,
        // sendSystemMessage for chat.
        if (!isActionBar) {
            player.sendSystemMessage(MessageUtils.getDeserializedText(prefix, serializedMessage));
        } else {
            player.sendOverlayMessage(MessageUtils.getDeserializedText(prefix, serializedMessage));
        }
    }

    /**
     * Get a deserialized Chat Component from a serialized message using MiniMessage.
     * @param prefix Prefix to add to the message. Use <insert_tag> to insert a tag into the prefix.
     * @param serializedMessage Message to send. Use <insert_tag> to insert a tag into the message.
     */
    public static Component getDeserializedText(@NotNull String prefix, @NotNull String serializedMessage) {
        net.kyori.adventure.text.Component comp;
        // The prefix is joined before parsing, so a tag left open in it carries into the message.
        // For example, a prefix of "<red>[ES] " turns the whole message red.
        if (!prefix.isEmpty()) {
            comp = ES.mm.deserialize(prefix + serializedMessage);
        } else {
            comp = ES.mm.deserialize(serializedMessage);
        }
        // MiniMessage yields an Adventure component, and asNative converts it into the game's
        // Component so it can be sent.
        return ES.adventure.asNative(comp);
    }

    /**
     * Get a deserialized Chat Component from a serialized message using MiniMessage.
     * @param serializedMessage Message to send. Use <insert_tag> to insert a tag into the message.
     */
    public static Component getDeserializedText(@NotNull String serializedMessage) {
        return ES.adventure.asNative(ES.mm.deserialize(serializedMessage));
    }

    /**
     * Broadcast a message to all players on the server. Deserialize the message using MiniMessage.
     * @param source Source of the message.
     * @param prefix Prefix to add to the message. Use <insert_tag> to insert a tag into the prefix. If empty, no prefix will be added.
     * @param serializedMessage Message to send. Use <insert_tag> to insert a tag into the message.
     * @param isActionBar Whether the message is an actionbar message. If false, the message is sent as a system chat message.
     */
    public static void broadcastMessage(@NotNull ServerPlayer source, @NotNull String prefix, @NotNull String serializedMessage, boolean isActionBar) {
        // source is used only to reach the server and is not excluded from the recipients. Every
        // online player gets a component parsed from the same strings.
        List<ServerPlayer> players = source.level().getServer().getPlayerList().getPlayers();
        for (ServerPlayer player : players) {
            player.sendSystemMessage(MessageUtils.getDeserializedText(prefix, serializedMessage), isActionBar);
        }
    }

    /**
     * Broadcast a message to all players on the server. Deserialize the message using MiniMessage.
     * @param source Source of the message.
     * @param prefix Prefix to add to the message. Use <insert_tag> to insert a tag into the prefix. If empty, no prefix will be added.
     * @param serializedMessage Message to send. Use <insert_tag> to insert a tag into the message.
     * @param isActionBar Whether the message is an actionbar message. If false, the message is sent as a system chat message.
     */
    public static void broadcastMessage(@NotNull MinecraftServer source, @NotNull String prefix, @NotNull String serializedMessage, boolean isActionBar) {
        // This takes the server directly, so it works without any player present. If the list is
        // empty, nothing is sent.
        List<ServerPlayer> players = source.getPlayerList().getPlayers();
        for (ServerPlayer player : players) {
            player.sendSystemMessage(MessageUtils.getDeserializedText(prefix, serializedMessage), isActionBar);
        }
    }

    /**
     * Broadcast a message to all players on the server. Deserialize the message using MiniMessage.
     * @param source Source of the message.
     * @param serializedMessage Message to send. Use <insert_tag> to insert a tag into the message.
     * @param isActionBar Whether the message is an actionbar message. If false, the message is sent as a system chat message.
     */
    public static void broadcastMessage(@NotNull ServerPlayer source, @NotNull String serializedMessage, boolean isActionBar) {
        // There is no prefix here, so the text is parsed exactly as given.
        List<ServerPlayer> players = source.level().getServer().getPlayerList().getPlayers();
        for (ServerPlayer player : players) {
            player.sendSystemMessage(MessageUtils.getDeserializedText(serializedMessage), isActionBar);
        }
    }

    /**
     * Broadcast a message to all players on the server. Deserialize the message using MiniMessage.
     * @param source Source of the message.
     * @param serializedMessage Message to send. Use <insert_tag> to insert a tag into the message.
     * @param isActionBar Whether the message is an actionbar message. If false, the message is sent as a system chat message.
     */
    public static void broadcastMessage(@NotNull MinecraftServer source, @NotNull String serializedMessage, boolean isActionBar) {
        List<ServerPlayer> players = source.getPlayerList().getPlayers();
        for (ServerPlayer player : players) {
            player.sendSystemMessage(MessageUtils.getDeserializedText(serializedMessage), isActionBar);
        }
    }
}
