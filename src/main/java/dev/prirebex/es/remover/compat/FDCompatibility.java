/*
 * Discards any item entity as it joins a level when its stack is blacklisted by id or by component
 * data, so removed items cannot exist in the world as dropped entities.
 */
package dev.prirebex.es.remover.compat;

import dev.prirebex.es.remover.util.RemoverUtils;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class FDCompatibility {
	public static void init() {
		NeoForge.EVENT_BUS.addListener((EntityJoinLevelEvent event) -> {
			if (event.getEntity() instanceof ItemEntity && event.getLevel() instanceof Level) {
				ItemStack item = ((ItemEntity) event.getEntity()).getItem();
				if (RemoverUtils.isDisabled(item)) {
					event.getEntity().discard();
				}
			}
		});
	}
}
