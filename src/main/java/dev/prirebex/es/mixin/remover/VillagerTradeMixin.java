/*
 * Filters the merchant offers returned by the menu, dropping trades whose result item is disabled.
 */
package dev.prirebex.es.mixin.remover;

import dev.prirebex.es.remover.util.RemoverUtils;

import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.trading.MerchantOffers;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MerchantMenu.class)
public class VillagerTradeMixin {
	
	@Inject(at = @At("RETURN"), method = "getOffers", cancellable = true)
	public void removeTrades(CallbackInfoReturnable<MerchantOffers> cir) {
		if (cir.getReturnValue() != null) {
			// A fresh list is built and returned on every call, leaving the original offers
			// unchanged. A null result is passed through as is.
			MerchantOffers offers = new MerchantOffers();
			cir.getReturnValue().forEach(offer -> {
				if (!RemoverUtils.isDisabled(offer.getResult())) {
					offers.add(offer);
				}
			});
			cir.setReturnValue(offers);
		}
	}
}
