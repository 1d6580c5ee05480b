/*
 * Registers blocks and items in the class_7923 registries under the fixed namespace "sies" plus
 * the given name. Each path builds a class_5321 key from that name and attaches it to the settings
 * first. It then lets the caller's factory create the object and only after that registers it, so
 * the object is created with its key already set. registerBlock can also register a class_1747
 * item for the block under the same name.
 */
package dev.prirebex.es.api.util;

import dev.prirebex.es.api.logger.DebugLogger;

import java.util.function.Function;

import net.minecraft.class_10215;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_8103;
import net.minecraft.class_9334;

public class RegistryUtils {

    public static class_2248 registerBlock(String name, Function<class_4970.class_2251, class_2248> function, boolean registerBlockItem, boolean fireResistant, boolean explosionResistant) {

        class_2248 toRegister = function.apply(class_4970.class_2251.method_9637().method_63500(class_5321.method_29179(class_7923.field_41175.method_46765(), class_2960.method_60655("sies", name))));

        // The block item is registered before the block itself and wraps the toRegister instance.
        // registerBlock returns the result of method_10230, not toRegister directly.
        if (registerBlockItem) {
            registerBlockItem(name, toRegister, fireResistant, explosionResistant);
        }

        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("sies", name), toRegister);
    }

    /**
     * The two flags pick among four builder chains that all share method_63685 and the item key.
     * fireResistant adds method_24359, and explosionResistant adds method_57349 with
     * class_9334.field_54273 set to a class_10215 of class_8103.field_42249.
     */
    public static void registerBlockItem(String name, class_2248 block, boolean fireResistant, boolean explosionResistant) {
        if (fireResistant && explosionResistant) {
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("sies", name), new class_1747(block, new class_1792.class_1793().method_63685().method_63686(class_5321.method_29179(class_7923.field_41178.method_46765(), class_2960.method_60655("sies", name))).method_24359().method_57349(class_9334.field_54273, new class_10215(class_8103.field_42249))));
        }
        else if (fireResistant) {
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("sies", name), new class_1747(block, new class_1792.class_1793().method_63685().method_63686(class_5321.method_29179(class_7923.field_41178.method_46765(), class_2960.method_60655("sies", name))).method_24359()));
        }
        else if (explosionResistant) {
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("sies", name), new class_1747(block, new class_1792.class_1793().method_63685().method_63686(class_5321.method_29179(class_7923.field_41178.method_46765(), class_2960.method_60655("sies", name))).method_57349(class_9334.field_54273, new class_10215(class_8103.field_42249))));
        }
        else {
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("sies", name), new class_1747(block, new class_1792.class_1793().method_63685().method_63686(class_5321.method_29179(class_7923.field_41178.method_46765(), class_2960.method_60655("sies", name)))));
        }
    }

    public static class_1792 registerItem(String name, Function<class_1792.class_1793, class_1792> itemFactory, class_1792.class_1793 settings) {
        // The item key is built from class_7924.field_41197 and registered by key through
        // method_39197. The block path instead builds keys from field_41175.method_46765() and
        // registers by class_2960.
        class_5321<class_1792> itemKey = class_5321.method_29179(class_7924.field_41197, class_2960.method_60655("sies", name));
        DebugLogger.debug("Registering item: " + itemKey);

        class_1792 item = itemFactory.apply(settings.method_63686(itemKey));

        class_2378.method_39197(class_7923.field_41178, itemKey, item);

        return item;
    }

}
