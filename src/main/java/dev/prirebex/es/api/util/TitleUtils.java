/*
 * Shows Adventure titles to players through ES.adventure.player, parsing title and subtitle
 * strings with ES.mm.deserialize. The overloads vary in three ways: the target is a class_3222
 * (reduced to its method_5667 value) or a UUID, and the subtitle is either given or parsed from an
 * empty string. The third is timing: fade-in, stay and fade-out are given in milliseconds or fixed
 * at 500, 3000 and 1000. broadcastTitle calls the matching class_3222 overload for each entry of
 * server.method_3760().method_14571().
 */
package dev.prirebex.es.api.util;

import dev.prirebex.es.ES;

import java.time.Duration;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;

public class TitleUtils {

    /**
     * Times are milliseconds wrapped by Duration.ofMillis. For example, fadein 500, stay 3000 and
     * fadeout 1000 give a half-second fade in, three seconds on screen and a one-second fade out.
     */
    public static void showTitle(@NotNull class_3222 player, @NotNull String title, @NotNull String subtitle, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize(subtitle);

        final Title adventureTitle = Title.title(titleComp, subtitleComp,
                Title.Times.times(Duration.ofMillis(fadein), Duration.ofMillis(stay), Duration.ofMillis(fadeout)));
        // Only the player's method_5667 id reaches ES.adventure, which looks up the audience from
        // that id.
        ES.adventure.player(player.method_5667()).showTitle(adventureTitle);
    }

    public static void showTitle(@NotNull class_3222 player, @NotNull String title, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        Component titleComp = ES.mm.deserialize(title);
        // With no subtitle argument, a subtitle component is still built by parsing an empty
        // string, so Title.title always receives two components.
        Component subtitleComp = ES.mm.deserialize("");

        final Title adventureTitle = Title.title(titleComp, subtitleComp,
                Title.Times.times(Duration.ofMillis(fadein), Duration.ofMillis(stay), Duration.ofMillis(fadeout)));
        ES.adventure.player(player.method_5667()).showTitle(adventureTitle);
    }

    /**
     * Targets by UUID, so callers need no class_3222 instance; the id is passed to
     * ES.adventure.player unchanged.
     */
    public static void showTitle(@NotNull UUID uuid, @NotNull String title, @NotNull String subtitle, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize(subtitle);

        final Title adventureTitle = Title.title(titleComp, subtitleComp,
                Title.Times.times(Duration.ofMillis(fadein), Duration.ofMillis(stay), Duration.ofMillis(fadeout)));
        ES.adventure.player(uuid).showTitle(adventureTitle);
    }

    public static void showTitle(@NotNull UUID uuid, @NotNull String title, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize("");

        final Title adventureTitle = Title.title(titleComp, subtitleComp,
                Title.Times.times(Duration.ofMillis(fadein), Duration.ofMillis(stay), Duration.ofMillis(fadeout)));
        ES.adventure.player(uuid).showTitle(adventureTitle);
    }

    /**
     * Fixed timing of 500 ms fade in, 3000 ms stay and 1000 ms fade out, 4.5 seconds in total.
     */
    public static void showTitle(@NotNull class_3222 player, @NotNull String title, @NotNull String subtitle) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize(subtitle);

        final Title adventureTitle = Title.title(titleComp, subtitleComp,
                Title.Times.times(Duration.ofMillis(500), Duration.ofMillis(3000), Duration.ofMillis(1000)));
        ES.adventure.player(player.method_5667()).showTitle(adventureTitle);
    }

    public static void showTitle(@NotNull class_3222 player, @NotNull String title) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize("");

        final Title adventureTitle = Title.title(titleComp, subtitleComp,
                Title.Times.times(Duration.ofMillis(500), Duration.ofMillis(3000), Duration.ofMillis(1000)));
        ES.adventure.player(player.method_5667()).showTitle(adventureTitle);
    }

    public static void showTitle(@NotNull UUID uuid, @NotNull String title, @NotNull String subtitle) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize(subtitle);

        final Title adventureTitle = Title.title(titleComp, subtitleComp,
                Title.Times.times(Duration.ofMillis(500), Duration.ofMillis(3000), Duration.ofMillis(1000)));
        ES.adventure.player(uuid).showTitle(adventureTitle);
    }

    public static void showTitle(@NotNull UUID uuid, @NotNull String title) {
        Component titleComp = ES.mm.deserialize(title);
        Component subtitleComp = ES.mm.deserialize("");

        final Title adventureTitle = Title.title(titleComp, subtitleComp,
                Title.Times.times(Duration.ofMillis(500), Duration.ofMillis(3000), Duration.ofMillis(1000)));
        ES.adventure.player(uuid).showTitle(adventureTitle);
    }

    /**
     * Each player triggers a fresh parse of title and subtitle, so the strings are deserialized
     * once per player in the list.
     */
    public static void broadcastTitle(@NotNull MinecraftServer server, @NotNull String title, @NotNull String subtitle, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        for (class_3222 player : server.method_3760().method_14571()) {
            showTitle(player, title, subtitle, fadein, stay, fadeout);
        }
    }

    public static void broadcastTitle(@NotNull MinecraftServer server, @NotNull String title, @NotNull long fadein, @NotNull long stay, @NotNull long fadeout) {
        for (class_3222 player : server.method_3760().method_14571()) {
            showTitle(player, title, fadein, stay, fadeout);
        }
    }

    /**
     * Uses the per-player default timing of 500, 3000 and 1000 ms.
     */
    public static void broadcastTitle(@NotNull MinecraftServer server, @NotNull String title, @NotNull String subtitle) {
        for (class_3222 player : server.method_3760().method_14571()) {
            showTitle(player, title, subtitle);
        }
    }

    /**
     * Title only with default timing, through the two-argument class_3222 overload.
     */
    public static void broadcastTitle(@NotNull MinecraftServer server, @NotNull String title) {
        for (class_3222 player : server.method_3760().method_14571()) {
            showTitle(player, title);
        }
    }

}
