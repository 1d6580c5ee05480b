// Stand-in for the host (Minecraft 26.2): an item type, built from its properties.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class Item {
    private final boolean fireResistant;

    public Item(Properties properties) {
        this.fireResistant = properties.fireResistant;
    }

    public boolean isFireResistant() {
        return fireResistant;
    }

    /**
     * Gives the registry path as literal text in this stub, while the game gives the item's
     * translated name.
     */
    public Component getName(ItemStack stack) {
        return Component.literal(BuiltInRegistries.ITEM.getKey(this).getPath());
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ITEM.getKey(this));
    }

    public static class Properties {
        private boolean fireResistant;

        public Properties fireResistant() {
            this.fireResistant = true;
            return this;
        }
    }
}
