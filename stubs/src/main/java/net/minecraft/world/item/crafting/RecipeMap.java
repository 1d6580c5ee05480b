// Stand-in for the host (Minecraft 26.2): the loaded recipes, by id and by type.
package net.minecraft.world.item.crafting;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RecipeMap {
    private final Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey;
    private final Multimap<RecipeType<?>, RecipeHolder<?>> byType;

    private RecipeMap(Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey, Multimap<RecipeType<?>, RecipeHolder<?>> byType) {
        this.byKey = byKey;
        this.byType = byType;
    }

    public static RecipeMap create(Iterable<RecipeHolder<?>> recipes) {
        Map<ResourceKey<Recipe<?>>, RecipeHolder<?>> byKey = new LinkedHashMap<>();
        Multimap<RecipeType<?>, RecipeHolder<?>> byType = ArrayListMultimap.create();
        for (RecipeHolder<?> holder : recipes) {
            if (byKey.put(holder.id(), holder) != null) throw new IllegalArgumentException("Duplicate recipe " + holder.id());
            byType.put(holder.value().getType(), holder);
        }
        return new RecipeMap(byKey, byType);
    }

    public Collection<RecipeHolder<?>> values() {
        return byKey.values();
    }

    public RecipeHolder<?> byKey(ResourceKey<Recipe<?>> key) {
        return byKey.get(key);
    }

    public Collection<RecipeHolder<?>> byType(RecipeType<?> type) {
        // Gives a live, changeable list in this stub, while the game builds these maps immutable.
        return byType.get(type);
    }
}
