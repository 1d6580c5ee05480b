/*
 * Replaces the vanilla title screen with the mod's MainMenuScreen when the client UI config
 * enables it. The check runs at the start of each screen's init and logs the resolved screen name
 * at debug level. Only TitleScreen instances are swapped.
 */
package dev.prirebex.es.mixin.ui;

import dev.prirebex.es.ES;
import dev.prirebex.es.ui.MainMenuScreen;
import dev.prirebex.es.ui.ScreenNames;
import dev.prirebex.es.ui.UiCnfg;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public class ScreenMixin {

    @Shadow
    @Final
    protected Minecraft minecraft;

    /* --- Replace Title Screen with the Serephix UI --- */
    @Inject(method = "init(II)V", at = @At("HEAD"))
    private void initPre(CallbackInfo ci) {
        try {
            Screen screen = (Screen) (Object) this;
            String screenId = ScreenNames.resolve(screen);
            ES.LOGGER.debug("User opened Screen: " + screenId);

            // The null check skips replacement when the client UI config has not been loaded.
            if (UiCnfg.ES_UI_CLIENT_CNFG != null && UiCnfg.ES_UI_CLIENT_CNFG.getBoolean(UiCnfg.SEREPHIX_UI)) {
                if (screen instanceof TitleScreen) {
                    // Direct Opening of OUR Screen
                    Minecraft.getInstance().gui.setScreen(new MainMenuScreen());
                }
                else {
                    ES.LOGGER.debug("Screen " + screenId + " is not configured for Serephix UI. Skipping...");
                }
            }
        }
        catch (Exception e) {
            // Any failure is logged and swallowed, so the vanilla init still continues with the
            // original screen.
            ES.LOGGER.error("Error while initializing title screen", e);
        }
    }
    /* --- End of Serephix UI Screen Changer --- */
}
