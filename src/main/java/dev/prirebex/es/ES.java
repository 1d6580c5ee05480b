/*
 * Serves as the common entry point of the mod and wires its startup and server lifetime together.
 * The constructor hooks common setup and data generation onto the mod event bus and registers this
 * instance on the game event bus. It then declares the items and hands the registry to the mod
 * bus. Common setup later runs steps 2 to 4: configs, placeholders and the remover module. Server
 * start and stop open and close the shared Adventure audiences and the file logger, so adventure()
 * only works while a server is running.
 */
package dev.prirebex.es;

import dev.prirebex.es.api.v0.item.SrpxItems;
import dev.prirebex.es.api.v0.logger.Logger;
import dev.prirebex.es.api.v0.placeholder.Placeholders;
import dev.prirebex.es.api.v0.util.RegistryUtils;
import dev.prirebex.es.datagen.ESDataGenerator;
import dev.prirebex.es.registry.ExplosionResistantItemsHelper;
import dev.prirebex.es.registry.ModDamageTypeTags;
import dev.prirebex.es.remover.Remover;

import net.kyori.adventure.platform.modcommon.MinecraftServerAudiences;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.minecraft.world.entity.item.ItemEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityInvulnerabilityCheckEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

/**
 * Binds this class to MODID. ESClient uses the same id for its client-only entry point.
 */
@Mod(ES.MODID)
public class ES {

    /**
     * Used as the registry namespace, the logger name, the file log name and the namespace of the
     * client "theme" item property.
     */
    public static final String MODID = "sies";
    public static final Logger LOGGER = new Logger(MODID);
    public static final String VERSION = "2.4.0-b4";
    public static final String MINECRAFT = "26.2";

    public static MiniMessage mm = MiniMessage.miniMessage();

    /**
     * This is volatile because server lifecycle events write it while other threads may read it.
     * It is null whenever no server is running.
     */
    public static volatile MinecraftServerAudiences adventure;

    /**
     * Throws instead of returning null. Reading the static field directly can still return null.
     */
    public MinecraftServerAudiences adventure() {
        if (adventure == null) throw new IllegalStateException("Tried to access Adventure without a running server!");
        return adventure;
    }

    public ES(IEventBus modEventBus, ModContainer modContainer) {
        // Register the commonSetup method for modloading
        modEventBus.addListener(this::commonSetup);

        // Register the data generator
        modEventBus.addListener(ESDataGenerator::gatherClientData);

        // Register ourselves for server and other game events we are interested in.
        NeoForge.EVENT_BUS.register(this);

        LOGGER.info("Initializing Mod SI: Essentials (Version: " + VERSION + "-" + MINECRAFT + "-neoforge" + ") by Example Studios");
        LOGGER.info("[1/4] Registering Items");
        // This must run before SrpxItems.init() and register(), and its id matches MODID.
        RegistryUtils.init("sies");
        SrpxItems.init();
        RegistryUtils.register(modEventBus);
    }

    /**
     * Each step is logged with its number. Configs load first, then placeholders, then the
     * remover.
     */
    private void commonSetup(final FMLCommonSetupEvent event) {
        LOGGER.info("[2/4] Registering & Loading Configs");
        Cnfg.init();
        ModpackCnfg.init();

        LOGGER.debug("Debug mode is ENABLED!" + " Additional logging will be shown.\nIf you are a developer and want to develop your mods" +
                " with SI: Essentials, check out our wiki: https://wiki.modmaker.example/sies/develop/");

        LOGGER.info("[3/4] Registering Placeholders");
        Placeholders.registerCommon();

        LOGGER.info("[4/4] Loading Remover Module");
        Remover.init();
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        // Create Adventure
        adventure = MinecraftServerAudiences.of(event.getServer());

        // Start logging
        LOGGER.initializeFileLogging(event.getServer(), "si/es/logs", "sies");
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        // Destroy Adventure. Cleared before the logger is closed, so adventure() throws again for
        // the rest of the time without a server.
        adventure = null;

        // Closes the file logging started in onServerStarting.
        LOGGER.close();
    }

    /**
     * Dropped items registered as explosion resistant take no damage from the sources in the mod's
     * fire and explosion resistant damage type tag.
     */
    @SubscribeEvent
    public void onInvulnerabilityCheck(EntityInvulnerabilityCheckEvent event) {
        if (event.getEntity() instanceof ItemEntity item && ExplosionResistantItemsHelper.contains(item.getItem().getItem())
                && event.getSource().is(ModDamageTypeTags.FIRE_AND_EXPLOSION_RESISTANT)) {
            event.setInvulnerable(true);
        }
    }
}
