/*
 * Blocks right-click use of items the remover marks as disabled for interaction, both in the air
 * and against a block, on the server. Each injection runs before the vanilla body. When the held
 * stack is disabled, it sends the player a prefixed, translated notice and returns FAIL, which
 * skips the rest of the method.
 */
package dev.prirebex.es.mixin.remover;

import dev.prirebex.es.Cnfg;
import dev.prirebex.es.api.v0.util.MessageUtils;
import dev.prirebex.es.remover.util.RemoverUtils;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ServerPlayerGameMode.class)
public class GameModeMixin {

    /**
     * Cancels item usage (right-click in air) for disabled items.
     */
    @Inject(method = "useItem", at = @At("HEAD"), cancellable = true)
    private void cancelItemInteraction(ServerPlayer serverPlayer, Level level, ItemStack itemStack, InteractionHand interactionHand, CallbackInfoReturnable<InteractionResult> cir) {
        if (RemoverUtils.isDisabledInteract(itemStack)) {
            // The prefix comes from the common config, and the text is resolved to a plain string
            // on the server before it is sent.
            MessageUtils.sendClientMessage(Cnfg.ES_COMMON_CNFG.getString(Cnfg.ES_MOD_PREFIX), serverPlayer, Component.translatable("sies.remover.disabled_interaction").getString(), true);
            // Setting a return value on a cancellable HEAD injection ends the call, so the vanilla
            // use logic never runs for this stack.
            cir.setReturnValue(InteractionResult.FAIL);
        }
    }

    /**
     * Cancels block interactions (right-click on blocks) for disabled items.
     */
    @Inject(method = "useItemOn", at = @At("HEAD"), cancellable = true)
    private void cancelBlockInteraction(ServerPlayer serverPlayer, Level level, ItemStack itemStack, InteractionHand interactionHand, BlockHitResult blockHitResult, CallbackInfoReturnable<InteractionResult> cir) {
        if (RemoverUtils.isDisabledInteract(itemStack)) {
            MessageUtils.sendClientMessage(Cnfg.ES_COMMON_CNFG.getString(Cnfg.ES_MOD_PREFIX), serverPlayer, Component.translatable("sies.remover.disabled_interaction").getString(), true);
            // This is the same early FAIL as in the air case, so block-targeted effects of the
            // item are skipped too.
            cir.setReturnValue(InteractionResult.FAIL);
        }
    }
}
