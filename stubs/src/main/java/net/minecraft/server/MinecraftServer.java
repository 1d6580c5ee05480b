// Stand-in for the host (Minecraft 26.2): a server with one level, its players, recipes and commands.
// It ticks on the thread that calls tickServer(); there is no networking or world simulation.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

public abstract class MinecraftServer {
    private final Path worldFolder;
    private final WorldData worldData;
    private final ServerLevel overworld = new ServerLevel(this, "minecraft:overworld");
    private final PlayerList playerList = new PlayerList(this);
    private final RecipeManager recipeManager = new RecipeManager(HolderLookup.Provider.EMPTY);
    private final Commands commands = new Commands();
    private long averageTickTimeNanos;

    protected MinecraftServer(Path worldFolder, String levelName) {
        this.worldFolder = worldFolder;
        this.worldData = new WorldData(levelName);
    }

    /** Posts the start event, then loads the recipes as the datapacks load. */
    public void start() {
        try {
            Files.createDirectories(worldFolder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
        recipeManager.reload();
    }

    public void tickServer() {
        long start = System.nanoTime();
        overworld.tick();
        for (ServerPlayer player : playerList.getPlayers()) {
            player.doTick();
        }
        averageTickTimeNanos = (averageTickTimeNanos * 4 + System.nanoTime() - start) / 5;
    }

    /** A full datapack reload (/reload): recipes again, then a sync with no player. */
    public void reloadResources() {
        recipeManager.reload();
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, null));
    }

    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
    }

    /** A player joins: it is added to the level and its datapacks are synced to it alone. */
    public ServerPlayer addPlayer(GameProfile profile) {
        ServerPlayer player = new ServerPlayer(overworld, profile);
        playerList.add(player);
        overworld.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(playerList, player));
        return player;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldFolder.resolve(resource.id()).normalize();
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, "Server", PermissionSet.ALL_PERMISSIONS, overworld, new Vec3(0, 0, 0), new Vec2(0, 0));
    }

    public long getAverageTickTimeNanos() {
        return averageTickTimeNanos;
    }

    public abstract boolean isSingleplayer();

    /** The profile of the player who owns a singleplayer world; null on a dedicated server. */
    public abstract GameProfile getSingleplayerProfile();
}
