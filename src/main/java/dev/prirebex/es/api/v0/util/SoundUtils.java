/*
 * Resolves sound IDs to registered SoundEvents with fallbacks, and plays success, click and fail
 * feedback sounds whose ID, volume and pitch come from the common config. Each play method reads
 * the enable flag and its config values, then dispatches on SoundType. The two broadcast modes
 * re-enter the same method as PRIVATE for each chosen online player. DIMENSION plays one
 * positioned sound in the caller's level, and PRIVATE sends a sound packet straight to one player.
 * forcePlaySound does the same dispatch for a sound, volume and pitch the caller supplies, without
 * checking the enable flag, and playSound puts that check in front of it.
 */
package dev.prirebex.es.api.v0.util;

import dev.prirebex.es.Cnfg;
import dev.prirebex.es.ES;
import dev.prirebex.es.api.v0.constant.SoundType;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SoundUtils {
    public static SoundEvent parseSoundOrDefaultSuccess(@Nullable String soundID) {
        // The fallback is itself resolved: the configured success ID is looked up first, and
        // PLAYER_LEVELUP is used only when that ID is null, empty, malformed or unregistered. When
        // called from playSuccessSound the argument is that same config string, so both lookups
        // resolve the same ID.
        SoundEvent defaultSoundEvent = parseSoundOrDefault(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_SUCCESS_ID), SoundEvents.PLAYER_LEVELUP);

        if (soundID == null || soundID.isEmpty()) {
            return (defaultSoundEvent);
        }

        // tryParse yields null instead of throwing for a malformed ID, so bad text falls back
        // rather than failing the caller.
        Identifier id = Identifier.tryParse(soundID);

        if (id == null) {
            return (defaultSoundEvent);
        }

        // A well-formed ID that names no registered sound gives an empty Optional, which also
        // falls back.
        Optional<SoundEvent> sound = BuiltInRegistries.SOUND_EVENT.getOptional(id);

        return (sound.orElse(defaultSoundEvent));
    }

    public static SoundEvent parseSoundOrDefaultClick(@Nullable String soundID) {
        // Same resolution chain as the success variant, with LEVER_CLICK as the last fallback
        // behind the configured click ID.
        SoundEvent defaultSoundEvent = parseSoundOrDefault(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_CLICK_ID), SoundEvents.LEVER_CLICK);

        if (soundID == null || soundID.isEmpty()) {
            return defaultSoundEvent;
        }

        Identifier id = Identifier.tryParse(soundID);

        if (id == null) {
            return defaultSoundEvent;
        }

        Optional<SoundEvent> sound = BuiltInRegistries.SOUND_EVENT.getOptional(id);

        return sound.orElse(defaultSoundEvent);
    }

    public static SoundEvent parseSoundOrDefaultFail(@Nullable String soundID) {
        // NOTE_BLOCK_BASS is held as a Holder in SoundEvents, so value() unwraps it to the
        // SoundEvent that the fallback parameter needs.
        SoundEvent defaultSoundEvent = parseSoundOrDefault(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_FAIL_ID), SoundEvents.NOTE_BLOCK_BASS.value());

        if (soundID == null || soundID.isEmpty()) {
            return defaultSoundEvent;
        }

        Identifier id = Identifier.tryParse(soundID);

        if (id == null) {
            return defaultSoundEvent;
        }

        Optional<SoundEvent> sound = BuiltInRegistries.SOUND_EVENT.getOptional(id);

        return sound.orElse(defaultSoundEvent);
    }

    /**
     * Base lookup used to build each variant's fallback. Null or empty text, a string
     * Identifier.tryParse rejects, and an ID missing from the sound registry all return
     * defaultSound; only a registered ID returns its own event. For example, a well-formed but
     * unregistered ID reaches the registry and still yields defaultSound.
     */
    public static SoundEvent parseSoundOrDefault(@Nullable String soundID, @NotNull SoundEvent defaultSound) {
        if (soundID == null || soundID.isEmpty()) {
            return defaultSound;
        }

        Identifier id = Identifier.tryParse(soundID);

        if (id == null) {
            return defaultSound;
        }

        Optional<SoundEvent> sound = BuiltInRegistries.SOUND_EVENT.getOptional(id);

        return sound.orElse(defaultSound);
    }

    public static void playSuccessSound(@NotNull ServerPlayer player, @NotNull SoundType soundType, @NotNull SoundSource soundSource, @NotNull Vec3 position) {
        // The enable flag is read with true as the fallback, so feedback plays unless the config
        // turns it off. Broadcast modes recurse into this method, so the flag and config values
        // are read again for each recipient.
        if (!Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_SOUND_FEEDBACK, true)) {
            return;
        }

        var soundEvent = SoundUtils.parseSoundOrDefaultSuccess(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_SUCCESS_ID));
        // Volume and pitch fall back to 0.5 and 0.1 when their config entries are absent. These
        // values are used only in the DIMENSION and PRIVATE branches.
        var volume = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_SUCCESS_VOLUME, 0.5f);
        var pitch = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_SUCCESS_PITCH, 0.1f);

        // Broadcasts to every online player by re-entering as PRIVATE, so each one hears the sound
        // at their own location; the position argument does not affect this path.
        if (soundType == SoundType.BROADCAST_SERVER) {
            List<ServerPlayer> players = player.level().getServer().getPlayerList().getPlayers();

            for (ServerPlayer serverPlayer : players) {
                playSuccessSound(serverPlayer, SoundType.PRIVATE, soundSource, position);
            }
        } else if (soundType == SoundType.BROADCAST_DIMENSION) {
            Level level = player.level();
            // A player is kept only when their level is the same object as the caller's, which
            // limits the broadcast to the caller's dimension.
            List<ServerPlayer> players = player.level().getServer().getPlayerList().getPlayers();

            for (ServerPlayer serverPlayer : players) {
                if (serverPlayer.level() == level) {
                    playSuccessSound(serverPlayer, SoundType.PRIVATE, soundSource, position);
                }
            }
        } else if (soundType == SoundType.DIMENSION) {
            Level level = player.level();

            // This is the only branch that uses position. Each coordinate is cast to int, which
            // truncates toward zero, so x = -3.7 becomes -3 and 2.9 becomes 2.
            level.playSound((Entity) null, new BlockPos((int) position.x, (int) position.y, (int) position.z), soundEvent, soundSource, volume, pitch);
        } else if (soundType == SoundType.PRIVATE) {
            // The packet carries the player's own coordinates, not position, and goes only to this
            // player's connection. Holder.direct wraps the resolved event for the packet, and the
            // seed comes from the player's random source.
            player.connection.send(new ClientboundSoundPacket(
                    Holder.direct(soundEvent),
                    soundSource,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    volume,
                    pitch,
                    player.getRandom().nextLong()
            ));
        } else {
            // Reached when soundType matches none of the four branches, null included; nothing is
            // played.
            ES.LOGGER.error("Invalid sound type!");
        }
    }

    /**
     * Same flow as playSuccessSound, using the click config keys.
     */
    public static void playClickSound(@NotNull ServerPlayer player, @NotNull SoundType soundType, @NotNull SoundSource soundSource, @NotNull Vec3 position) {
        if (!Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_SOUND_FEEDBACK, true)) {
            return;
        }

        var soundEvent = SoundUtils.parseSoundOrDefaultClick(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_CLICK_ID));
        // Click volume falls back to 0.8 and pitch to 1.0.
        var volume = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_CLICK_VOLUME, 0.8f);
        var pitch = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_CLICK_PITCH, 1.0f);

        if (soundType == SoundType.BROADCAST_SERVER) {
            List<ServerPlayer> players = player.level().getServer().getPlayerList().getPlayers();

            for (ServerPlayer serverPlayer : players) {
                playClickSound(serverPlayer, SoundType.PRIVATE, soundSource, position);
            }
        } else if (soundType == SoundType.BROADCAST_DIMENSION) {
            Level level = player.level();
            List<ServerPlayer> players = player.level().getServer().getPlayerList().getPlayers();

            for (ServerPlayer serverPlayer : players) {
                if (serverPlayer.level() == level) {
                    playClickSound(serverPlayer, SoundType.PRIVATE, soundSource, position);
                }
            }
        } else if (soundType == SoundType.DIMENSION) {
            var level = player.level();

            level.playSound((Entity) null, new BlockPos((int) position.x, (int) position.y, (int) position.z), soundEvent, soundSource, volume, pitch);
        } else if (soundType == SoundType.PRIVATE) {
            player.connection.send(new ClientboundSoundPacket(
                    Holder.direct(soundEvent),
                    soundSource,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    volume,
                    pitch,
                    player.getRandom().nextLong()
            ));
        } else {
            ES.LOGGER.error("Invalid sound type!");
        }
    }

    /**
     * Same flow as playSuccessSound, using the fail config keys.
     */
    public static void playFailSound(@NotNull ServerPlayer player, @NotNull SoundType soundType, @NotNull SoundSource soundSource, @NotNull Vec3 position) {
        if (!Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_SOUND_FEEDBACK, true)) {
            return;
        }

        var soundEvent = SoundUtils.parseSoundOrDefaultFail(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_FAIL_ID));
        // Fail volume falls back to 1.0 and pitch to 0.1.
        var volume = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_FAIL_VOLUME, 1.0f);
        var pitch = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_FAIL_PITCH, 0.1f);

        if (soundType == SoundType.BROADCAST_SERVER) {
            List<ServerPlayer> players = player.level().getServer().getPlayerList().getPlayers();

            for (ServerPlayer serverPlayer : players) {
                playFailSound(serverPlayer, SoundType.PRIVATE, soundSource, position);
            }
        } else if (soundType == SoundType.BROADCAST_DIMENSION) {
            Level level = player.level();
            List<ServerPlayer> players = player.level().getServer().getPlayerList().getPlayers();

            for (ServerPlayer serverPlayer : players) {
                if (serverPlayer.level() == level) {
                    playFailSound(serverPlayer, SoundType.PRIVATE, soundSource, position);
                }
            }
        } else if (soundType == SoundType.DIMENSION) {
            var level = player.level();

            level.playSound((Entity) null, new BlockPos((int) position.x, (int) position.y, (int) position.z), soundEvent, soundSource, volume, pitch);
        } else if (soundType == SoundType.PRIVATE) {
            player.connection.send(new ClientboundSoundPacket(
                    Holder.direct(soundEvent),
                    soundSource,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    volume,
                    pitch,
                    player.getRandom().nextLong()
            ));
        } else {
            ES.LOGGER.error("Invalid sound type!");
        }
    }

    /**
     * Skips the enable-flag check, so the sound plays even when feedback is disabled in config.
     * Event, volume and pitch come straight from the caller, and the broadcast branches pass them
     * unchanged to each recipient.
     */
    public static void forcePlaySound(@NotNull ServerPlayer player, @NotNull SoundType soundType, @NotNull SoundEvent soundEvent, @NotNull SoundSource soundSource, @NotNull Vec3 position, float volume, float pitch) {
        if (soundType == SoundType.BROADCAST_SERVER) {
            List<ServerPlayer> players = player.level().getServer().getPlayerList().getPlayers();

            for (ServerPlayer serverPlayer : players) {
                forcePlaySound(serverPlayer, SoundType.PRIVATE, soundEvent, soundSource, position, volume, pitch);
            }
        } else if (soundType == SoundType.BROADCAST_DIMENSION) {
            Level level = player.level();
            List<ServerPlayer> players = player.level().getServer().getPlayerList().getPlayers();

            for (ServerPlayer serverPlayer : players) {
                if (serverPlayer.level() == level) {
                    forcePlaySound(serverPlayer, SoundType.PRIVATE, soundEvent, soundSource, position, volume, pitch);
                }
            }
        } else if (soundType == SoundType.DIMENSION) {
            var level = player.level();

            // Position is truncated to a BlockPos here too.
            level.playSound((Entity) null, new BlockPos((int) position.x, (int) position.y, (int) position.z), soundEvent, soundSource, volume, pitch);
        } else if (soundType == SoundType.PRIVATE) {
                player.connection.send(new ClientboundSoundPacket(
                    Holder.direct(soundEvent),
                    soundSource,
                    player.getX(),
                    player.getY(),
                    player.getZ(),
                    volume,
                    pitch,
                    player.getRandom().nextLong()
            ));
        } else {
            ES.LOGGER.error("Invalid sound type!");
        }
    }

    /**
     * Gated wrapper: plays nothing when feedback is disabled, otherwise delegates to
     * forcePlaySound with the same arguments.
     */
    public static void playSound(@NotNull ServerPlayer player, @NotNull SoundType soundType, @NotNull SoundEvent soundEvent, @NotNull SoundSource soundSource, @NotNull Vec3 position, float volume, float pitch) {
        if (!Cnfg.ES_COMMON_CNFG.getBoolean(Cnfg.ENABLE_SOUND_FEEDBACK, true)) {
            return;
        }

        forcePlaySound(player, soundType, soundEvent, soundSource, position, volume, pitch);
    }
}
