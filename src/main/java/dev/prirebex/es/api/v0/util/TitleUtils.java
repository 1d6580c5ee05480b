/*
 * Shows titles to one player, or to every online player, through the Adventure library. Each
 * showTitle overload turns its title and subtitle strings into Components with ES.mm.deserialize.
 * It then builds an Adventure Title with fade-in, stay and fade-out times in milliseconds and
 * sends it to the audience that ES.adventure returns for the player's UUID. Overloads without
 * times use 500, 3000 and 1000 ms, and overloads without a subtitle deserialize an empty string in
 * its place. The broadcastTitle overloads loop over the server's player list and call the matching
 * ServerPlayer overload.
 */
package dev.prirebex.es.api.v0.util;

import dev.prirebex.es.ES;

import java.time.Duration;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;

public class TitleUtils {
    /**
     * The three long values are milliseconds passed to Duration.ofMillis in the order fade-in,
     * stay, fade-out; for example 250, 2000 and 500 keep the title up for about 2.75 s in total.
     */
    public static void showTitle(@NotNull ServerPlayer player, @NotNull String title, @NotNull String subtitle, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize(subtitle);
        var adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(
                Duration.ofMillis(fadein),
                Duration.ofMillis(stay),
                Duration.ofMillis(fadeout)
        ));

        // The player is addressed by UUID, so this overload goes through the same audience lookup
        // as the UUID overloads.
        ES.adventure.player(player.getUUID()).showTitle(adventureTitle);
    }

    public static void showTitle(@NotNull ServerPlayer player, @NotNull String title, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        Component titleComp = ES.mm.deserialize(title);
        // With no subtitle given, the subtitle Component is deserialized from an empty string.
        Component subtitleComp = ES.mm.deserialize("");
        var adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(
                Duration.ofMillis(fadein),
                Duration.ofMillis(stay),
                Duration.ofMillis(fadeout)
        ));

        ES.adventure.player(player.getUUID()).showTitle(adventureTitle);
    }

    /**
     * Takes a UUID instead of a ServerPlayer, so a caller without a player object can still target
     * the player; the lookup goes straight to ES.adventure.player.
     */
    public static void showTitle(@NotNull UUID uuid, @NotNull String title, @NotNull String subtitle, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize(subtitle);
        var adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(
                Duration.ofMillis(fadein),
                Duration.ofMillis(stay),
                Duration.ofMillis(fadeout)
        ));

        ES.adventure.player(uuid).showTitle(adventureTitle);
    }

    public static void showTitle(@NotNull UUID uuid, @NotNull String title, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize("");
        var adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(
                Duration.ofMillis(fadein),
                Duration.ofMillis(stay),
                Duration.ofMillis(fadeout)
        ));

        ES.adventure.player(uuid).showTitle(adventureTitle);
    }

    public static void showTitle(@NotNull ServerPlayer player, @NotNull String title, @NotNull String subtitle) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize(subtitle);
        // Fixed timing: 500 ms fade-in, 3000 ms on screen and 1000 ms fade-out, 4.5 s in all.
        var adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(
                Duration.ofMillis(500),
                Duration.ofMillis(3000),
                Duration.ofMillis(1000)
        ));

        ES.adventure.player(player.getUUID()).showTitle(adventureTitle);
    }

    public static void showTitle(@NotNull ServerPlayer player, @NotNull String title) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize("");
        var adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(
                Duration.ofMillis(500),
                Duration.ofMillis(3000),
                Duration.ofMillis(1000)
        ));

        ES.adventure.player(player.getUUID()).showTitle(adventureTitle);
    }

    /**
     * Same default timing as the ServerPlayer variant, addressed by UUID.
     */
    public static void showTitle(@NotNull UUID uuid, @NotNull String title, @NotNull String subtitle) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize(subtitle);
        var adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(
                Duration.ofMillis(500),
                Duration.ofMillis(3000),
                Duration.ofMillis(1000)
        ));

        ES.adventure.player(uuid).showTitle(adventureTitle);
    }

    public static void showTitle(@NotNull UUID uuid, @NotNull String title) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize("");
        var adventureTitle = Title.title(titleComp, subtitleComp, Title.Times.times(
                Duration.ofMillis(500),
                Duration.ofMillis(3000),
                Duration.ofMillis(1000)
        ));

        ES.adventure.player(uuid).showTitle(adventureTitle);
    }

    /**
     * Each online player gets a separate call, so both strings are deserialized again for every
     * player; with no players online nothing is sent.
     */
    public static void broadcastTitle(@NotNull MinecraftServer server, @NotNull String title, @NotNull String subtitle, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        for (ServerPlayer serverPlayer : server.getPlayerList().getPlayers()) {
            showTitle(serverPlayer, title, subtitle, fadein, stay, fadeout);
        }
    }

    /**
     * Custom timing without a subtitle, forwarded to each player.
     */
    public static void broadcastTitle(@NotNull MinecraftServer server, @NotNull String title, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        for (ServerPlayer serverPlayer : server.getPlayerList().getPlayers()) {
            showTitle(serverPlayer, title, fadein, stay, fadeout);
        }
    }

    /**
     * Uses the default 500/3000/1000 ms timing of the two-string ServerPlayer overload.
     */
    public static void broadcastTitle(@NotNull MinecraftServer server, @NotNull String title, @NotNull String subtitle) {
        for (ServerPlayer serverPlayer : server.getPlayerList().getPlayers()) {
            showTitle(serverPlayer, title, subtitle);
        }
    }

    /**
     * Title only, with an empty subtitle and default timing, sent to each player on the list.
     */
    public static void broadcastTitle(@NotNull MinecraftServer server, @NotNull String title) {
        for (ServerPlayer serverPlayer : server.getPlayerList().getPlayers()) {
            showTitle(serverPlayer, title);
        }
    }
}
