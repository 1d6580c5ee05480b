/*
 * Registers a test mod's items and a block through RegistryUtils when the loader constructs the
 * mod. It calls init with the mod id first, then the registrations, each of which is kept as a
 * Supplier in a static field. It finishes by handing everything to the mod event bus.
 */
package dev.prirebex.es.testmod;

import dev.prirebex.es.api.v0.util.RegistryUtils;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

/** Another mod registering its items and blocks through the API, as the loader constructs it. */
@Mod("testmod")
public class TestMod {
    /**
     * Null until the loader has constructed this mod.
     */
    public static Supplier<Item> GEM;
    public static Supplier<Item> FIRE_GEM;
    public static Supplier<Item> BLAST_GEM;
    public static Supplier<Block> STONE;

    public TestMod(IEventBus modBus) {
        RegistryUtils.init("testmod");
        GEM = RegistryUtils.registerItem("testmod", "gem");
        FIRE_GEM = RegistryUtils.registerItem("testmod", "fire_gem", true);
        BLAST_GEM = RegistryUtils.registerItem("testmod", "blast_gem", false, true);
        STONE = RegistryUtils.registerBlock("testmod", "stone");
        RegistryUtils.register(modBus);
    }
}
