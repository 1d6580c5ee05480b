/*
 * Empties disabled item stacks as they are placed into loot-capable containers, so they arrive
 * with a count of zero.
 */
package dev.prirebex.es.mixin.remover;

import dev.prirebex.es.remover.util.RemoverUtils;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RandomizableContainerBlockEntity.class)
public class RandomizableContainerMixin{

	@Inject(at = @At("HEAD"), method = "setItem", cancellable = true)
	public void disableItemfromLootContainer(int slot, ItemStack itemStack, CallbackInfo ci) {
		if (RemoverUtils.isDisabled(itemStack)) {
			// The stack is changed in place before the vanilla setItem runs, so the slot receives
			// the emptied stack rather than the item.
			itemStack.setCount(0);
		}
	}
}
