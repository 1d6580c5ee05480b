/*
 * Listens for the data-gathering event and reads three things from it: the data generator, that
 * generator's pack output, and the future that will supply registry lookups. With them it adds the
 * mod's damage type tags provider to the generator.
 */
package dev.prirebex.es.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;

public final class ESDataGenerator {

    @SubscribeEvent
    public static void gatherClientData(GatherDataEvent event) {
        DataGenerator gen = event.getGenerator();
        PackOutput output = gen.getPackOutput();
        CompletableFuture<HolderLookup.Provider> lookupProvider = event.getLookupProvider();
        gen.addProvider(true, new ModDamageTypeTagsProvider(output, lookupProvider));
    }
}
