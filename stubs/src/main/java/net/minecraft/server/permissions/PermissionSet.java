// Stand-in for the host (Minecraft 26.2): the permissions a command source has.
package net.minecraft.server.permissions;

public interface PermissionSet {
    PermissionSet NO_PERMISSIONS = level -> false;
    PermissionSet ALL_PERMISSIONS = level -> true;

    /** Whether this set grants the given operator level (0 to 4). */
    boolean hasLevel(int level);
}
