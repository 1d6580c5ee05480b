package dev.prirebex.es.api.v0.slot;

import dev.prirebex.es.Cnfg;
import dev.prirebex.es.api.v0.constant.SoundType;
import dev.prirebex.es.api.v0.util.MessageUtils;
import dev.prirebex.es.api.v0.util.SoundUtils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LockedConfirmSlot - A locked slot that by default (if you will not Override the mayPickup) will tell the client that the
 * class was not properly implemented, and close their container. That being said - {@link LockedConfirmSlot} is primarily used (and should be, at least) as
 * a confirmation button for some menu feature, such as - 'confirm storing selected slots'.
 * Override mayPickup to trigger your logic and proceed to the next step.
 *
 * @see dev.prirebex.es.api.v0.slot
 * @apiNote The slot will trigger a sound if you wish so. If youd like to disable the sound - use the constructor
 * with shouldPlaySound set to 'false'.
 */
public class LockedConfirmSlot extends Slot {
  /**
   * The sound fields are read only when this flag is true. When it is false they may stay null.
   */
  public final boolean shouldPlaySound;

  public final SoundType soundType;
  public final SoundSource soundSource;
  public final SoundEvent soundEvent;
  public final float volume, pitch;

  public LockedConfirmSlot(@NotNull Container container,
                           int index,
                           int x,
                           int y,
                           boolean shouldPlaySound,
                           @Nullable SoundType soundType,
                           @Nullable SoundSource soundSource,
                           @Nullable SoundEvent soundEvent,
                           float volume, float pitch) {
    super(container, index, x, y);
    this.shouldPlaySound = shouldPlaySound;

    this.soundType = soundType;
    this.soundSource = soundSource;
    this.soundEvent = soundEvent;
    this.volume = volume;
    this.pitch = pitch;
  }

  /**
   * The success sound settings are read from the common config once, here. Later config changes do
   * not reach an existing slot.
   */
  public LockedConfirmSlot(@NotNull Container container,
                           int index,
                           int x,
                           int y,
                           boolean shouldPlaySound) {
    super(container, index, x, y);

    if (shouldPlaySound) {
      this.shouldPlaySound = true;

      this.soundType = SoundType.PRIVATE;
      this.soundSource = SoundSource.MASTER;
      this.soundEvent = SoundUtils.parseSoundOrDefaultSuccess(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_SUCCESS_ID));
      this.volume = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_SUCCESS_VOLUME);
      this.pitch = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_SUCCESS_PITCH);
    } else {
      this.shouldPlaySound = false;

      this.soundType = null;
      this.soundSource = null;
      this.soundEvent = null;
      this.volume = 0f;
      this.pitch = 0f;
    }
  }

  /**
   * Behaves the same as passing true to the five-argument constructor.
   */
  public LockedConfirmSlot(@NotNull Container container,
                           int index,
                           int x,
                           int y) {
    super(container, index, x, y);
    this.shouldPlaySound = true;

    this.soundType = SoundType.PRIVATE;
    this.soundSource = SoundSource.MASTER;
    this.soundEvent = SoundUtils.parseSoundOrDefaultSuccess(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_SUCCESS_ID));
    this.volume = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_SUCCESS_VOLUME);
    this.pitch = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_SUCCESS_PITCH);
  }

  /**
   * By default this only warns the player that the slot is unconfigured. Subclasses are expected
   * to replace this method with their confirm logic.
   */
  @Override
  public boolean mayPickup(Player player) {
    // Only the server side sends the message, plays the sound and closes the menu. On any other
    // player the click is simply refused.
    if (player instanceof ServerPlayer serverPlayer) {
      MessageUtils.sendClientMessage(
        Cnfg.ES_COMMON_CNFG.getString(Cnfg.ES_MOD_PREFIX),
        serverPlayer,
        "<red>You haven't properly configured the LockedConfirmSlot in your Mod. Please create a new class, extend from LockedConfirmSlot and Override the mayPickup method - otherwise you can't implement your own 'confirm' logic.",
        false
      );

      // The sound is played before the container is closed.
      if (shouldPlaySound) {
        SoundUtils.playSound(
          serverPlayer,
          soundType,
          soundEvent,
          soundSource,
          new Vec3(player.getX(), player.getY(), player.getZ()),
          volume,
          pitch);
      }

      serverPlayer.closeContainer();
    }

    // Returns false on both sides, so the item always stays in the slot.
    return false;
  }

  @Override
  public boolean mayPlace(ItemStack stack) {
    // Nothing can ever be placed here.
    return false;
  }
}
