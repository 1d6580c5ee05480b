// Stand-in for the host (Minecraft 26.2): the server a client runs for its singleplayer world, in <game>/saves/<name>.
package net.minecraft.client.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
    private final GameProfile owner;
    private boolean published;

    public IntegratedServer(Path gameDir, String levelName, GameProfile owner) {
        super(gameDir.resolve("saves").resolve(levelName), levelName);
        this.owner = owner;
    }

    /** Opens the world to LAN. */
    public void publishServer() {
        published = true;
    }

    public boolean isPublished() {
        return published;
    }

    @Override
    public boolean isSingleplayer() {
        return true;
    }

    @Override
    public GameProfile getSingleplayerProfile() {
        return owner;
    }
}
