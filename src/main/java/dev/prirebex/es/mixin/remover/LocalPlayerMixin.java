/*
 * Appends to the local player's tick a debug log of every data component on the main-hand item,
 * throttled by a tick counter and enabled only by the remover config's debug flag.
 */
package dev.prirebex.es.mixin.remover;

import dev.prirebex.es.ES;
import dev.prirebex.es.remover.Remover;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.TypedDataComponent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public class LocalPlayerMixin {

    /**
     * Merged into each LocalPlayer instance, so every player object keeps its own count.
     */
    private int tickCount = 0;

    @Inject(at = @At("TAIL"), method = "tick")
    public void printDebug(CallbackInfo info) {
        LocalPlayer player = (LocalPlayer)(Object)this;

        // Checked before counting, so the counter pauses while debugging is off.
        if (!Remover.REMOVER_CNFG.getBoolean(Remover.DEBUG_PRINT_COMPONENTS))  {
            return;
        }

        this.tickCount++;

        // Log the held item's components once every 20 ticks
        if (this.tickCount >= 20) {
            // Resetting to zero makes logging happen on every twentieth enabled tick.
            this.tickCount = 0;
            // An empty hand is skipped but still consumes the interval.
            if (!player.getMainHandItem().isEmpty()) {
                for (TypedDataComponent<?> component : player.getMainHandItem().getComponents()) {
                    ES.LOGGER.info(component.toString());
                }
            }
        }
    }

}
