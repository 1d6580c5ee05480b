/*
 * Hooks into the server player's ticking in two places. Every inventory slot read during doTick is
 * checked, and if RemoverUtils reports that stack disabled, it is emptied and the player gets a
 * message. While the remover's debug option is on, the data components of the main-hand item are
 * also logged once every 20 ticks.
 */
package dev.prirebex.es.mixin.remover;

import dev.prirebex.es.Cnfg;
import dev.prirebex.es.ES;
import dev.prirebex.es.api.v0.util.MessageUtils;
import dev.prirebex.es.remover.Remover;
import dev.prirebex.es.remover.util.RemoverUtils;

import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.LocalCapture;

@Mixin(ServerPlayer.class)
public class ServerPlayerMixin {

    /**
     * Runs just before each Inventory.getItem call inside doTick and captures the int local that
     * holds the slot index. CAPTURE_FAILHARD makes the injection fail outright if the locals at
     * that point do not match this signature.
     */
    @Inject(method = "doTick()V", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Inventory;getItem(I)Lnet/minecraft/world/item/ItemStack;"), locals = LocalCapture.CAPTURE_FAILHARD)
    private void removeDisabledItemsFromInventory(CallbackInfo ci, int slot) {
        ServerPlayer player = (ServerPlayer)(Object)this;

        ItemStack item = player.getInventory().getItem(slot);

        if(RemoverUtils.isDisabled(item)){
            // Setting the count to zero empties the stack in place, so the slot then reads as
            // empty without a new stack being put there.
            item.setCount(0);

            // The message prefix comes from the common config, and the text is the translated
            // disabled-item key resolved to a plain string.
            MessageUtils.sendClientMessage(Cnfg.ES_COMMON_CNFG.getString(Cnfg.ES_MOD_PREFIX), player, Component.translatable("sies.remover.disabled_item").getString(), true);
        }
    }

    @Inject(at = @At("TAIL"), method = "tick")
    public void printDebug(CallbackInfo info) {
        ServerPlayer player = (ServerPlayer) (Object)this;
        // Checked on every tick, so turning the option on or off takes effect as soon as the
        // config is reloaded.
        if (Remover.REMOVER_CNFG.getBoolean(Remover.DEBUG_PRINT_COMPONENTS)) {
            // Logging happens on one tick in twenty, which is once a second at 20 ticks per
            // second. For example, tickCount 40 logs and 41 does not. An empty hand logs nothing.
            if (player.tickCount % 20 == 0 && !player.getMainHandItem().isEmpty()) {
                for (TypedDataComponent<?> component : player.getMainHandItem().getComponents()) {
                    ES.LOGGER.info(component.toString());
                }
            }
        }
    }
}
