package dev.prirebex.es.api.util;

import java.util.List;

import net.minecraft.class_12096;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_241;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class CommandUtils {

    /**
     * Runs each command as the player's server, in the player's world, with the given permission
     * set, position and rotation instead of the player's own.
     */
    public static void executeCommands(List<String> commands, class_3222 player, class_12096 permissionSet, class_243 position, class_241 rotation) {
        MinecraftServer server = player.method_51469().method_8503();
        // Without a server no command can run, so the whole list is skipped.
        if (server == null) return;

        class_2168 source = server.method_3739()
                .method_9206(permissionSet)
                .method_36321(player.method_64401())
                .method_9208(position)
                .method_9216(rotation)
                .method_9227(player.method_51469());

        class_2170 commandManager = server.method_3734();

        // Commands run in list order with the same source, so each sees what earlier ones changed.
        for (String command : commands) {
            // Null or empty entries are skipped rather than sent to the command manager.
            if (command == null || command.isEmpty()) {
                continue;
            }
            // The prefixed execute removes one leading slash: "/say hi" becomes "say hi", "//x"
            // becomes "/x".
            // A failing command is dropped silently and the rest of the list still runs.
            try {
                commandManager.method_44252(source, command);
            }
            catch (Exception ignored) {}
        }
    }

}
