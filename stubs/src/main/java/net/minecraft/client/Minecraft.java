// Stand-in for the host (Minecraft 26.2): the game client. It keeps the window, the gui with its open screen,
// and, once a world is open, the local player, the client level and the integrated or remote server.
// Nothing is rendered; a frame is one call of runTick().
package net.minecraft.client;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.platform.Window;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class Minecraft {
    private static Minecraft instance;

    public final Path gameDirectory;
    public final Gui gui;
    public final Font font = new Font();
    private final Window window = new Window("Minecraft 26.2");
    private final GameProfile user;
    public LocalPlayer player;
    public ClientLevel level;
    public MultiPlayerGameMode gameMode;
    private IntegratedServer singleplayerServer;
    private ClientPacketListener connection;
    private ServerData currentServer;
    private int frames;
    private int fps;
    private long fpsSecondStart = System.nanoTime();

    public Minecraft(Path gameDirectory, String userName) {
        this.gameDirectory = gameDirectory;
        this.user = new GameProfile(UUID.nameUUIDFromBytes(userName.getBytes()), userName);
        this.gui = new Gui(this);
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public GameProfile getUser() {
        return user;
    }

    /** One frame: the integrated server ticks, then the client. */
    public void runTick() {
        if (singleplayerServer != null) singleplayerServer.tickServer();
        tick();
        frames++;
        if (System.nanoTime() - fpsSecondStart >= 1_000_000_000L) {
            fps = frames;
            frames = 0;
            fpsSecondStart = System.nanoTime();
        }
    }

    public void tick() {
        if (level != null) level.tick();
        if (player != null) player.tick();
        gui.tick();
    }

    public int getFps() {
        return fps;
    }

    /** Opens a singleplayer world: its integrated server starts and the user joins it. */
    public ServerPlayer startSingleplayer(String levelName) {
        singleplayerServer = new IntegratedServer(gameDirectory, levelName, user);
        singleplayerServer.start();
        ServerPlayer serverPlayer = singleplayerServer.addPlayer(user);
        connection = new ClientPacketListener();
        joinLevel();
        gui.setScreen(null);
        return serverPlayer;
    }

    /** Joins a server of the multiplayer list. */
    public void connectToServer(ServerData server) {
        currentServer = server;
        connection = new ClientPacketListener();
        joinLevel();
        gui.setScreen(null);
    }

    private void joinLevel() {
        level = new ClientLevel();
        player = new LocalPlayer(level, user);
        level.addFreshEntity(player);
        gameMode = new MultiPlayerGameMode(GameType.SURVIVAL);
    }

    /** Leaves the world; the integrated server stops. */
    public void disconnect() {
        if (singleplayerServer != null) singleplayerServer.stopServer();
        singleplayerServer = null;
        connection = null;
        currentServer = null;
        level = null;
        player = null;
        gameMode = null;
    }

    public boolean hasSingleplayerServer() {
        return singleplayerServer != null;
    }

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public ServerData getCurrentServer() {
        return currentServer;
    }
}
