/*
 * Defines three free-text modpack fields (name, version and author), a commented schema for them,
 * and a loader that stores the result in ES_MODPACK_COMMON_CNFG. ES.commonSetup calls init right
 * after Cnfg.init, so the field is null before that call, and init never runs if the general
 * config failed to load.
 */
package dev.prirebex.es;

import dev.prirebex.es.api.v0.config.cnfg.CnfgBuilder;
import dev.prirebex.es.api.v0.config.cnfg.CnfgKey;
import dev.prirebex.es.api.v0.config.cnfg.CnfgManager;

public class ModpackCnfg {
    public static dev.prirebex.es.api.v0.config.cnfg.Cnfg ES_MODPACK_COMMON_CNFG = null;

    /**
     * Each default names the file where the value can be changed, ending in the same relative path
     * that init loads, so an unedited config tells users where to edit it.
     */
    public static final CnfgKey<String> MODPACK_NAME = CnfgKey.ofString("modpack_name", "Modpack Name (found in config/si/es/modpack.cnfg)");
    public static final CnfgKey<String> MODPACK_VERSION = CnfgKey.ofString("modpack_version", "Modpack Version (found in config/si/es/modpack.cnfg)");
    public static final CnfgKey<String> MODPACK_AUTHOR = CnfgKey.ofString("modpack_author", "Modpack Author (found in config/si/es/modpack.cnfg)");

    private static CnfgBuilder createSchema() {
        // The opening lines of the modpack_name comment describe the whole file, which is why they
        // go with the first entry.
        return new CnfgBuilder()
                .defineString(MODPACK_NAME.key(), MODPACK_NAME.defaultValue())
                    .withComment(MODPACK_NAME.key(),
                            "This config is meant to be used by modpack authors to provide basic information about their modpack and use it within SI: Essentials.",
                            "For example, you can use the modpack name in the custom screen titles configuration in the UI Config (in ui.cnfg)",
                            "",
                            "This is the your modpack name. The placeholder for this is %modpack_name%")
                .defineString(MODPACK_VERSION.key(), MODPACK_VERSION.defaultValue())
                    .withComment(MODPACK_VERSION.key(),
                        "This is your modpack version. The placeholder for this is %modpack_version%")
                .defineString(MODPACK_AUTHOR.key(), MODPACK_AUTHOR.defaultValue())
                    .withComment(MODPACK_AUTHOR.key(),
                            "This is the author of your modpack. If you are the modpack author, please enter your (nick)name here.",
                            "The placeholder for this is %modpack_author%");
    }

    public static void init() {
        ES_MODPACK_COMMON_CNFG = CnfgManager.loadCommonCnfg("sies_modpack_common", "si/es/modpack.cnfg", createSchema());

        // A null return aborts common setup with an exception before the placeholders and the
        // remover module are registered.
        if (ES_MODPACK_COMMON_CNFG == null) {
            throw new RuntimeException("Failed to load Modpack config!");
        }
    }
}
