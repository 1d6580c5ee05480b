/*
 * Declares a Mixin on SharedConstants that adds no members or injections.
 */
package dev.prirebex.es.mixin.ui;

import net.minecraft.SharedConstants;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(SharedConstants.class)
public class RangeSelectItemModelPropertiesMixin {

}
