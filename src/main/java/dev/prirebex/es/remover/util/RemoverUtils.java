package dev.prirebex.es.remover.util;

import dev.prirebex.es.remover.Remover;

import java.util.List;

import net.minecraft.core.component.TypedDataComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Every check reads Remover.REMOVER_CNFG, so Remover.init() must have run first. Only
 * isDisabled(ItemStack) returns false while the config is null.
 */
public class RemoverUtils {

	/**
	 * Get the vanilla registry key for the item.
	 * @param item The vanilla Item to get the key for
	 * @return A String like "minecraft:item"
	 */
	public static String getItemId(Item item) {
		return BuiltInRegistries.ITEM.getKey(item).toString();
	}

	/**
	 * Checks whether an Item should have its recipes disabled as set in remover.cnfg.
	 * This includes {@code only_disable_recipes} as well as {@code blacklisted_items}.
	 * @param item The vanilla Item to check
	 * @return true if the item should be restricted
	 */
	public static boolean shouldRecipeBeDisabled(Item item) {
		return shouldRecipeBeDisabled(getItemId(item));
	}

	/**
	 * Checks whether an Item should have its recipes disabled as set in remover.cnfg.
	 * This includes {@code blacklisted_items}.
	 * @param itemid The mod-prefixed item ID (e.g. "minecraft:stick")
	 * @return true if the item should be restricted
	 */
	public static boolean shouldRecipeBeDisabled(String itemid) {
		// Blacklisted items always count as recipe-disabled, so only_disable_recipes need not list
		// them again.
		if (isDisabled(itemid)) return true;
		return matchesAnyPattern(itemid, Remover.REMOVER_CNFG.getStringList(Remover.ONLY_DISABLE_RECIPES));
	}

	/**
	 * Checks whether an Item should be removed from the game as set in remover.cnfg.
	 * @param itemid The mod-prefixed item ID (e.g. "minecraft:stick")
	 * @return true if the item should be restricted
	 */
	public static boolean isDisabled(String itemid) {
		// Air is never disabled, even when a regex such as "!.*" would match it.
		if (itemid.equals("minecraft:air")) return false;
		return matchesAnyPattern(itemid, Remover.REMOVER_CNFG.getStringList(Remover.BLACKLISTED_ITEMS));
	}

	/**
	 * Checks if an ItemStack matches blacklisted_items / blacklisted_component_data as set in remover.cnfg.
	 * @param stack The ItemStack to check
	 * @return true if the item should be restricted
	 */
	public static boolean isDisabled(ItemStack stack) {
		if (Remover.REMOVER_CNFG == null) return false;
		if (stack == null || stack.is(Items.AIR)) return false;

		// Component data is checked first. One matching component disables the stack whatever its
		// item ID is.
		for (TypedDataComponent<?> component : stack.getComponents()) {
			if (isDisabled(component)) return true;
		}

		return isDisabled(getItemId(stack.getItem()));
	}

	/**
	 * Checks if a component matches any patterns in blacklisted_component_data.
	 * @param component The component to check
	 * @return true if the component should be considered disabled
	 */
	public static boolean isDisabled(TypedDataComponent<?> component) {
		if (component == null) return false;

		// Plain entries match any substring of this text. Regex entries must match the whole text,
		// because String.matches anchors both ends.
		String componentString = component.toString();
		for (String blacklisted_data : Remover.REMOVER_CNFG.getStringList(Remover.BLACKLISTED_COMPONENT_DATA)) {
			if (blacklisted_data == null || blacklisted_data.startsWith("//")) continue;

			if (blacklisted_data.startsWith("!")) {
				String pattern = blacklisted_data.substring(1);
				try {
					// An invalid regex throws here and is skipped. It is compiled again on every
					// call.
					if (componentString.matches(pattern)) return true;
				} catch (Exception ignored) {
					// Invalid regex entries are skipped
				}
			} else {
				if (componentString.contains(blacklisted_data)) return true;
			}
		}

		return false;
	}

	/**
	 * Checks whether an Item should not be able to be interacted with as set in remover.cnfg.
	 * @param itemid The mod-prefixed item ID (e.g. "minecraft:stick")
	 * @return true if the item should be restricted
	 */
	public static boolean isDisabledInteract(String itemid) {
		// Only only_disable_interactions is consulted here. blacklisted_items are not included.
		return matchesAnyPattern(itemid, Remover.REMOVER_CNFG.getStringList(Remover.ONLY_DISABLE_INTERACTIONS));
	}

	/**
	 * Checks if an ItemStack should not be interacted with.
	 * @param stack The stack to check
	 * @return true if the item should not be interacted with
	 */
	public static boolean isDisabledInteract(ItemStack stack) {
		if (stack == null) return false;
		return isDisabledInteract(getItemId(stack.getItem()));
	}

	/**
	 * Check if an item cannot attack entities as set in remover.cnfg.
	 * @param itemid The mod-prefixed item ID (e.g. "minecraft:stick")
	 * @return true if the item should be restricted
	 */
	public static boolean isDisabledAttack(String itemid) {
		// Only only_disable_attacks is consulted here. blacklisted_items are not included.
		return matchesAnyPattern(itemid, Remover.REMOVER_CNFG.getStringList(Remover.ONLY_DISABLE_ATTACKS));
	}

	/**
	 * Checks if an ItemStack should not be able to be used to attack.
	 * @param stack The stack to check
	 * @return true if the item should not be able to attack
	 */
	public static boolean isDisabledAttack(ItemStack stack) {
		if (stack == null) return false;
		return isDisabledAttack(getItemId(stack.getItem()));
	}

	/**
	 * Checks if an item ID matches any pattern in the given list.
	 * Supports comments with // prefix and regular expressions with ! prefix.
	 * @param itemid The item ID to check
	 * @param patterns The list of patterns to match against
	 * @return true if a match was found
	 */
	private static boolean matchesAnyPattern(String itemid, List<String> patterns) {
		// A missing list matches nothing.
		if (patterns == null) return false;
		for (String pattern : patterns) {
			if (pattern == null || pattern.startsWith("//")) continue;

			if (pattern.startsWith("!")) {
				String regex = pattern.substring(1);
				try {
					// The regex must cover the whole ID. "!.*_sword" matches
					// "minecraft:diamond_sword", while "!_sword" matches nothing.
					if (itemid.matches(regex)) return true;
				} catch (Exception ignored) {
					// Invalid regex entries are skipped
				}
			} else {
				// Plain entries need an exact, case-sensitive ID match. Component data entries, by
				// contrast, match as substrings.
				if (pattern.equals(itemid)) return true;
			}
		}
		return false;
	}
}
