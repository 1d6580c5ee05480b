package dev.prirebex.es;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;

import standin.Loader;

/**
 * Starts the mod once per test JVM, as the game does, in a fresh game folder, and keeps what it
 * logs to the console.
 */
public final class TestGame {
    private static final ByteArrayOutputStream CONSOLE = new ByteArrayOutputStream();
    private static Path gameDir;

    private TestGame() {}

    /** A fresh game folder; config files may be written into it before the game starts. */
    public static Path gameDir() throws Exception {
        if (gameDir == null) {
            gameDir = Files.createTempDirectory("sies-game");
            PrintStream err = System.err;
            System.setErr(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    err.write(b);
                    synchronized (CONSOLE) {
                        CONSOLE.write(b);
                    }
                }
            }, true));
        }
        return gameDir;
    }

    /** Starts a game client (no world open yet). */
    public static Minecraft client() throws Exception {
        Loader.load(Dist.CLIENT, gameDir());
        Minecraft minecraft = new Minecraft(gameDir(), "Player");
        Loader.setup();
        return minecraft;
    }

    /** Loads the mod as a dedicated server does. */
    public static void dedicatedServer() throws Exception {
        Loader.start(Dist.DEDICATED_SERVER, gameDir());
    }

    /** Everything logged to the console so far. */
    public static String console() {
        synchronized (CONSOLE) {
            return CONSOLE.toString(StandardCharsets.UTF_8);
        }
    }

    /** Writes a config file under config/ as a modpack author would. */
    public static Path writeConfig(String relativePath, String text) throws Exception {
        Path file = gameDir().resolve("config").resolve(relativePath);
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
        return file;
    }

    /** Waits up to five seconds for something that happens on another thread (the config watcher). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + Duration.ofSeconds(5).toNanos();
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("Timed out waiting");
            Thread.sleep(20);
        }
    }
}
