/*
 * Looks up items in class_7923.field_41178 by string or class_2960 id, builds class_1799 stacks
 * from them, and maps items or stacks back to their full id string. The OrDefault variants fall
 * back to a caller-given value and log that fallback through DebugLogger. getItem and getItemStack
 * call Optional.get, so an id the registry lacks throws NoSuchElementException instead.
 */
package dev.prirebex.es.api.util;

import dev.prirebex.es.api.logger.DebugLogger;

import java.util.Optional;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.jetbrains.annotations.NotNull;

public class ItemUtils {

    public static class_1792 getItemOrDefault(String itemID, @NotNull class_1792 defaultItem) {
        class_2960 identifier = class_2960.method_60654(itemID);

        Optional<class_1792> item = class_7923.field_41178.method_17966(identifier);
        if (item.isPresent()) {
            return item.get();
        }
        else {
            DebugLogger.debug("Item not found: " + itemID + " - Defaulting to " + defaultItem.method_63680().getString());
            return defaultItem;
        }
    }

    public static class_1792 getItem(String itemID) {
        class_2960 identifier = class_2960.method_60654(itemID);

        Optional<class_1792> item = class_7923.field_41178.method_17966(identifier);
        return item.get();
    }

    public static class_1792 getItem(class_2960 identifier) {
        Optional<class_1792> item = class_7923.field_41178.method_17966(identifier);
        return item.get();
    }

    /**
     * The count goes onto whichever item is chosen. A missing id gives count copies of
     * defaultItemStack's item in a fresh stack, so the default stack's own count and data are not
     * kept.
     */
    public static class_1799 getItemStackOrDefault(String itemID, int count, @NotNull class_1799 defaultItemStack) {
        class_1792 item = getItemOrDefault(itemID, defaultItemStack.method_7909());
        return new class_1799(item, count);
    }

    public static class_1799 getItemStackOrDefault(String itemID, @NotNull class_1799 defaultItemStack) {
        class_1792 item = getItemOrDefault(itemID, defaultItemStack.method_7909());
        return new class_1799(item, 1);
    }

    public static class_1799 getItemStack(String itemID, int count) {
        class_1792 item = getItem(itemID);
        return new class_1799(item, count);
    }

    public static class_1799 getItemStack(String itemID) {
        class_1792 item = getItem(itemID);
        return new class_1799(item, 1);
    }

    /**
     * Only an empty stack (method_7960) returns defaultItemID; every other stack reports its
     * item's registry id through method_10221.
     */
    public static String getItemIDOrDefault(class_1799 itemStack, @NotNull String defaultItemID) {
        if (itemStack.method_7960()) {
            DebugLogger.debug("ItemStack is empty. Defaulting to " + defaultItemID);
            return defaultItemID;
        }

        return class_7923.field_41178.method_10221(itemStack.method_7909()).toString(); // Returns the full ID string (namespace:path)
    }

    /**
     * The default applies only to a null item; any non-null item is looked up with method_10221.
     */
    public static String getItemIDOrDefault(class_1792 item, @NotNull String defaultItemID) {
        if (item == null) {
            DebugLogger.debug("Item is null. Defaulting to " + defaultItemID);
            return defaultItemID;
        }

        return class_7923.field_41178.method_10221(item).toString(); // Returns the full ID string (namespace:path)
    }

}
