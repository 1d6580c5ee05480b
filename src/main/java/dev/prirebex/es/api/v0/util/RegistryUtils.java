/*
 * Wraps NeoForge deferred registration of blocks and items in many overloads that all lead to one
 * full registerBlock, registerBlockItem or registerItem. init must run first to create the block
 * and item registers for a namespace. register then attaches those registers to the mod event bus,
 * and entries must be added before the registers fire. Items and block items flagged as explosion
 * resistant are kept as suppliers in a shared pending list. They are handed to
 * ExplosionResistantItemsHelper during common setup, once the registry objects exist.
 */
package dev.prirebex.es.api.v0.util;

import dev.prirebex.es.registry.ExplosionResistantItemsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

public class RegistryUtils {
    /**
     * Set by init and null until then, so any registration before init fails with a
     * NullPointerException. The class holds only one pair of registers, so a later init points
     * every following registration at fresh registers.
     */
    private static DeferredRegister<Block> BLOCKS;
    private static DeferredRegister<Item> ITEMS;
    /**
     * Holds suppliers rather than items, because the items are not built yet when the register
     * methods run. They are resolved only in the setup listener.
     */
    private static final List<Supplier<? extends Item>> PENDING_EXPLOSION_RESISTANT = new ArrayList<>();

    /**
     * Call this before register and before any registerBlock, registerBlockItem or registerItem
     * call. Every entry is named under this modid.
     */
    public static void init(@NotNull String modid) {
        BLOCKS = DeferredRegister.createBlocks(modid);
        ITEMS = DeferredRegister.createItems(modid);
    }

    /**
     * Hooks both registers onto the bus so their entries are created during the registry events.
     * Each call also adds another setup listener, and each listener walks the whole pending list.
     */
    public static void register(@NotNull IEventBus bus) {
        BLOCKS.register(bus);
        ITEMS.register(bus);

        // Runs at common setup, after registration has finished, so s.get() can resolve each
        // supplier to its built item. Entries queued after this event fires are never passed on.
        bus.addListener((FMLCommonSetupEvent event) -> {
            PENDING_EXPLOSION_RESISTANT.forEach(s ->
                    ExplosionResistantItemsHelper.register(s.get())
            );
        });
    }

    /**
     * Shortest form. It builds a plain Block from default block properties, plus a block item with
     * default item properties and neither resistance flag.
     */
    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID) {
        return registerBlock(modID, itemID, Block::new, BlockBehaviour.Properties.of(), true, new Item.Properties(), false, false);
    }

    /**
     * Like the shortest form, but passing false registers the block alone with no item.
     */
    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID, boolean registerBlockItem) {
        return registerBlock(modID, itemID, Block::new, BlockBehaviour.Properties.of(), registerBlockItem, new Item.Properties(), false, false);
    }

    /**
     * A custom factory, such as a constructor reference of a Block subclass, is applied to fresh
     * default block properties.
     */
    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID,
                                                @NotNull Function<BlockBehaviour.Properties, Block> blockFactory) {
        return registerBlock(modID, itemID, blockFactory, BlockBehaviour.Properties.of(), true, new Item.Properties(), false, false);
    }

    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID,
                                                @NotNull Function<BlockBehaviour.Properties, Block> blockFactory,
                                                boolean registerBlockItem) {
        return registerBlock(modID, itemID, blockFactory, BlockBehaviour.Properties.of(), registerBlockItem, new Item.Properties(), false, false);
    }

    /**
     * Custom block properties with Block::new; the block item gets default properties.
     */
    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID,
                                                @NotNull BlockBehaviour.Properties blockSettings) {
        return registerBlock(modID, itemID, Block::new, blockSettings, true, new Item.Properties(),false, false);
    }

    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID,
                                                @NotNull BlockBehaviour.Properties blockSettings,
                                                boolean registerBlockItem) {
        return registerBlock(modID, itemID, Block::new, blockSettings, registerBlockItem, new Item.Properties(), false, false);
    }

    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID,
                                                @NotNull Function<BlockBehaviour.Properties, Block> blockFactory,
                                                @NotNull BlockBehaviour.Properties blockSettings) {
        return registerBlock(modID, itemID, blockFactory, blockSettings, true, new Item.Properties(),false, false);
    }

    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID,
                                                @NotNull Function<BlockBehaviour.Properties, Block> blockFactory,
                                                @NotNull BlockBehaviour.Properties blockSettings,
                                                boolean registerBlockItem) {
        return registerBlock(modID, itemID, blockFactory, blockSettings, registerBlockItem, new Item.Properties(),false, false);
    }

    /**
     * Passing item properties without the registerBlockItem flag still registers the block item.
     */
    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID,
                                                @NotNull Function<BlockBehaviour.Properties, Block> blockFactory,
                                                @NotNull BlockBehaviour.Properties blockSettings,
                                                @NotNull Item.Properties blockItemSettings) {
        return registerBlock(modID, itemID, blockFactory, blockSettings, true, blockItemSettings,false, false);
    }

    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID,
                                                @NotNull Function<BlockBehaviour.Properties, Block> blockFactory,
                                                @NotNull BlockBehaviour.Properties blockSettings,
                                                boolean registerBlockItem,
                                                @NotNull Item.Properties blockItemSettings) {
        return registerBlock(modID, itemID, blockFactory, blockSettings, registerBlockItem, blockItemSettings,false, false);
    }

    /**
     * Sets fire resistance only; explosion resistance stays off and the block item is always
     * registered.
     */
    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID,
                                                @NotNull Function<BlockBehaviour.Properties, Block> blockFactory,
                                                @NotNull BlockBehaviour.Properties blockSettings,
                                                @NotNull Item.Properties blockItemSettings,
                                                boolean blockItemFireResistant) {
        return registerBlock(modID, itemID, blockFactory, blockSettings, true, blockItemSettings, blockItemFireResistant, false);
    }

    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID,
                                                @NotNull Function<BlockBehaviour.Properties, Block> blockFactory,
                                                @NotNull BlockBehaviour.Properties blockSettings,
                                                boolean registerBlockItem,
                                                @NotNull Item.Properties blockItemSettings,
                                                boolean blockItemFireResistant) {
        return registerBlock(modID, itemID, blockFactory, blockSettings, registerBlockItem, blockItemSettings, blockItemFireResistant, false);
    }

    /**
     * Both resistance flags, with registerBlockItem fixed to true.
     */
    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID,
                                                @NotNull Function<BlockBehaviour.Properties, Block> blockFactory,
                                                @NotNull BlockBehaviour.Properties blockSettings,
                                                @NotNull Item.Properties blockItemSettings,
                                                boolean blockItemFireResistant,
                                                boolean blockItemExplosionResistant) {
        return registerBlock(modID, itemID, blockFactory, blockSettings, true, blockItemSettings, blockItemFireResistant, blockItemExplosionResistant);
    }

    /**
     * Core block registration, which every other registerBlock overload reaches with its defaults
     * filled in. The block and its item share itemID as their name, under the namespace given to
     * init. The returned supplier is lazy, so nothing is built during this call.
     */
    public static Supplier<Block> registerBlock(@NotNull String modID, @NotNull String itemID,
                                                @NotNull Function<BlockBehaviour.Properties, Block> blockFactory,
                                                @NotNull BlockBehaviour.Properties blockSettings,
                                                boolean registerBlockItem,
                                                @NotNull Item.Properties blockItemSettings,
                                                boolean blockItemFireResistant,
                                                boolean blockItemExplosionResistant) {
        Supplier<Block> block = BLOCKS.register(itemID, () -> {
            ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath(modID, itemID));
            // blockFactory runs on blockSettings only when the register creates the entry, not
            // when registerBlock is called.
            return blockFactory.apply(blockSettings);
        });

        if (registerBlockItem) {
            // The block supplier, not a block, is handed on, because the block does not exist yet.
            registerBlockItem(modID, itemID, block, blockItemSettings, blockItemFireResistant, blockItemExplosionResistant);
        }

        return block;
    }

    /**
     * Default item properties and no resistance flags.
     */
    public static Supplier<BlockItem> registerBlockItem(@NotNull String modID, @NotNull String itemID,
                                                        @NotNull Supplier<Block> block) {
        return registerBlockItem(modID, itemID, block, new Item.Properties(), false,  false);
    }

    /**
     * Default item properties with a fire resistance choice; explosion resistance stays off.
     */
    public static Supplier<BlockItem> registerBlockItem(@NotNull String modID, @NotNull String itemID,
                                                        @NotNull Supplier<Block> block,
                                                        boolean fireResistant) {
        return registerBlockItem(modID, itemID, block, new Item.Properties(), fireResistant, false);
    }

    public static Supplier<BlockItem> registerBlockItem(@NotNull String modID, @NotNull String itemID,
                                                        @NotNull Supplier<Block> block,
                                                        boolean fireResistant,
                                                        boolean explosionResistant) {
        return registerBlockItem(modID, itemID, block, new Item.Properties(), fireResistant, explosionResistant);
    }

    public static Supplier<BlockItem> registerBlockItem(@NotNull String modID, @NotNull String itemID,
                                                        @NotNull Supplier<Block> block,
                                                        @NotNull Item.Properties settings,
                                                        boolean fireResistant) {
        return registerBlockItem(modID, itemID, block, settings, fireResistant, false);
    }

    /**
     * Core block item registration. Fire resistance is applied to the properties now, while
     * explosion resistance is applied later, at common setup, from the pending list.
     */
    public static Supplier<BlockItem> registerBlockItem(@NotNull String modID, @NotNull String itemID,
                                                        @NotNull Supplier<Block> block,
                                                        @NotNull Item.Properties settings,
                                                        boolean fireResistant,
                                                        boolean explosionResistant) {
        ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(modID, itemID));
        Item.Properties props = settings;

        if (fireResistant) {
            // props takes the value that fireResistant returns, so the properties passed on are
            // the result of that call.
            props = props.fireResistant();
        }

        // A lambda may capture only effectively final locals, and props is reassigned above, which
        // is why this second variable is needed.
        Item.Properties finalProps = props;

        // block.get() runs inside the item supplier, so the block is looked up only when the item
        // is created and not during this call.
        Supplier<BlockItem> blockItem = ITEMS.register(itemID, () ->
                new BlockItem(block.get(), finalProps));

        if (explosionResistant) {
            // The supplier is queued without being resolved; the setup listener added in register
            // resolves it.
            PENDING_EXPLOSION_RESISTANT.add(blockItem);
        }

        return blockItem;
    }

    /**
     * Plain Item built from default properties, with neither resistance flag.
     */
    public static Supplier<Item> registerItem(@NotNull String modID, @NotNull String itemID) {
        return registerItem(modID, itemID, Item::new, new Item.Properties(), false, false);
    }

    public static Supplier<Item> registerItem(@NotNull String modID, @NotNull String itemID, boolean fireResistant) {
        return registerItem(modID, itemID, Item::new, new Item.Properties(), fireResistant, false);
    }

    public static Supplier<Item> registerItem(@NotNull String modID, @NotNull String itemID, boolean fireResistant, boolean explosionResistant) {
        return registerItem(modID, itemID, Item::new, new Item.Properties(), fireResistant, explosionResistant);
    }

    /**
     * A custom factory applied to fresh default properties, with no resistance flags.
     */
    public static Supplier<Item> registerItem(@NotNull String modID, @NotNull String itemID,
                                              @NotNull Function<Item.Properties, Item> itemFactory) {
        return registerItem(modID, itemID, itemFactory, new Item.Properties(), false, false);
    }

    public static Supplier<Item> registerItem(@NotNull String modID, @NotNull String itemID,
                                              @NotNull Function<Item.Properties, Item> itemFactory,
                                              boolean fireResistant) {
        return registerItem(modID, itemID, itemFactory, new Item.Properties(), fireResistant, false);
    }

    public static Supplier<Item> registerItem(@NotNull String modID, @NotNull String itemID,
                                              @NotNull Function<Item.Properties, Item> itemFactory,
                                              boolean fireResistant,
                                              boolean explosionResistant) {
        return registerItem(modID, itemID, itemFactory, new Item.Properties(), fireResistant, explosionResistant);
    }

    /**
     * Caller-supplied properties with Item::new and no resistance flags.
     */
    public static Supplier<Item> registerItem(@NotNull String modID, @NotNull String itemID,
                                              @NotNull Item.Properties settings) {
        return registerItem(modID, itemID, Item::new, settings, false, false);
    }

    public static Supplier<Item> registerItem(@NotNull String modID, @NotNull String itemID,
                                              @NotNull Item.Properties settings,
                                              boolean fireResistant) {
        return registerItem(modID, itemID, Item::new, settings, fireResistant, false);
    }

    public static Supplier<Item> registerItem(@NotNull String modID, @NotNull String itemID,
                                              @NotNull Item.Properties settings,
                                              boolean fireResistant,
                                              boolean explosionResistant) {
        return registerItem(modID, itemID, Item::new, settings, fireResistant, explosionResistant);
    }

    public static Supplier<Item> registerItem(@NotNull String modID, @NotNull String itemID,
                                              @NotNull Function<Item.Properties, Item> itemFactory,
                                              @NotNull Item.Properties settings) {
        return registerItem(modID, itemID, itemFactory, settings, false, false);
    }

    public static Supplier<Item> registerItem(@NotNull String modID, @NotNull String itemID,
                                              @NotNull Function<Item.Properties, Item> itemFactory,
                                              @NotNull Item.Properties settings,
                                              boolean fireResistant) {
        return registerItem(modID, itemID, itemFactory, settings, fireResistant, false);
    }

    /**
     * Core item registration, which every registerItem overload reaches. For example,
     * registerItem(modID, "gem", true) passes Item::new, fresh properties, fire resistance on and
     * explosion resistance off. The item is then built from fire-resistant properties and is not
     * queued.
     */
    public static Supplier<Item> registerItem(@NotNull String modID, @NotNull String itemID,
                                              @NotNull Function<Item.Properties, Item> itemFactory,
                                              @NotNull Item.Properties settings,
                                              boolean fireResistant,
                                              boolean explosionResistant) {
        ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(modID, itemID));
        Item.Properties props = settings;
        if (fireResistant) {
            props = props.fireResistant();
        }
        Item.Properties finalProps = props;
        // itemFactory runs on the final properties only when the register creates the entry.
        Supplier<Item> item = ITEMS.register(itemID, () -> itemFactory.apply(finalProps));

        if (explosionResistant) {
            // Queued so that common setup passes the built item to ExplosionResistantItemsHelper.
            PENDING_EXPLOSION_RESISTANT.add(item);
        }
        return item;
    }
}
