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
 * RemoveOnClickSlot - A custom slot that allows inserting items, but never hands them back to the player.
 *
 * <p>This slot is particularly useful in item filtering interfaces where the user
 * wants to define which item types are allowed in the container (e.g., for input
 * slots, automation menus, or crafting filters).
 *
 * <p>Instead of giving out a real item, this slot acts purely as a <strong>temporary matcher</strong>,
 * playing a given (or default) sound feedback upon interaction.
 *
 * <h3>Behavior</h3>
 * <ul>
 *   <li>Allows placing items into the slot.</li>
 *   <li>Prevents players from picking items up.</li>
 *   <li>Removing from the slot always returns {@code ItemStack.EMPTY}.</li>
 *   <li>Optionally plays a configurable sound when interacted with.</li>
 * </ul>
 *
 * @apiNote If you would rather disable the sound - you could just use one of the constructors which doesnt use
 * sound-related properties, so that shouldPlaySound will be pre-set to 'false'.
 */
public class RemoveOnClickSlot extends Slot {
  /**
   * The sound fields are read only when this flag is true. When it is false they stay null.
   */
  public final boolean shouldPlaySound;

  public final SoundType soundType;
  public final SoundSource soundSource;
  public final SoundEvent soundEvent;
  public final float volume, pitch;

  public RemoveOnClickSlot(@NotNull Container container,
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
   * Passing true uses the click sound settings, read from the common config once, here.
   */
  public RemoveOnClickSlot(@NotNull Container container,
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
   * Unlike the other slot classes, the four-argument constructor here plays no sound.
   */
  public RemoveOnClickSlot(@NotNull Container container,
                           int index,
                           int x,
                           int y) {
    super(container, index, x, y);
    this.shouldPlaySound = false;

    this.soundType = null;
    this.soundSource = null;
    this.soundEvent = null;
    this.volume = 0f;
    this.pitch = 0f;
  }

  /**
   * Pickup is always refused. The optional sound is the only feedback the player gets.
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

    return false;
  }

  /**
   * Returns EMPTY without touching the container. Whatever was placed stays in the container, and
   * nothing reaches the player.
   */
  @Override
  public ItemStack remove(int amount) {
    return ItemStack.EMPTY;
  }

  /**
   * Any stack is accepted, because no filtering happens in this method.
   */
  @Override
  public boolean mayPlace(ItemStack stack) {
    return true;
  }
}
