// Stand-in for the host (Minecraft 26.2): a level on the server, ticking its entities.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final String dimension;

    public ServerLevel(MinecraftServer server, String dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public String dimension() {
        return dimension;
    }

    /**
     * Only entities tick here; Minecraft's level tick also advances time, weather, blocks and
     * chunks.
     */
    public void tick() {
        for (Entity entity : getEntities()) {
            if (!entity.isRemoved()) entity.tick();
        }
    }
}
