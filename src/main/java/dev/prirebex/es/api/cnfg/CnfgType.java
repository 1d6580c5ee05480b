/*
 * Names the three config scopes; only SERVER's subdirectory is settable, and the others keep an
 * empty string.
 */
package dev.prirebex.es.api.cnfg;

public enum CnfgType {
    CLIENT,
    COMMON,
    SERVER;

    private String serverSubdirectory = "";

    public static void setServerConfigSubdirectory(String subdirectory) {
        SERVER.serverSubdirectory = subdirectory;
    }

    public String getServerSubdirectory() {
        return this.serverSubdirectory;
    }
}
