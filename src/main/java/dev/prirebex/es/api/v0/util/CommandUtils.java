package dev.prirebex.es.api.v0.util;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Every overload follows the same steps: build one command source, then run each list entry in
 * order. The ServerPlayer variants use the player to reach its server, and those given a position
 * run in the player's level. Commands always run from the server's own source, never as the player.
 */
public class CommandUtils {
	/**
	 * Executes a list of commands as the server of the specified player, with the given permission level, position and rotation.
	 * @param commands List of commands to execute
	 * @param player Player whose server executes the commands
	 * @param permissionSet PermissionSet to execute the commands as
	 * @param position Position in the level to execute the commands at
	 * @param rotation Rotation in the level to execute the commands at
	 */
	public static void executeCommands(@NotNull List<String> commands, @NotNull ServerPlayer player, @NotNull PermissionSet permissionSet, @NotNull Vec3 position, @NotNull Vec2 rotation) {
		// If no server can be reached, nothing runs and no error is raised.
		final MinecraftServer server = player.level().getServer();
		if (server == null) {
			return;
		}

		// The source is built once and shared by the whole list, so every command gets the same
		// permissions, position and rotation.
		final CommandSourceStack source = server.createCommandSourceStack().withPermission(permissionSet).withPosition(position).withRotation(rotation).withLevel(player.level());
		final Commands commandManager = server.getCommands();

		for (String command : commands) {
			// Null and empty entries are skipped instead of being sent to the dispatcher.
			if (command == null || command.isEmpty()) {
				continue;
			}

			// performPrefixedCommand strips only one leading slash: "/say hi" becomes "say hi", and
			// "//say hi" becomes "/say hi".
			// An exception from one command is caught and discarded so the remaining commands
			// still run. Nothing about the failure is logged or returned.
			try {
				commandManager.performPrefixedCommand(source, command);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Executes a list of commands as the server of the specified player, with the given permission level and position.
	 * @param commands List of commands to execute
	 * @param player Player whose server executes the commands
	 * @param permissionSet PermissionSet to execute the commands as
	 * @param position Position in the level to execute the commands at
	 */
	public static void executeCommands(@NotNull List<String> commands, @NotNull ServerPlayer player, @NotNull PermissionSet permissionSet, @NotNull Vec3 position) {
		final MinecraftServer server = player.level().getServer();
		if (server == null) {
			return;
		}

		// Rotation is left as the server's source sets it. Only the position is overridden.
		final CommandSourceStack source = server.createCommandSourceStack().withPermission(permissionSet).withPosition(position).withLevel(player.level());
		final Commands commandManager = server.getCommands();

		for (String command : commands) {
			if (command == null || command.isEmpty()) {
				continue;
			}

			try {
				commandManager.performPrefixedCommand(source, command);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Executes a list of commands as the server of the specified player, with the given permission level and rotation.
	 * @param commands List of commands to execute
	 * @param player Player whose server executes the commands
	 * @param permissionSet PermissionSet to execute the commands as
	 * @param rotation Rotation in the level to execute the commands at
	 */
	public static void executeCommands(@NotNull List<String> commands, @NotNull ServerPlayer player, @NotNull PermissionSet permissionSet, @NotNull Vec2 rotation) {
		final MinecraftServer server = player.level().getServer();
		if (server == null) {
			return;
		}

		// Position is left as the server's source sets it. Only the rotation is overridden.
		final CommandSourceStack source = server.createCommandSourceStack().withPermission(permissionSet).withRotation(rotation);
		final Commands commandManager = server.getCommands();

		for (String command : commands) {
			if (command == null || command.isEmpty()) {
				continue;
			}

			try {
				commandManager.performPrefixedCommand(source, command);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Executes a list of commands as the server of the specified player, with the given permission level.
	 * @param commands List of commands to execute
	 * @param player Player whose server executes the commands
	 * @param permissionSet PermissionSet to execute the commands as
	 */
	public static void executeCommands(@NotNull List<String> commands, @NotNull ServerPlayer player, @NotNull PermissionSet permissionSet) {
		final MinecraftServer server = player.level().getServer();
		if (server == null) {
			return;
		}

		// Position and rotation both stay as the server's source sets them.
		final CommandSourceStack source = server.createCommandSourceStack().withPermission(permissionSet);
		final Commands commandManager = server.getCommands();

		for (String command : commands) {
			if (command == null || command.isEmpty()) {
				continue;
			}

			try {
				commandManager.performPrefixedCommand(source, command);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Executes a list of commands as the console, on the specified server, with the given permission level, position and rotation.
	 * @param commands List of commands to execute
	 * @param server Server to execute the commands on
	 * @param permissionSet PermissionSet to execute the commands as
	 * @param position Position in the level to execute the commands at
	 * @param rotation Rotation in the level to execute the commands at
	 */
	public static void executeCommands(@NotNull List<String> commands, @NotNull MinecraftServer server, @NotNull PermissionSet permissionSet, @NotNull Vec3 position, @NotNull Vec2 rotation) {
		// A null server is accepted here and simply runs nothing, even though the parameter is
		// annotated.
		if (server == null) {
			return;
		}

		final CommandSourceStack source = server.createCommandSourceStack().withPermission(permissionSet).withPosition(position).withRotation(rotation);
		final Commands commandManager = server.getCommands();

		for (String command : commands) {
			if (command == null || command.isEmpty()) {
				continue;
			}

			try {
				commandManager.performPrefixedCommand(source, command);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Executes a list of commands as the console, on the specified server, with the given permission level and position.
	 * @param commands List of commands to execute
	 * @param server Server to execute the commands on
	 * @param permissionSet PermissionSet to execute the commands as
	 * @param position Position in the level to execute the commands at
	 */
	public static void executeCommands(@NotNull List<String> commands, @NotNull MinecraftServer server, @NotNull PermissionSet permissionSet, @NotNull Vec3 position) {
		if (server == null) {
			return;
		}

		final CommandSourceStack source = server.createCommandSourceStack().withPermission(permissionSet).withPosition(position);
		final Commands commandManager = server.getCommands();

		for (String command : commands) {
			if (command == null || command.isEmpty()) {
				continue;
			}

			try {
				commandManager.performPrefixedCommand(source, command);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Executes a list of commands as the console, on the specified server, with the given permission level and rotation.
	 * @param commands List of commands to execute
	 * @param server Server to execute the commands on
	 * @param permissionSet PermissionSet to execute the commands as
	 * @param rotation Rotation in the level to execute the commands at
	 */
	public static void executeCommands(@NotNull List<String> commands, @NotNull MinecraftServer server, @NotNull PermissionSet permissionSet, @NotNull Vec2 rotation) {
		if (server == null) {
			return;
		}

		final CommandSourceStack source = server.createCommandSourceStack().withPermission(permissionSet).withRotation(rotation);
		final Commands commandManager = server.getCommands();

		for (String command : commands) {
			if (command == null || command.isEmpty()) {
				continue;
			}

			try {
				commandManager.performPrefixedCommand(source, command);
			} catch (Exception ignored) {
			}
		}
	}

	/**
	 * Executes a list of commands as the console, on the specified server, with the given permission level.
	 * @param commands List of commands to execute
	 * @param server Server to execute the commands on
	 * @param permissionSet PermissionSet to execute the commands as
	 */
	public static void executeCommands(@NotNull List<String> commands, @NotNull MinecraftServer server, @NotNull PermissionSet permissionSet) {
		if (server == null) {
			return;
		}

		final CommandSourceStack source = server.createCommandSourceStack().withPermission(permissionSet);
		final Commands commandManager = server.getCommands();

		for (String command : commands) {
			if (command == null || command.isEmpty()) {
				continue;
			}

			try {
				commandManager.performPrefixedCommand(source, command);
			} catch (Exception ignored) {
			}
		}
	}
}
