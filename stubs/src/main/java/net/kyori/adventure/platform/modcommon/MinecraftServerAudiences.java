// Stand-in for the host's Adventure platform (adventure-platform-neoforge): turns Adventure text into the
// game's text (plain, styles dropped) and gives each player an audience that keeps the titles it is shown.
package net.kyori.adventure.platform.modcommon;

import java.util.UUID;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class MinecraftServerAudiences {
    private final MinecraftServer server;

    private MinecraftServerAudiences(MinecraftServer server) {
        this.server = server;
    }

    public static MinecraftServerAudiences of(MinecraftServer server) {
        return new MinecraftServerAudiences(server);
    }

    public Component asNative(net.kyori.adventure.text.Component component) {
        return Component.literal(PlainTextComponentSerializer.plainText().serialize(component));
    }

    /** The audience of the online player with this id; it hears nothing when no such player is online. */
    public Audience player(UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        if (player == null) return Audience.empty();
        return new Audience() {
            @Override
            public void showTitle(Title title) {
                player.titles.add(title);
            }
        };
    }
}
