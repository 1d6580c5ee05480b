package dev.prirebex.es.api.v0.logger;

import dev.prirebex.es.Cnfg;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

import org.jetbrains.annotations.NotNull;
import org.slf4j.LoggerFactory;
import org.slf4j.helpers.MessageFormatter;

/**
 * Logging framework.
 * <p>
 * Provides enhanced logging capabilities via wrapping SLF4J and adds file-based
 * logging with timestamped entries. Messages are written both to the console/game
 * log and to timestamped log files in the world directory.
 * </p>
 */
@SuppressWarnings({"unused", "LoggingSimilarMessage"})
public class Logger {
    //spotless:off
    private static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("dd.MM.yyyy_HH-mm-ss");
    // The file-name format above avoids colons and spaces, so it is usable in file names on every
    // platform; this format is used only inside entries.
    private static final DateTimeFormatter LOG_ENTRY_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final org.slf4j.Logger wrappedLogger;
    // Null whenever no file output is possible: before initialization, after a failed setup, and
    // after close(). Every write checks it and silently skips the file.
    private PrintWriter fileWriter;
    private MinecraftServer server;
    // The write lock guards replacing or closing the writer, and entries with a stack trace. Each
    // other file write holds the read lock, so close() cannot run in the middle of an entry, while
    // several threads may still write single lines at the same time.
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    // Set once and never reset, not even by close().
    private boolean fileInitialized = false;

    /**
     * Creates a new logger instance for the specified mod/name.
     *
     * @param name name used for SLF4J log identification
     */
    public Logger(String name) {
       this.wrappedLogger = LoggerFactory.getLogger(name);
    }

    /**
     * Initializes file-based logging once the server instance is available.
     * Creates a timestamped log file in the specified path within the world directory.
     * <p>
     * The log file is only set up once - subsequent calls only update the server reference.
     * </p>
     *
     * @param server the Minecraft server instance used to locate world directory
     * @param path the path within the world directory for log files (e.g., "es/logs")
     * @param filePrefix a name prefix for log files
     */
    public void initializeFileLogging(@NotNull MinecraftServer server, @NotNull String path, @NotNull String filePrefix) {
        lock.writeLock().lock();
        try {
            this.server = server;
            // fileInitialized becomes true even when setup returned early or hit an IOException,
            // so later calls never retry. They only replace the server reference.
            if (!fileInitialized) {
                setupLogFile(path, filePrefix);
                fileInitialized = true;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }
    //spotless:on

    private void setupLogFile(@NotNull String path, @NotNull String filePrefix) {
        if (server == null) return;

        try {
            Path worldPath = server.getWorldPath(LevelResource.ROOT);
            Path logsPath = worldPath.resolve(path);
            // Does nothing if the directories already exist.
            Files.createDirectories(logsPath);

            String timestamp = LocalDateTime.now().format(TIMESTAMP_FORMAT);
            String filename = filePrefix + "-log-" + timestamp + ".log";
            Path logFile = logsPath.resolve(filename);

            // Append mode: if a file with the same second-resolution name already exists, new
            // entries are added after it instead of truncating it.
            this.fileWriter = new PrintWriter(new FileWriter(logFile.toFile(), true));
            // This runs while the write lock is held. A ReentrantReadWriteLock lets the write-lock
            // holder also take the read lock, so this nested write does not deadlock.
            writeToFile("INFO", "Log file initialized at " + LocalDateTime.now().format(LOG_ENTRY_FORMAT));
        } catch (IOException e) {
            this.wrappedLogger.error("Failed to initialize custom log file", e);
        }
    }

    //spotless:off
    private void writeToFile(@NotNull String level, String message) {
        lock.readLock().lock();
        try {
            if (fileWriter != null) {
                String timestamp = LocalDateTime.now().format(LOG_ENTRY_FORMAT);
                fileWriter.println("[" + timestamp + "] [" + level + "] " + message);
                // Flushed after every entry so lines reach disk even if close() is never called.
                fileWriter.flush();
            }
        } finally {
            lock.readLock().unlock();
        }
    }

    private void writeToFile(@NotNull String level, String message, Throwable throwable) {
        lock.writeLock().lock();
        try {
            if (fileWriter != null) {
                String timestamp = LocalDateTime.now().format(LOG_ENTRY_FORMAT);
                fileWriter.println("[" + timestamp + "] [" + level + "] " + message);
                // The stack trace is written after the message line, under the same write lock, so
                // no other entry lands between them.
                if (throwable != null) throwable.printStackTrace(fileWriter);
                fileWriter.flush();
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void info(String message) {
        this.wrappedLogger.info(message);
        writeToFile("INFO", message);
    }

    // Passing false keeps the message on the console only. debug() relies on this so its file copy
    // is not written twice.
    public void info(String message, boolean shouldSaveToFile) {
        this.wrappedLogger.info(message);
        if (shouldSaveToFile) writeToFile("INFO", message);
    }

    // A lone Throwable argument binds to info(String, Throwable) instead, because that overload is
    // more specific, and gets a full stack trace.
    public void info(String message, Object arg) {
        this.wrappedLogger.info(message, arg);
        writeToFile("INFO", formatMessage(message, arg));
    }

    // A trailing boolean picks this fixed-arity overload over the varargs one, so it is read as
    // the save flag, never as a format argument.
    public void info(String message, Object arg, boolean shouldSaveToFile) {
        this.wrappedLogger.info(message, arg);
        if (shouldSaveToFile) writeToFile("INFO", formatMessage(message, arg));
    }

    public void info(String message, Object arg1, Object arg2) {
        this.wrappedLogger.info(message, arg1, arg2);
        writeToFile("INFO", formatMessage(message, arg1, arg2));
    }

    public void info(String message, Object arg1, Object arg2, boolean shouldSaveToFile) {
        this.wrappedLogger.info(message, arg1, arg2);
        if (shouldSaveToFile) writeToFile("INFO", formatMessage(message, arg1, arg2));
    }
    //spotless:on

    public void info(String message, Object... args) {
        this.wrappedLogger.info(message, args);
        writeToFile("INFO", formatMessage(message, args));
    }

    //spotless:off
    public void info(String message, Throwable throwable) {
        this.wrappedLogger.info(message, throwable);
        writeToFile("INFO", message, throwable);
    }

    public void info(String message, Throwable throwable, boolean shouldSaveToFile) {
        this.wrappedLogger.info(message, throwable);
        if (shouldSaveToFile) writeToFile("INFO", message, throwable);
    }

    public void warn(String message) {
        this.wrappedLogger.warn(message);
        writeToFile("WARN", message);
    }

    public void warn(String message, boolean shouldSaveToFile) {
        this.wrappedLogger.warn(message);
        if (shouldSaveToFile) writeToFile("WARN", message);
    }

    public void warn(String message, Object arg) {
        this.wrappedLogger.warn(message, arg);
        writeToFile("WARN", formatMessage(message, arg));
    }

    public void warn(String message, Object arg, boolean shouldSaveToFile) {
        this.wrappedLogger.warn(message, arg);
        if (shouldSaveToFile) writeToFile("WARN", formatMessage(message, arg));
    }

    public void warn(String message, Object arg1, Object arg2) {
        this.wrappedLogger.warn(message, arg1, arg2);
        writeToFile("WARN", formatMessage(message, arg1, arg2));
    }

    public void warn(String message, Object arg1, Object arg2, boolean shouldSaveToFile) {
        this.wrappedLogger.warn(message, arg1, arg2);
        if (shouldSaveToFile) writeToFile("WARN", formatMessage(message, arg1, arg2));
    }
    //spotless:on

    public void warn(String message, Object... args) {
        this.wrappedLogger.warn(message, args);
        writeToFile("WARN", formatMessage(message, args));
    }

    //spotless:off
    public void warn(String message, Throwable throwable) {
        this.wrappedLogger.warn(message, throwable);
        writeToFile("WARN", message, throwable);
    }

    public void warn(String message, Throwable throwable, boolean shouldSaveToFile) {
        this.wrappedLogger.warn(message, throwable);
        if (shouldSaveToFile) writeToFile("WARN", message, throwable);
    }

    public void error(String message) {
        this.wrappedLogger.error(message);
        writeToFile("ERROR", message);
    }

    public void error(String message, boolean shouldSaveToFile) {
        this.wrappedLogger.error(message);
        if (shouldSaveToFile) writeToFile("ERROR", message);
    }

    public void error(String message, Object arg) {
        this.wrappedLogger.error(message, arg);
        writeToFile("ERROR", formatMessage(message, arg));
    }

    public void error(String message, Object arg, boolean shouldSaveToFile) {
        this.wrappedLogger.error(message, arg);
        if (shouldSaveToFile) writeToFile("ERROR", formatMessage(message, arg));
    }

    public void error(String message, Object arg1, Object arg2) {
        this.wrappedLogger.error(message, arg1, arg2);
        writeToFile("ERROR", formatMessage(message, arg1, arg2));
    }

    public void error(String message, Object arg1, Object arg2, boolean shouldSaveToFile) {
        this.wrappedLogger.error(message, arg1, arg2);
        if (shouldSaveToFile) writeToFile("ERROR", formatMessage(message, arg1, arg2));
    }
    //spotless:on

    public void error(String message, Object... args) {
        this.wrappedLogger.error(message, args);
        writeToFile("ERROR", formatMessage(message, args));
    }

    //spotless:off
    public void error(String message, Throwable throwable) {
        this.wrappedLogger.error(message, throwable);
        writeToFile("ERROR", message, throwable);
    }

    public void error(String message, Throwable throwable, boolean shouldSaveToFile) {
        this.wrappedLogger.error(message, throwable);
        if (shouldSaveToFile) writeToFile("ERROR", message, throwable);
    }
    //spotless:on

    private String formatMessage(String message, Object... args) {
        try {
            // Uses SLF4J "{}" substitution so the file text matches the console text. If
            // formatting fails, the raw message plus a marker is logged rather than throwing out
            // of a log call.
            return MessageFormatter.arrayFormat(message, args).getMessage();
        } catch (Exception e) {
            return message + " [formatting failed]";
        }
    }

    @SuppressWarnings("unused")
    private static StackTraceElement caller() {
        // Index 3 skips getStackTrace, this method and the Logger method that called it, leaving
        // that method's caller.
        return Thread.currentThread().getStackTrace()[3];
    }

    private String origin() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // Returns the first frame that is not native, not in Logger and not Thread.getStackTrace
        // itself, i.e. the code that called into the logger.
        for (StackTraceElement e : stack) {
            if (e.isNativeMethod()) continue;

            String cls = e.getClassName();
            if (cls.equals(Logger.class.getName()) || cls.equals(Thread.class.getName())) continue;

            return cls + "." + e.getMethodName();
        }
        return "Unknown origin";
    }

    /**
     * Logs a debug-level message that will be written to file and
     * console/log if debug messages are enabled in the config file.
     *
     * @param message the debug message content
     */
    @SuppressWarnings("DiscouragedApi")
    public void debug(String message) {
        // The file always gets the entry, while the console gets it only when debug is enabled.
        // The console call passes false so the file does not get a second line. The file text has
        // no "[DEBUG]" prefix because writeToFile adds the level tag.
        String debugMessage = "[DEBUG] (from " + origin() + ") " + message;
        forceDebugToFile("(from " + origin() + ") " + message);
        if (isDebugEnabled()) info(debugMessage, false);
    }

    /**
     * Logs a debug-level message that will be written to file and
     * console/log if debug messages are enabled in the config file.
     *
     * @param message the debug message content
     * @param throwable optional {@link Throwable} to include in the message
     */
    @SuppressWarnings("DiscouragedApi")
    public void debug(String message, Throwable throwable) {
        String debugMessage = "[DEBUG] (from " + origin() + ") " + message;
        forceDebugToFile("(from " + origin() + ") " + message, throwable);
        if (isDebugEnabled()) info(debugMessage, throwable, false);
    }

    /**
     * Logs a formatted debug message that will be written to file and
     * console/log if debug messages are enabled in the config file.
     *
     * @param message format string
     * @param args format arguments
     */
    @SuppressWarnings("DiscouragedApi")
    public void debugf(String message, Object... args) {
        // Uses String.format "%s"-style specifiers, not "{}". A mismatched specifier throws an
        // IllegalFormatException out of this call.
        String debugMessage = "[DEBUG] (from " + origin() + ") " + String.format(message, args);
        forceDebugToFile("(from " + origin() + ") " + String.format(message, args));
        if (isDebugEnabled()) info(debugMessage, false);
    }

    public boolean isInfoEnabled() {
        return this.wrappedLogger.isInfoEnabled();
    }

    public boolean isWarnEnabled() {
        return this.wrappedLogger.isWarnEnabled();
    }

    public boolean isErrorEnabled() {
        return this.wrappedLogger.isErrorEnabled();
    }

    /** Checks if {@code debug} messages are enabled in the config file */
    public static boolean isDebugEnabled() {
        // Before the config is loaded, debug output stays off the console, but the file copy is
        // still written.
        if (Cnfg.ES_COMMON_CNFG == null) return false;
        return Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.DEBUG_ENABLED);
    }

    /**
     * Internal helper method. Writes message to file only,
     * bypassing console/log output entirely.
     *
     * @param message message content
     */
    @SuppressWarnings("DiscouragedApi")
    public void forceDebugToFile(String message) {
        writeToFile("DEBUG", message);
    }

    /**
     * Internal helper method. Writes message to file only,
     * bypassing console/log output entirely.
     *
     * @param message message content
     * @param throwable stack trace
     */
    @SuppressWarnings("DiscouragedApi")
    public void forceDebugToFile(String message, Throwable throwable) {
        writeToFile("DEBUG", message, throwable);
    }

    /**
     * Internal helper method. Writes message to file only,
     * bypassing console/log output entirely.
     *
     * @param level log level
     * @param message message content
     */
    @SuppressWarnings("DiscouragedApi")
    public void forceToFile(String level, String message) {
        writeToFile(level, message);
    }

    /**
     * Internal helper method. Writes message to file only,
     * bypassing console/log output entirely.
     *
     * @param level log level
     * @param message message content
     * @param throwable stack trace
     */
    @SuppressWarnings("DiscouragedApi")
    public void forceToFile(String level, String message, Throwable throwable) {
        writeToFile(level, message, throwable);
    }

    /**
     * Closes file logging and releases resources.
     * <p>
     * Should be called during server shutdown to properly flush any buffered
     * log data and close the file writer.
     * </p>
     * <p>
     * After closing, file logging cannot be reinitialized without operating on
     * a new instance of this {@link Logger} class.
     * </p>
     */
    public void close() {
        lock.writeLock().lock();
        try {
            if (fileWriter != null) {
                // The closing line is written before the writer is closed. The nested read lock is
                // allowed because this thread holds the write lock.
                writeToFile("INFO", "Log file closed at " + LocalDateTime.now().format(LOG_ENTRY_FORMAT));
                fileWriter.close();
                // Later writes become no-ops. Since fileInitialized stays true,
                // initializeFileLogging will not reopen a file.
                fileWriter = null;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }
}
