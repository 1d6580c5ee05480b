/*
 * Declares the mod's general config: typed keys with defaults for debug logging, the message
 * prefix and sound feedback, a schema built from those keys, and a loader that fills
 * ES_COMMON_CNFG. ES.commonSetup calls init before ModpackCnfg.init, so ES_COMMON_CNFG stays null
 * until common setup has run. The keys are public so other code can look values up with them.
 * createSchema reads only each key's name and default, so a new entry must be added both as a key
 * and in the schema chain.
 */
package dev.prirebex.es;

import dev.prirebex.es.api.v0.config.cnfg.CnfgBuilder;
import dev.prirebex.es.api.v0.config.cnfg.CnfgKey;
import dev.prirebex.es.api.v0.config.cnfg.CnfgManager;

/**
 * Holds only static members. The config field below spells out its type's full name because this
 * class shares the simple name Cnfg with that type.
 */
public class Cnfg {
    /**
     * Only init assigns this field, so it is null before common setup and keeps the last loaded
     * config afterwards.
     */
    public static dev.prirebex.es.api.v0.config.cnfg.Cnfg ES_COMMON_CNFG = null;

    // --- Configuration Keys ---
    public static final CnfgKey<Boolean> DEBUG_ENABLED = CnfgKey.ofBoolean("debug_enabled", false);
    /**
     * The default is a MiniMessage string, the format the file header says every setting accepts.
     * The two literals join into one value ending in a space, which keeps the prefix apart from
     * the text that follows it.
     */
    public static final CnfgKey<String> ES_MOD_PREFIX = CnfgKey.ofString("prefix", "<bold><white>[</white>" +
            "<gradient:#2F97DD:#026DCA>SI: Essentials</gradient><white>]</white></bold> ");
    public final static CnfgKey<Boolean> ENABLE_SOUND_FEEDBACK = CnfgKey.ofBoolean("enable_sound_feedback", true);
    /**
     * The sound keys come in three groups of ID, volume and pitch: success, click and fail. Each
     * ID's comment names enable_sound_feedback as a requirement.
     */
    public final static CnfgKey<String> SOUND_FEEDBACK_SUCCESS_ID = CnfgKey.ofString("sound_feedback_success_id", "entity.player.levelup");
    /**
     * In the float keys, the first number is the default and the two after it are further
     * arguments to CnfgKey.ofFloat. createSchema passes only the default on to defineFloat. The
     * volume keys use 0 and 1, and the pitch keys use 0 and 2.
     */
    public final static CnfgKey<Float> SOUND_FEEDBACK_SUCCESS_VOLUME = CnfgKey.ofFloat("sound_feedback_success_volume", 0.5f, 0, 1);
    /**
     * The success pitch defaults to 0.1, close to the bottom of its 0 to 2 pair, while the click
     * pitch defaults to 1.
     */
    public final static CnfgKey<Float> SOUND_FEEDBACK_SUCCESS_PITCH = CnfgKey.ofFloat("sound_feedback_success_pitch", 0.1f, 0f, 2f);
    public final static CnfgKey<String> SOUND_FEEDBACK_CLICK_ID = CnfgKey.ofString("sound_feedback_click_id", "block.lever.click");
    public final static CnfgKey<Float> SOUND_FEEDBACK_CLICK_VOLUME = CnfgKey.ofFloat("sound_feedback_click_volume", 0.8f, 0, 1);
    public final static CnfgKey<Float> SOUND_FEEDBACK_CLICK_PITCH = CnfgKey.ofFloat("sound_feedback_click_pitch", 1f, 0f, 2f);
    public final static CnfgKey<String> SOUND_FEEDBACK_FAIL_ID = CnfgKey.ofString("sound_feedback_fail_id", "block.note_block.bass");
    public final static CnfgKey<Float> SOUND_FEEDBACK_FAIL_VOLUME = CnfgKey.ofFloat("sound_feedback_fail_volume", 1f, 0, 1);
    public final static CnfgKey<Float> SOUND_FEEDBACK_FAIL_PITCH = CnfgKey.ofFloat("sound_feedback_fail_pitch", 0.1f, 0f, 2f);

    /**
     * Builds the schema as one fluent chain in which each define call is followed by a withComment
     * for the same key. The banner and the General Settings header are passed with debug_enabled's
     * comment, so reordering or removing that entry carries them along.
     */
    private static CnfgBuilder createSchema() {
        return new CnfgBuilder()
                .defineBoolean(DEBUG_ENABLED.key(), DEBUG_ENABLED.defaultValue())
                    .withComment(DEBUG_ENABLED.key(),
                            "   _____ _____     ______                    _   _       _     ",
                            "  / ____|_   _|_  |  ____|                  | | (_)     | |    ",
                            " | (___   | | (_) | |__   ___ ___  ___ _ __ | |_ _  __ _| |___ ",
                            "  \\___ \\  | |     |  __| / __/ __|/ _ \\ '_ \\| __| |/ _` | / __|",
                            "  ____) |_| |_ _  | |____\\__ \\__ \\  __/ | | | |_| | (_| | \\__ \\",
                            " |_____/|_____(_) |______|___/___/\\___|_| |_|\\__|_|\\__,_|_|___/",
                            "",
                            "---------------------------------------------------------------",
                            "All settings support the MiniMessage Format:",
                            "https://docs.papermc.io/adventure/minimessage/format/",
                            "---------------------------------------------------------------",
                            "                    <= General Settings =>",
                            "---------------------------------------------------------------",
                            "Whether the debug mode should be enabled (This will show debug logs in the console)")
                .defineString(ES_MOD_PREFIX.key(), ES_MOD_PREFIX.defaultValue())
                .withComment(ES_MOD_PREFIX.key(),
                        "The prefix of the mod that is added in front of each message. Can be left emtpy.")
                .defineBoolean(ENABLE_SOUND_FEEDBACK.key(), ENABLE_SOUND_FEEDBACK.defaultValue())
                .withComment(ENABLE_SOUND_FEEDBACK.key(),
                        "---------------------------------------------------------------",
                        "                 <= Sound Feedback Settings =>",
                        "---------------------------------------------------------------",
                        "Whether sound feedback for various actions should be enabled. Can be compared to haptic feedback on phones but with sounds.")
                .defineString(SOUND_FEEDBACK_SUCCESS_ID.key(), SOUND_FEEDBACK_SUCCESS_ID.defaultValue())
                .withComment(SOUND_FEEDBACK_SUCCESS_ID.key(),
                        "What sound should be played when an action succeeds. Requires 'enable_sound_feedback'.",
                        "You can find a list of all sound IDs here: https://www.modmaker.example/utils/mc-registry")
                .defineFloat(SOUND_FEEDBACK_SUCCESS_VOLUME.key(), SOUND_FEEDBACK_SUCCESS_VOLUME.defaultValue())
                .withComment(SOUND_FEEDBACK_SUCCESS_VOLUME.key(),
                        "What volume the success sound should have.")
                .defineFloat(SOUND_FEEDBACK_SUCCESS_PITCH.key(), SOUND_FEEDBACK_SUCCESS_PITCH.defaultValue())
                .withComment(SOUND_FEEDBACK_SUCCESS_PITCH.key(),
                        "What pitch the success sound should have.")
                .defineString(SOUND_FEEDBACK_CLICK_ID.key(), SOUND_FEEDBACK_CLICK_ID.defaultValue())
                .withComment(SOUND_FEEDBACK_CLICK_ID.key(),
                        "What sound should be played when you click a button from SI: Essentials or other mods using it. Requires 'enable_sound_feedback'.",
                        "You can find a list of all sound IDs here: https://www.modmaker.example/utils/mc-registry")
                .defineFloat(SOUND_FEEDBACK_CLICK_VOLUME.key(), SOUND_FEEDBACK_CLICK_VOLUME.defaultValue())
                .withComment(SOUND_FEEDBACK_CLICK_VOLUME.key(),
                        "What volume the click sound should have.")
                .defineFloat(SOUND_FEEDBACK_CLICK_PITCH.key(), SOUND_FEEDBACK_CLICK_PITCH.defaultValue())
                .withComment(SOUND_FEEDBACK_CLICK_PITCH.key(),
                        "What pitch the click sound should have.")
                .defineString(SOUND_FEEDBACK_FAIL_ID.key(), SOUND_FEEDBACK_FAIL_ID.defaultValue())
                .withComment(SOUND_FEEDBACK_FAIL_ID.key(),
                        "What sound should be played when an action fails. Requires 'enable_sound_feedback'.",
                        "You can find a list of all sound IDs here: https://www.modmaker.example/utils/mc-registry")
                .defineFloat(SOUND_FEEDBACK_FAIL_VOLUME.key(), SOUND_FEEDBACK_FAIL_VOLUME.defaultValue())
                .withComment(SOUND_FEEDBACK_FAIL_VOLUME.key(),
                        "What volume the fail sound should have.")
                .defineFloat(SOUND_FEEDBACK_FAIL_PITCH.key(), SOUND_FEEDBACK_FAIL_PITCH.defaultValue())
                .withComment(SOUND_FEEDBACK_FAIL_PITCH.key(),
                        "What pitch the fail sound should have.");
    }

    /**
     * Loads the config under the id sies_common from si/es/general.cnfg with a freshly built
     * schema. The method is protected, so only code in this package, such as ES, can call it.
     */
    protected static void init() {
        ES_COMMON_CNFG = CnfgManager.loadCommonCnfg("sies_common", "si/es/general.cnfg", createSchema());

        // A null result means loading failed. The exception escapes ES.commonSetup, so the modpack
        // config, the placeholders and the remover module are never set up.
        if (ES_COMMON_CNFG == null) {
            throw new RuntimeException("Failed to load common config!");
        }
    }
}
