// Stand-in for the host (Minecraft 26.2): who runs a command, with which permissions, in which level, where and facing where.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

/**
 * A record of just six values, while the game's source stack also carries the entity, output
 * source and anchor.
 */
public record CommandSourceStack(MinecraftServer server, String textName, PermissionSet permissions, ServerLevel level, Vec3 position, Vec2 rotation) {
    public CommandSourceStack withPermission(PermissionSet permissions) {
        return new CommandSourceStack(server, textName, permissions, level, position, rotation);
    }

    public CommandSourceStack withLevel(ServerLevel level) {
        return new CommandSourceStack(server, textName, permissions, level, position, rotation);
    }

    public CommandSourceStack withPosition(Vec3 position) {
        return new CommandSourceStack(server, textName, permissions, level, position, rotation);
    }

    public CommandSourceStack withRotation(Vec2 rotation) {
        return new CommandSourceStack(server, textName, permissions, level, position, rotation);
    }
}
