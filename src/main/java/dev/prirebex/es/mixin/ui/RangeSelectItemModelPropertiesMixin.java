/*
 * Registers the mod's range-select item model property "sies:theme" (ThemeProperty) once the
 * client has bootstrapped the vanilla properties, so item models can select by theme.
 */
package dev.prirebex.es.mixin.ui;

import com.mojang.serialization.MapCodec;

import dev.prirebex.es.ES;
import dev.prirebex.es.ui.ThemeProperty;

import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperty;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ExtraCodecs;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RangeSelectItemModelProperties.class)
public class RangeSelectItemModelPropertiesMixin {

    @Shadow
    @Final
    private static ExtraCodecs.LateBoundIdMapper<Identifier, MapCodec<? extends RangeSelectItemModelProperty>> ID_MAPPER;

    @Inject(method = "bootstrap", at = @At("TAIL"))
    private static void registerThemeProperty(CallbackInfo ci) {
        ID_MAPPER.put(Identifier.fromNamespaceAndPath(ES.MODID, "theme"), ThemeProperty.MAP_CODEC);
    }
}
