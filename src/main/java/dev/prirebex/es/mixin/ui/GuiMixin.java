/*
 * Keeps the window title in step with the current screen. It recomputes the title when a screen is
 * set and after each tick, and applies it whenever the manager returns a non-null title.
 */
package dev.prirebex.es.mixin.ui;

import dev.prirebex.es.ui.ScreenTitleManager;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public class GuiMixin {

    @Inject(method = "setScreen", at = @At("HEAD"))
    private void onSetScreen(Screen screen, CallbackInfo ci) {
        ScreenTitleManager.updateTitle(screen);
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void onTick(CallbackInfo ci) {
        Gui gui = (Gui)(Object) this;

        String title = ScreenTitleManager.updateTitle(gui.screen());
        if (title != null) {
            // The cast works because MinecraftAccessor is mixed into Gui itself.
            MinecraftAccessor mc = (MinecraftAccessor) gui;
            mc.getMinecraft().getWindow().setTitle(title);
        }
    }
}
