/*
 * A static set of items, compared by reference identity rather than by equals. The register method
 * adds an item and contains checks whether it is present.
 */
package dev.prirebex.es.registry;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import net.minecraft.world.item.Item;

public final class ExplosionResistantItemsHelper {

	private static final Set<Item> ITEMS =
			Collections.newSetFromMap(new IdentityHashMap<>());

	public static void register(Item item) {
		ITEMS.add(item);
	}

	public static boolean contains(Item item) {
		return ITEMS.contains(item);
	}
}
