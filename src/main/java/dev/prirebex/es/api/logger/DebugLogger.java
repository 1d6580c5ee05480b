package dev.prirebex.es.api.logger;

import dev.prirebex.es.Cnfg;
import dev.prirebex.es.ES;

/**
 * Debug Logger.
 */
public class DebugLogger {

    /**
     * Returns the caller method.
     *
     * @return {@link StackTraceElement} of caller method.
     */
    private static StackTraceElement caller() {
        // Index 3 skips getStackTrace, caller() and the method that called caller(). What remains
        // is that method's own caller.
        return Thread.currentThread().getStackTrace()[3];
    }

    /**
     * Returns the caller class and method.
     *
     * @return {@link String} of the caller.
     */
    private static String origin() {

        StackTraceElement[] stack = Thread.currentThread().getStackTrace();

        for (StackTraceElement e: stack) {

            if (!e.isNativeMethod()) {

                String cls = e.getClassName();

                // Frames from this class and from Thread.getStackTrace are skipped, so the first
                // frame left is the code that called debug.
                if (!cls.equals(DebugLogger.class.getName()) && !cls.equals(Thread.class.getName())) {
                    return cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName();
                }
            }
        }

        return "Unknown";
    }

    /**
     * Debug output for debugging stuff only.
     *
     * @param message Debug message.
     */
    public static void debug(String message) {

        String debugMessage = "[DEBUG] (from " + origin() + ") " + message;

        // The file always gets the entry, whatever the debug setting. The console copy appears
        // only when debug is enabled.
        ES.LOGGER.forceDebugToFile("(from " + origin() + ") " + message);

        if (isDebugEnabled()) {
            ES.LOGGER.info(debugMessage);
        }
    }

    /**
     * Debug output with exception for debugging stuff only.
     *
     * @param message Debug message.
     * @param throwable Throwable.
     */
    public static void debug(String message, Throwable throwable) {

        String debugMessage = "[DEBUG] (from " + origin() + ") " + message;

        ES.LOGGER.forceDebugToFile("(from " + origin() + ") " + message, throwable);

        if (isDebugEnabled()) {

            ES.LOGGER.info(debugMessage, throwable);
        }
    }

    /**
     * Formatted Debug output for debugging stuff only.
     *
     * @param message Debug message.
     * @param vars Variables.
     */
    public static void debugf(String message, Object... vars) {

        // A placeholder that does not match vars throws from String.format before anything is
        // logged.
        String debugMessage = "[DEBUG] (from " + origin() + ") " + String.format(message, vars);

        ES.LOGGER.forceDebugToFile("(from " + origin() + ") " + String.format(message, vars));

        if (isDebugEnabled()) {
            ES.LOGGER.info(debugMessage);
        }
    }

    public static boolean isDebugEnabled() {
        return Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.DEBUG_ENABLED);
    }
}
