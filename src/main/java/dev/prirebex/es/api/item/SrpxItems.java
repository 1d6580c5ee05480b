/*
 * Registers four class_1792 instances under the names info_blue, warning_blue, cancel_blue and
 * checkmark_blue. Each is registered through RegistryUtils.registerItem with a fresh default
 * class_1792.class_1793 when this class is first loaded.
 */
package dev.prirebex.es.api.item;

import dev.prirebex.es.api.util.RegistryUtils;

import net.minecraft.class_1792;

public class SrpxItems {
    public static final class_1792 INFO_ITEM_BLUE = RegistryUtils.registerItem("info_blue", class_1792::new, new class_1792.class_1793());
    public static final class_1792 WARNING_ITEM_BLUE = RegistryUtils.registerItem("warning_blue", class_1792::new, new class_1792.class_1793());
    public static final class_1792 CANCEL_ITEM_BLUE = RegistryUtils.registerItem("cancel_blue", class_1792::new, new class_1792.class_1793());
    public static final class_1792 CHECKMARK_ITEM_BLUE = RegistryUtils.registerItem("checkmark_blue", class_1792::new, new class_1792.class_1793());

    /**
     * The body is empty. Calling it only forces the class to load, and loading runs the four
     * static registrations above.
     */
    public static void init(){}
}
