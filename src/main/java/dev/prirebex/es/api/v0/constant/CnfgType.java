package dev.prirebex.es.api.v0.constant;

/**
 * Represents the type of config files to initialize, determining on what side the file will exist.
 */
public enum CnfgType {

    /**
     * Represents a configuration containing variables for client-only purposes.
     */
    CLIENT,

    /**
     * Represents a configuration containing variables that are used on both the client and the
     * server.
     */
    COMMON,

    /**
     * Represents a configuration containing variables that are used on the server only.
     */
    SERVER;

    /**
     * An instance field on a singleton constant, so its value is shared process-wide; only
     * SERVER's copy is ever written.
     */
    private String serverSubdirectory = "";

    /**
     * Sets the subdirectory server config files are generated under. Defaults to an empty String
     * (i.e. no subdirectory).
     * @param subdirectory    The subdirectory path.
     */
    public static void setServerConfigSubdirectory(String subdirectory) {
        // Always targets SERVER. The argument is stored as given, including null.
        SERVER.serverSubdirectory = subdirectory;
    }

    /**
     * Gets the subdirectory server config files are generated under. An empty String means no
     * subdirectory.
     * @return The subdirectory path.
     */
    public String getServerSubdirectory() {
        return this.serverSubdirectory;
    }

}
