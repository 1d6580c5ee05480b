package dev.prirebex.es.api.v0.slot;

import dev.prirebex.es.Cnfg;
import dev.prirebex.es.api.v0.constant.SoundType;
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
 * LockedCancelSlot - A locked slot that closes the menu and by default uses given configuration as a reference to play a sound.
 * In fact, its referred to as 'cancel' slot, because its intended use is to act as 'cancel' button based on locked slot properties.
 * For example, instead of adding some unique button on your GUI, you could add a LockedCancelSlot item and by clicking it - close menu.
 *
 * @see dev.prirebex.es.api.v0.slot
 * @apiNote The slot will trigger a sound if you wish so. If youd like to disable the sound - use the constructor
 * with shouldPlaySound set to 'false'.
 */
public class LockedCancelSlot extends Slot {
  /**
   * The sound fields are read only when this flag is true. When it is false they may stay null.
   */
  public final boolean shouldPlaySound;

  public final SoundType soundType;
  public final SoundSource soundSource;
  public final SoundEvent soundEvent;
  public final float volume, pitch;

  /**
   * Values are stored as given. When shouldPlaySound is true, the type, source and event are
   * passed to SoundUtils.playSound unchecked.
   */
  public LockedCancelSlot(@NotNull Container container,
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
   * The click sound settings are read from the common config once, here. Later config changes do
   * not reach an existing slot.
   */
  public LockedCancelSlot(@NotNull Container container,
                          int index,
                          int x,
                          int y,
                          boolean shouldPlaySound) {
    super(container, index, x, y);

    if (shouldPlaySound) {
      this.shouldPlaySound = true;

      this.soundType = SoundType.PRIVATE;
      this.soundSource = SoundSource.MASTER;
      this.soundEvent = SoundUtils.parseSoundOrDefaultClick(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_CLICK_ID));
      this.volume = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_CLICK_VOLUME);
      this.pitch = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_CLICK_PITCH);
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
  public LockedCancelSlot(@NotNull Container container,
                          int index,
                          int x,
                          int y) {
    super(container, index, x, y);
    this.shouldPlaySound = true;

    this.soundType = SoundType.PRIVATE;
    this.soundSource = SoundSource.MASTER;
    this.soundEvent = SoundUtils.parseSoundOrDefaultClick(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_CLICK_ID));
    this.volume = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_CLICK_VOLUME);
    this.pitch = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_CLICK_PITCH);
  }

  @Override
  public boolean mayPickup(Player player) {
    // The menu closes first, on every pickup attempt, whether or not a sound is configured.
    player.closeContainer();

    if (shouldPlaySound && player instanceof ServerPlayer serverPlayer) {
      SoundUtils.playSound(
        serverPlayer,
        soundType,
        soundEvent,
        soundSource,
        new Vec3(player.getX(), player.getY(), player.getZ()),
        volume,
        pitch);
    }

    // Returning false leaves the item in the slot, so the click only acts as a button.
    return false;
  }

  @Override
  public boolean mayPlace(ItemStack stack) {
    // Nothing can ever be placed here.
    return false;
  }
}
