// Stand-in for the host's launcher: starts the game as a client, a dedicated server or a data run.
//   client [gameDir]  title screen, then a singleplayer world on an integrated server, some ticks, quit
//   server [gameDir]  dedicated server; reads commands from standard input until "stop" or its end
//   data [outputDir]  the data run, into src/generated/resources by default
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.server.dedicated.DedicatedServer;
import net.neoforged.api.distmarker.Dist;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("Main");
    private static final long TICK_MILLIS = 50;
    private static final String EOF = "\u0000eof";

    private Main() {}

    public static void main(String[] args) throws Exception {
        String mode = args.length > 0 ? args[0] : "client";
        switch (mode) {
            case "client" -> client(Path.of(args.length > 1 ? args[1] : "run"));
            case "server" -> server(Path.of(args.length > 1 ? args[1] : "run"));
            case "data" -> {
                Loader.load(Dist.CLIENT, Path.of("run"));
                Loader.runData(Path.of(args.length > 1 ? args[1] : "src/generated/resources"));
            }
            default -> throw new IllegalArgumentException("Unknown mode " + mode + " (client, server or data)");
        }
    }

    private static void client(Path gameDir) throws InterruptedException {
        Loader.load(Dist.CLIENT, gameDir);
        Minecraft minecraft = new Minecraft(gameDir, "Player");
        Loader.setup();
        minecraft.gui.setScreen(new TitleScreen());
        LOGGER.info("Screen open: {}", minecraft.gui.screen().getClass().getName());
        ticks(minecraft, 20);
        LOGGER.info("Opening world \"New World\"");
        minecraft.startSingleplayer("New World");
        ticks(minecraft, 60);
        LOGGER.info("Quitting");
        minecraft.disconnect();
    }

    private static void ticks(Minecraft minecraft, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            minecraft.runTick();
            Thread.sleep(TICK_MILLIS);
        }
    }

    private static void server(Path gameDir) throws InterruptedException {
        Loader.start(Dist.DEDICATED_SERVER, gameDir);
        DedicatedServer server = new DedicatedServer(gameDir);
        server.start();
        LOGGER.info("Done! Type a command, \"reload\" to reload datapacks or \"stop\" to stop.");
        BlockingQueue<String> input = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) input.add(line.trim());
            } catch (Exception ignored) {
                // the console is gone: same as its end
            }
            input.add(EOF);
        }, "Server console");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            server.tickServer();
            String line = input.poll(TICK_MILLIS, TimeUnit.MILLISECONDS);
            if (line == null || line.isEmpty()) continue;
            if (line.equals("stop") || line.equals(EOF)) break;
            if (line.equals("reload")) {
                server.reloadResources();
                continue;
            }
            try {
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line);
                LOGGER.info("Performed: {}", line);
            } catch (RuntimeException e) {
                LOGGER.warn(e.getMessage());
            }
        }
        LOGGER.info("Stopping server");
        server.stopServer();
    }
}
