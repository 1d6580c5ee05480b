/*
 * Wraps an SLF4J logger and copies every leveled message into a log file stored under the server's
 * world. The file exists only after initializeFileLogging has run with a server. Until then, or if
 * setup fails, fileWriter stays null and only SLF4J output happens. Each leveled method passes the
 * raw message and arguments to SLF4J, which formats and filters them, then formats them again with
 * MessageFormatter for the file. A read-write lock guards the writer: single-line writes share the
 * read lock, while setup, close and entries with stack traces take the write lock.
 */
package dev.prirebex.es.api.logger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.NotNull;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

/**
 * Logger with file logging functionality.
 */
public class Logger {
    /**
     * Used only in the file name. The pattern uses dots, underscores and dashes, so the name
     * contains no colons or slashes.
     */
    private static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy_HH-mm-ss");
    /**
     * Used for the bracketed prefix of every entry and for the initialized and closed messages.
     */
    private static final DateTimeFormatter LOG_ENTRY_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final org.slf4j.Logger wrappedLogger;
    /**
     * Stays null until setupLogFile opens a file, and becomes null again after close. Every write
     * checks it and skips silently when it is null.
     */
    private PrintWriter fileWriter;
    /**
     * Replaced on every initializeFileLogging call, even when the file is already open.
     */
    private MinecraftServer server;
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Set to true after the first setup attempt, whether or not the file opened. Later
     * initializeFileLogging calls only update server.
     */
    private boolean fileInitialized = false;

    public Logger(String name) {
        this.wrappedLogger = LoggerFactory.getLogger(name);
    }

    /**
     * Initialize file logging with server reference and mod ID.
     * @param server The Minecraft server instance
     * @param modID The mod ID for the folder name (or custom string)
     */
    public void initializeFileLogging(@NotNull MinecraftServer server, @NotNull String modID) {
        // The write lock makes the fileInitialized check-then-set atomic, so concurrent callers
        // cannot open two files.
        lock.writeLock().lock();
        try {
            this.server = server;
            if (!fileInitialized) {
                setupLogFile(modID);
                fileInitialized = true;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * Set up the log file in the appropriate directory.
     *
     * @param modID Mod ID or custom identifier for folder structure
     */
    private void setupLogFile(@NotNull String modID) {
        if (server == null) {
            return;
        }

        try {
            // Every log folder is resolved under the path the server returns for
            // class_5218.field_24188.
            Path worldPath = server.method_27050(class_5218.field_24188);

            Path modPath;
            // For example, modID "siabc" gives <world>/si/abc/logs. Plain "si" has length 2, so it
            // gives <world>/si/logs, and "es" gives <world>/es/logs.
            if (modID.startsWith("si") && modID.length() > 2) {
                String rest = modID.substring(2);
                modPath = worldPath.resolve("si").resolve(rest);
            } else {
                modPath = worldPath.resolve(modID);
            }

            Path logsPath = modPath.resolve("logs");

            // Creates any missing parent directories and does not fail if the folder already
            // exists.
            Files.createDirectories(logsPath);

            String timestamp = LocalDateTime.now().format(TIMESTAMP_FORMAT);
            // The name uses the full modID, not the split form, for example
            // siabc-log-<timestamp>.log.
            String filename = modID + "-log-" + timestamp + ".log";
            Path logFile = logsPath.resolve(filename);

            // The true flag opens in append mode, so a file with the same name, created within the
            // same second, is extended rather than overwritten.
            this.fileWriter = new PrintWriter(new FileWriter(logFile.toFile(), true));

            // This thread already holds the write lock. ReentrantReadWriteLock lets a write-lock
            // holder also take the read lock, so writeToFile does not block here.
            writeToFile("INFO", "Log file initialized at " + LocalDateTime.now().format(LOG_ENTRY_FORMAT));

        } catch (IOException e) {
            // Reported to SLF4J only. fileWriter stays null, so later file writes are skipped
            // while console logging continues.
            wrappedLogger.error("Failed to initialize custom log file", e);
        }
    }

    /**
     * Write a log entry to the file.
     */
    private void writeToFile(@NotNull String level, String message) {
        // The shared read lock lets plain entries from several threads proceed together, while
        // setup and close, which take the write lock, wait until they finish.
        lock.readLock().lock();
        try {
            if (fileWriter != null) {
                String timestamp = LocalDateTime.now().format(LOG_ENTRY_FORMAT);
                fileWriter.println("[" + timestamp + "] [" + level + "] " + message);
                // Flushing after each line gets the entry to disk even if close is never called.
                fileWriter.flush();
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    private void writeToFile(@NotNull String level, String message, Throwable throwable) {
        // The write lock keeps other entries from landing between the message and its stack trace.
        lock.writeLock().lock();
        try {
            if (fileWriter != null) {
                String timestamp = LocalDateTime.now().format(LOG_ENTRY_FORMAT);
                fileWriter.println("[" + timestamp + "] [" + level + "] " + message);
                // With a null throwable, only the message line is written.
                if (throwable != null) {
                    throwable.printStackTrace(fileWriter);
                }
                fileWriter.flush();
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The file copy is written whatever level SLF4J has enabled, so the file can hold entries the
     * console filtered out.
     */
    public void info(String message) {
        wrappedLogger.info(message);
        writeToFile("INFO", message);
    }

    public void info(String message, Object arg) {
        wrappedLogger.info(message, arg);
        writeToFile("INFO", formatMessage(message, arg));
    }

    public void info(String message, Object arg1, Object arg2) {
        wrappedLogger.info(message, arg1, arg2);
        writeToFile("INFO", formatMessage(message, arg1, arg2));
    }

    /**
     * Varargs form for three or more placeholders. For example, info("{} of {} in {}", 1, 2, "x")
     * writes "1 of 2 in x" to the file.
     */
    public void info(String message, Object... args) {
        wrappedLogger.info(message, args);
        writeToFile("INFO", formatMessage(message, args));
    }

    /**
     * Java picks this overload over (String, Object) when the argument's static type is Throwable,
     * so the stack trace goes to both SLF4J and the file.
     */
    public void info(String message, Throwable throwable) {
        wrappedLogger.info(message, throwable);
        writeToFile("INFO", message, throwable);
    }

    public void warn(String message) {
        wrappedLogger.warn(message);
        writeToFile("WARN", message);
    }

    public void warn(String message, Object arg) {
        wrappedLogger.warn(message, arg);
        writeToFile("WARN", formatMessage(message, arg));
    }

    public void warn(String message, Object arg1, Object arg2) {
        wrappedLogger.warn(message, arg1, arg2);
        writeToFile("WARN", formatMessage(message, arg1, arg2));
    }

    public void warn(String message, Object... args) {
        wrappedLogger.warn(message, args);
        writeToFile("WARN", formatMessage(message, args));
    }

    public void warn(String message, Throwable throwable) {
        wrappedLogger.warn(message, throwable);
        writeToFile("WARN", message, throwable);
    }

    public void error(String message) {
        wrappedLogger.error(message);
        writeToFile("ERROR", message);
    }

    public void error(String message, Object arg) {
        wrappedLogger.error(message, arg);
        writeToFile("ERROR", formatMessage(message, arg));
    }

    public void error(String message, Object arg1, Object arg2) {
        wrappedLogger.error(message, arg1, arg2);
        writeToFile("ERROR", formatMessage(message, arg1, arg2));
    }

    public void error(String message, Object... args) {
        wrappedLogger.error(message, args);
        writeToFile("ERROR", formatMessage(message, args));
    }

    public void error(String message, Throwable throwable) {
        wrappedLogger.error(message, throwable);
        writeToFile("ERROR", message, throwable);
    }

    /**
     * The DEBUG entry reaches the file even when isDebugEnabled() returns false.
     */
    public void debug(String message) {
        wrappedLogger.debug(message);
        writeToFile("DEBUG", message);
    }

    public void debug(String message, Object arg) {
        wrappedLogger.debug(message, arg);
        writeToFile("DEBUG", formatMessage(message, arg));
    }

    public void debug(String message, Object arg1, Object arg2) {
        wrappedLogger.debug(message, arg1, arg2);
        writeToFile("DEBUG", formatMessage(message, arg1, arg2));
    }

    public void debug(String message, Object... args) {
        wrappedLogger.debug(message, args);
        writeToFile("DEBUG", formatMessage(message, args));
    }

    public void debug(String message, Throwable throwable) {
        wrappedLogger.debug(message, throwable);
        writeToFile("DEBUG", message, throwable);
    }

    /**
     * Format message with arguments for file logging.
     * This mimics SLF4J's formatting behavior.
     */
    private String formatMessage(String message, Object... args) {
        try {
            // Each "{}" is filled in order. For example, "x={} y={}" with 1 and 2 gives "x=1 y=2".
            return MessageFormatter.arrayFormat(message, args).getMessage();
        } catch (Exception e) {
            // A formatting exception never escapes into the caller's logging call. The raw
            // template is kept with a marker instead.
            return message + " [formatting failed]";
        }
    }

    /**
     * These checks reflect only the SLF4J configuration, never whether the file is open.
     */
    public boolean isInfoEnabled() {
        return wrappedLogger.isInfoEnabled();
    }

    public boolean isWarnEnabled() {
        return wrappedLogger.isWarnEnabled();
    }

    public boolean isErrorEnabled() {
        return wrappedLogger.isErrorEnabled();
    }

    public boolean isDebugEnabled() {
        return wrappedLogger.isDebugEnabled();
    }

    /**
     * Skips SLF4J entirely and writes only to the file, which is a no-op before initialization.
     */
    public void forceDebugToFile(String message) {
        writeToFile("DEBUG", message);
    }

    public void forceDebugToFile(String message, Throwable throwable) {
        writeToFile("DEBUG", message, throwable);
    }

    public void close() {
        // The write lock waits for in-flight writes, so the closing entry is the last line in the
        // file.
        lock.writeLock().lock();
        try {
            if (fileWriter != null) {
                // Re-enters through the read lock while holding the write lock, as during setup.
                writeToFile("INFO", "Log file closed at " + LocalDateTime.now().format(LOG_ENTRY_FORMAT));
                fileWriter.close();
                // Nulling the writer makes any later write a silent no-op instead of writing to a
                // closed stream.
                fileWriter = null;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }
}
