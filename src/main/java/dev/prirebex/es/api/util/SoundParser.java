/*
 * Resolves sound ids against class_7923.field_41172 with fallbacks and plays sounds for a player
 * in one of two ways. The public way goes through the player's world with method_8396 at the
 * method_24515 position. The private way sends a class_2767 through the player's field_13987 at
 * their exact coordinates. The choice comes from an isPublic argument or, if none is given, from
 * ENABLE_PUBLIC_SOUND_FEEDBACK (default false). Every playSound and feedback method first returns
 * silently when ENABLE_SOUND_FEEDBACK (default true) is off, while forcePlaySound skips that
 * check, and all config values are read from Cnfg.ES_COMMON_CNFG on each call.
 */
package dev.prirebex.es.api.util;

import dev.prirebex.es.Cnfg;

import java.util.Optional;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2767;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3414;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

public class SoundParser {

    /**
     * The fallback is the configured success id, resolved with class_3417.field_14709 as its own
     * default, and it is computed on every call even when soundID itself resolves. soundID falls
     * back to it when soundID is null, empty, unparsable by method_12829, or not registered.
     */
    public static class_3414 parseSoundOrDefaultSuccess(String soundID) {
        class_3414 defaultSoundEvent = parseSoundOrDefault(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_SUCCESS_ID), class_3417.field_14709);
        if (soundID == null || soundID.isEmpty()) return defaultSoundEvent;
        class_2960 id = class_2960.method_12829(soundID);
        if (id == null) return defaultSoundEvent;
        Optional<class_3414> sound = class_7923.field_41172.method_17966(id);
        return sound.orElse(defaultSoundEvent);
    }

    /**
     * Same steps as the success variant, using the configured fail id and
     * class_3417.field_14624.comp_349() as the last-resort sound.
     */
    public static class_3414 parseSoundOrDefaultFail(String soundID) {
        class_3414 defaultSoundEvent = parseSoundOrDefault(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_FAIL_ID), class_3417.field_14624.comp_349());
        if (soundID == null || soundID.isEmpty()) return defaultSoundEvent;
        class_2960 id = class_2960.method_12829(soundID);
        if (id == null) return defaultSoundEvent;
        Optional<class_3414> sound = class_7923.field_41172.method_17966(id);
        return sound.orElse(defaultSoundEvent);
    }

    /**
     * Three inputs yield defaultSound: a null or empty soundID, an id for which method_12829
     * returns null, and a parsed id absent from the registry.
     */
    public static class_3414 parseSoundOrDefault(String soundID, @NotNull class_3414 defaultSound) {
        if (soundID == null || soundID.isEmpty()) return defaultSound;
        class_2960 id = class_2960.method_12829(soundID);
        if (id == null) return defaultSound;
        Optional<class_3414> sound = class_7923.field_41172.method_17966(id);
        return sound.orElse(defaultSound);
    }

    /**
     * Plays regardless of ENABLE_SOUND_FEEDBACK; only the public flag is consulted.
     */
    public static void forcePlaySound(class_3222 player, class_3414 soundEvent, float volume, float pitch) {
        if (Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_PUBLIC_SOUND_FEEDBACK, false)) {
            class_1937 level = player.method_51469();
            // The cast selects the method_8396 overload whose first parameter is class_1297,
            // passing null there.
            level.method_8396((class_1297) null, player.method_24515(), soundEvent, class_3419.field_15250, volume, pitch);
        }
        else {
            // The private branch builds the sound from class_6880.method_40223(soundEvent),
            // category class_3419.field_15250, the player's method_23317, method_23318 and
            // method_23321 coordinates, and a long from method_59922().method_43055(). It then
            // sends the sound only on this player's field_13987.
            player.field_13987.method_14364(
                    new class_2767(
                            class_6880.method_40223(soundEvent),
                            class_3419.field_15250,
                            player.method_23317(),
                            player.method_23318(),
                            player.method_23321(),
                            volume,
                            pitch,
                            player.method_59922().method_43055()
                    )
            );
        }
    }

    /**
     * isPublic replaces the config flag, and ENABLE_SOUND_FEEDBACK is still ignored.
     */
    public static void forcePlaySound(class_3222 player, class_3414 soundEvent, float volume, float pitch, boolean isPublic) {
        if (isPublic) {
            class_1937 level = player.method_51469();
            level.method_8396((class_1297) null, player.method_24515(), soundEvent, class_3419.field_15250, volume, pitch);
        }
        else {
            player.field_13987.method_14364(
                    new class_2767(
                            class_6880.method_40223(soundEvent),
                            class_3419.field_15250,
                            player.method_23317(),
                            player.method_23318(),
                            player.method_23321(),
                            volume,
                            pitch,
                            player.method_59922().method_43055()
                    )
            );
        }
    }

    /**
     * Both flags are read on each call. A disabled ENABLE_SOUND_FEEDBACK returns before anything
     * plays, and ENABLE_PUBLIC_SOUND_FEEDBACK then picks the branch.
     */
    public static void playSound(class_3222 player, class_3414 soundEvent, float volume, float pitch) {
        if (!Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_SOUND_FEEDBACK, true)) return;
        if (Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_PUBLIC_SOUND_FEEDBACK, false)) {
            class_1937 level = player.method_51469();
            level.method_8396((class_1297) null, player.method_24515(), soundEvent, class_3419.field_15250, volume, pitch);
        }
        else {
            player.field_13987.method_14364(
                    new class_2767(
                            class_6880.method_40223(soundEvent),
                            class_3419.field_15250,
                            player.method_23317(),
                            player.method_23318(),
                            player.method_23321(),
                            volume,
                            pitch,
                            player.method_59922().method_43055()
                    )
            );
        }
    }

    /**
     * Honours ENABLE_SOUND_FEEDBACK but takes the public or private choice from isPublic instead
     * of config.
     */
    public static void playSound(class_3222 player, class_3414 soundEvent, float volume, float pitch, boolean isPublic) {
        if (!Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_SOUND_FEEDBACK, true)) return;
        if (isPublic) {
            class_1937 level = player.method_51469();
            level.method_8396((class_1297) null, player.method_24515(), soundEvent, class_3419.field_15250, volume, pitch);
        }
        else {
            player.field_13987.method_14364(
                    new class_2767(
                            class_6880.method_40223(soundEvent),
                            class_3419.field_15250,
                            player.method_23317(),
                            player.method_23318(),
                            player.method_23321(),
                            volume,
                            pitch,
                            player.method_59922().method_43055()
                    )
            );
        }
    }

    public static void playSuccessSound(class_3222 player) {
        if (!Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_SOUND_FEEDBACK, true)) return;
        // The configured id is both the input and the basis of the fallback. An unregistered
        // configured id such as "x:y" therefore ends at class_3417.field_14709: the inner
        // parseSoundOrDefault falls back to it, then the outer lookup of "x:y" fails again to the
        // same sound.
        class_3414 soundEvent = parseSoundOrDefaultSuccess(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_SUCCESS_ID));
        // 0.5 volume and 0.1 pitch are passed as the getFloat defaults.
        float volume = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_SUCCESS_VOLUME, 0.5f);
        float pitch = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_SUCCESS_PITCH, 0.1f);
        if (Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_PUBLIC_SOUND_FEEDBACK, false)) {
            class_1937 level = player.method_51469();
            level.method_8396((class_1297) null, player.method_24515(), soundEvent, class_3419.field_15250, volume, pitch);
        }
        else {
            player.field_13987.method_14364(
                    new class_2767(
                            class_6880.method_40223(soundEvent),
                            class_3419.field_15250,
                            player.method_23317(),
                            player.method_23318(),
                            player.method_23321(),
                            volume,
                            pitch,
                            player.method_59922().method_43055()
                    )
            );
        }
    }

    public static void playFailSound(class_3222 player) {
        if (!Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_SOUND_FEEDBACK, true)) return;
        class_3414 soundEvent = parseSoundOrDefaultFail(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_FAIL_ID));
        // Fail feedback passes 1.0 volume and 0.1 pitch as getFloat defaults. Otherwise it follows
        // playSuccessSound, using the fail id and the field_14624 fallback.
        float volume = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_FAIL_VOLUME, 1.0f);
        float pitch = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_FAIL_PITCH, 0.1f);
        if (Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_PUBLIC_SOUND_FEEDBACK, false)) {
            class_1937 level = player.method_51469();
            level.method_8396((class_1297) null, player.method_24515(), soundEvent, class_3419.field_15250, volume, pitch);
        }
        else {
            player.field_13987.method_14364(
                    new class_2767(
                            class_6880.method_40223(soundEvent),
                            class_3419.field_15250,
                            player.method_23317(),
                            player.method_23318(),
                            player.method_23321(),
                            volume,
                            pitch,
                            player.method_59922().method_43055()
                    )
            );
        }
    }

}
