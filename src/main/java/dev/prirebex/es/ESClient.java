package dev.prirebex.es;

import dev.prirebex.es.api.v0.placeholder.Placeholders;
import dev.prirebex.es.ui.UiCnfg;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * Loaded only on the physical client. It shares MODID with ES.
 */
@Mod(value = ES.MODID, dist = Dist.CLIENT)
@EventBusSubscriber(modid = ES.MODID, value = Dist.CLIENT)
public class ESClient {
    public ESClient(ModContainer container) {
        // Allows NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking your mod > clicking config.

        // Register IConfigScreenFactory using a constructor reference
        container.registerExtensionPoint(IConfigScreenFactory.class, (IConfigScreenFactory) ConfigurationScreen::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // Register client-side placeholders and load the UI config
        Placeholders.registerClient();
        // The UI config loads during client setup, separate from the common configs loaded in
        // ES.commonSetup.
        UiCnfg.init();
    }
}
