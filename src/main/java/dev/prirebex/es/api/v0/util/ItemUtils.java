package dev.prirebex.es.api.v0.util;

import dev.prirebex.es.ES;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * The lookups read the built-in item registry. The plain getters throw when an id is absent, while
 * the OrDefault variants fall back instead.
 */
public class ItemUtils {
    /**
     * Get an Item by its ID, defaulting to the given Item if not found.
     * @param itemID The ID of the Item to get.
     * @param defaultItem The Item to default to if the Item is not found.
     * @return The Item with the given ID, or the default Item if not found.
     */
    public static Item getItemOrDefault(String itemID, @NotNull Item defaultItem) {
        // Identifier.parse throws on a malformed id, so only a well-formed but unregistered id
        // falls back to the default. An id without a namespace resolves under minecraft.
        final Identifier identifier = Identifier.parse(itemID);
        Optional<Item> item = BuiltInRegistries.ITEM.getOptional(identifier);

        if (item.isPresent()) {
            return item.get();
        }

        // This is logged at debug level only. getName needs a stack, so a one-item stack is built
        // just to read the display name.
        ES.LOGGER.debug("Item not found: " + itemID + " - Defaulting to " + defaultItem.getName(new ItemStack(defaultItem, 1)).getString());
        return defaultItem;
    }

    /**
     * Get an Item by its ID.
     * @param itemID The ID of the Item to get.
     * @return The Item with the given ID.
     */
    public static Item getItem(@NotNull String itemID) {
        final Identifier identifier = Identifier.parse(itemID);
        Optional<Item> item = BuiltInRegistries.ITEM.getOptional(identifier);
        // Optional.get throws NoSuchElementException when the id is not registered. Use
        // getItemOrDefault when the id may be absent.
        return item.get();
    }

    /**
     * Get an Item by its id.
     * @param identifier The identifier of the item to get.
     * @return The Item with the given id.
     */
    public static Item getItem(@NotNull Identifier identifier) {
        Optional<Item> item = BuiltInRegistries.ITEM.getOptional(identifier);
        // This also throws NoSuchElementException for an unregistered identifier.
        return item.get();
    }

    /**
     * Get an ItemStack by its Item id, with the given amount, defaulting to the Item of the given ItemStack if not found.
     * @param itemID The Item id of the ItemStack to get.
     * @param count The amount of the ItemStack to get.
     * @param defaultItemStack The ItemStack whose Item is used if the Item is not found.
     * @return The ItemStack with the given Item id and amount, or the default Item with the given amount if not found.
     */
    public static ItemStack getItemStackOrDefault(@NotNull String itemID, int count, @NotNull ItemStack defaultItemStack) {
        final Item item = getItemOrDefault(itemID, defaultItemStack.getItem());
        // count is passed through unchecked, and a count of 0 or less gives an empty stack.
        return new ItemStack(item, count);
    }

    /**
     * Get an ItemStack by its Item id, with an amount of 1, defaulting to the Item of the given ItemStack if not found.
     * @param itemID The Item id of the ItemStack to get.
     * @param defaultItemStack The ItemStack whose Item is used if the Item is not found.
     * @return The ItemStack with the given Item id and amount of 1, or the default Item with an amount of 1 if not found.
     */
    public static ItemStack getItemStackOrDefault(@NotNull String itemID, @NotNull ItemStack defaultItemStack) {
        final Item item = getItemOrDefault(itemID, defaultItemStack.getItem());
        return new ItemStack(item, 1);
    }

    /**
     * Get an ItemStack by its Item id, with the given amount.
     * @param itemID The Item id of the ItemStack to get.
     * @param count The amount of the ItemStack to get.
     * @return The ItemStack with the given Item id and amount.
     */
    public static ItemStack getItemStack(@NotNull String itemID, int count) {
        final Item item = getItem(itemID);
        return new ItemStack(item, count);
    }

    /**
     * Get an ItemStack by its Item id, with an amount of 1.
     * @param itemID The Item id of the ItemStack to get.
     * @return The ItemStack with the given Item id and amount of 1.
     */
    public static ItemStack getItemStack(@NotNull String itemID) {
        final Item item = getItem(itemID);
        return new ItemStack(item, 1);
    }

    /**
     * Get an Item's ID by its ItemStack, defaulting to the given ID if the ItemStack is empty.
     * @param itemStack The ItemStack to get the Item ID from.
     * @param defaultItemID The ID of the Item to default to if the ItemStack is empty.
     * @return The ID of the Item with the given ItemStack, or the default ID if the ItemStack is empty.
     */
    public static String getItemIDOrDefault(ItemStack itemStack, @NotNull String defaultItemID) {
        // An empty stack, whether it is air or has a count of 0, returns the default instead of
        // the air id.
        if (itemStack.isEmpty()) {
            ES.LOGGER.debug("ItemStack is empty. Defaulting to " + defaultItemID);
            return defaultItemID;
        }

        return BuiltInRegistries.ITEM.getKey(itemStack.getItem()).toString();
    }

    /**
     * Get an Item's ID by its Item, defaulting to the given ID if the Item is null.
     * @param item The Item to get the ID from.
     * @param defaultItemID The ID of the Item to default to if the Item is null.
     * @return The ID of the Item with the given Item, or the default ID if the Item is null.
     */
    public static String getItemIDOrDefault(Item item, @NotNull String defaultItemID) {
        if (item == null) {
            ES.LOGGER.debug("Item is null. Defaulting to " + defaultItemID);
            return defaultItemID;
        }

        return BuiltInRegistries.ITEM.getKey(item).toString();
    }
}
