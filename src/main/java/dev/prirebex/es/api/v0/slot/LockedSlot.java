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
 * LockedSlot - A locked slot that by default will make player unable to take anything out of it and make a sound,
 * if configured to do so.
 *
 * @see dev.prirebex.es.api.v0.slot
 * @apiNote The slot will trigger a sound if you wish so. If youd like to disable the sound - use the constructor
 * with shouldPlaySound set to 'false'.
 * You could also extend LockedSlot and Override mayPickup to set logic to be 'true' instead of 'false'.
 */
public class LockedSlot extends Slot {
  /**
   * The sound fields are read only when this flag is true. When it is false they may stay null.
   */
  public final boolean shouldPlaySound;

  public final SoundType soundType;
  public final SoundSource soundSource;
  public final SoundEvent soundEvent;
  public final float volume, pitch;

  public LockedSlot(@NotNull Container container,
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
   * The fail sound settings are read from the common config once, here. Later config changes do
   * not reach an existing slot.
   */
  public LockedSlot(@NotNull Container container,
                    int index,
                    int x,
                    int y,
                    boolean shouldPlaySound) {
    super(container, index, x, y);

    if (shouldPlaySound) {
      this.shouldPlaySound = true;

      this.soundType = SoundType.PRIVATE;
      this.soundSource = SoundSource.MASTER;
      this.soundEvent = SoundUtils.parseSoundOrDefaultFail(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_FAIL_ID));
      this.volume = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_FAIL_VOLUME);
      this.pitch = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_FAIL_PITCH);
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
  public LockedSlot(@NotNull Container container,
                    int index,
                    int x,
                    int y) {
    super(container, index, x, y);
    this.shouldPlaySound = true;

    this.soundType = SoundType.PRIVATE;
    this.soundSource = SoundSource.MASTER;
    this.soundEvent = SoundUtils.parseSoundOrDefaultFail(Cnfg.ES_COMMON_CNFG.getString(Cnfg.SOUND_FEEDBACK_FAIL_ID));
    this.volume = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_FAIL_VOLUME);
    this.pitch = Cnfg.ES_COMMON_CNFG.getFloat(Cnfg.SOUND_FEEDBACK_FAIL_PITCH);
  }

  /**
   * Unlike LockedCancelSlot, this leaves the menu open. The optional sound is the only sign that
   * the click was refused.
   */
  @Override
  public boolean mayPickup(Player player) {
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

    // Always false, so nothing can be taken out. Subclasses can override this to allow pickup.
    return false;
  }

  @Override
  public boolean mayPlace(ItemStack stack) {
    // Nothing can ever be placed here.
    return false;
  }
}
