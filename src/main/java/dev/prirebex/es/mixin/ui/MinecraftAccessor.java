/*
 * Reads Gui's private minecraft field so that mixins can reach the window through it.
 */
package dev.prirebex.es.mixin.ui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Gui.class)
public interface MinecraftAccessor {
    @Accessor("minecraft")
    Minecraft getMinecraft();
}
