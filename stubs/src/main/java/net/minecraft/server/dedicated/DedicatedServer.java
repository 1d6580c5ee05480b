// Stand-in for the host (Minecraft 26.2): a server started on its own, with its world in <game>/world.
package net.minecraft.server.dedicated;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class DedicatedServer extends MinecraftServer {
    public DedicatedServer(Path gameDir) {
        super(gameDir.resolve("world"), "world");
    }

    @Override
    public boolean isSingleplayer() {
        return false;
    }

    @Override
    public GameProfile getSingleplayerProfile() {
        return null;
    }
}
