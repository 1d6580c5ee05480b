/*
 * Checks the recipe side of the remover and the recipe API against one dedicated server that all
 * tests share. Before the server starts, start writes a remover config that blacklists sticks and
 * disables only the diamond sword recipe. It then records the recipe ids loaded at startup, so
 * later changes to the recipe map do not affect the first test. The tests read the live recipe map
 * through the mixin accessors after each reload or setRecipe call.
 */
package dev.prirebex.es;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.prirebex.es.api.v0.recipe.PatternResult;
import dev.prirebex.es.api.v0.recipe.RecipeManager;
import dev.prirebex.es.mixin.RecipeManagerAccessor;
import dev.prirebex.es.mixin.RecipeMapAccessor;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RecipeTest {
    private static DedicatedServer server;
    /**
     * Filled once in start, before any test can add or replace recipes.
     */
    private static Set<String> idsAtStart;

    @BeforeAll
    static void start() throws Exception {
        // Recipes whose result is a stick or a diamond sword should be dropped, so two recipes are
        // expected to go.
        TestGame.writeConfig("si/es/remover.cnfg", """
                blacklisted_items: ["minecraft:stick"]
                only_disable_recipes: ["minecraft:diamond_sword"]
                """);
        // The mod is loaded first, then the server is built and started in the same game folder,
        // which is when recipes load.
        TestGame.dedicatedServer();
        server = new DedicatedServer(TestGame.gameDir());
        server.start();
        idsAtStart = ids();
    }

    private static RecipeMap recipes() {
        // Read again on every call, so a test sees a map that was replaced and can compare map
        // instances.
        return ((RecipeManagerAccessor) (Object) server.getRecipeManager()).getRecipes();
    }

    private static Set<String> ids() {
        return recipes().values().stream().map(h -> h.id().identifier().toString()).collect(Collectors.toSet());
    }

    private static long count(String text, String part) {
        // Counts non-overlapping occurrences. For example, if the text holds "Disabled 2 recipes"
        // twice, removing both shortens it by 2 × 18 characters, and 36 / 18 = 2.
        return (text.length() - text.replace(part, "").length()) / part.length();
    }

    @Test
    void loadingRecipesRemovesThoseWithABlacklistedOrRecipeDisabledResult() {
        // Only these three survive the two config entries.
        Set<String> expected = Set.of("minecraft:crafting_table", "minecraft:bread", "minecraft:repair_item");
        assertEquals(expected, idsAtStart);
        // The console keeps everything from the JVM, so each load adds one line: one after
        // startup, two after the reload below.
        assertEquals(1, count(TestGame.console(), "Disabled 2 recipes"));

        server.reloadResources();
        assertEquals(expected, ids());
        assertEquals(2, count(TestGame.console(), "Disabled 2 recipes"));
    }

    @Test
    void setRecipeAddsANewShapedRecipeAndReplacesAnExistingId() {
        // Blank, null, air, unknown and colon-less cells become spaces; a repeated item gets a new symbol.
        PatternResult p = PatternResult.buildPatternFromStrings(
                List.of("minecraft:diamond", "", "minecraft:air"),
                List.of("minecraft:stick", "minecraft:no_such_item", "minecraft:stick"),
                Arrays.asList(null, "", "stick"));
        // The third row is all spaces, and the three ingredients are the diamond plus two symbols
        // for the stick.
        assertArrayEquals(new String[] {"A  ", "a B", "   "}, p.pattern);
        assertEquals(Ingredient.of(Items.STICK), p.ingredients.get("B"));
        assertEquals(3, p.ingredients.size());

        int before = recipes().values().size();
        // A null category falls back to MISC, as checked below.
        RecipeManager.setRecipe(server, Identifier.parse("minecraft:emerald"), Identifier.parse("testmod:emerald"), null, p.pattern, p.ingredients);
        RecipeHolder<?> added = recipes().byKey(key("testmod:emerald"));
        ShapedRecipe recipe = (ShapedRecipe) added.value();
        assertSame(Items.EMERALD, recipe.assemble(null).getItem());
        assertEquals(List.of(p.pattern), recipe.pattern().rows());
        assertEquals(CraftingBookCategory.MISC, recipe.bookInfo().category());
        assertTrue(recipes().byType(RecipeType.CRAFTING).contains(added));
        // A new id adds exactly one holder.
        assertEquals(before + 1, recipes().values().size());

        ResourceKey<Recipe<?>> bread = key("minecraft:bread");
        RecipeHolder<?> oldBread = recipes().byKey(bread);
        // Reuses an existing id, so the count must not grow.
        RecipeManager.setRecipe(server, Identifier.parse("minecraft:bread"), bread.identifier(), CraftingBookCategory.BUILDING, p.pattern, p.ingredients);
        RecipeMapAccessor maps = (RecipeMapAccessor) (Object) recipes();
        RecipeHolder<?> newBread = maps.getByKey().get(bread);
        assertNotSame(oldBread, newBread);
        assertEquals(List.of(p.pattern), ((ShapedRecipe) newBread.value()).pattern().rows());
        // Still before + 1, so the old bread entry was replaced rather than kept next to the new
        // one.
        assertEquals(before + 1, maps.getByKey().size());
        // The by-type index must hold only the new holder, with no stale entry left for bread.
        assertEquals(List.of(newBread), maps.getByType().values().stream().filter(h -> h.id().equals(bread)).toList());
    }

    @Test
    void setRecipeWithAnUnknownResultLogsAnErrorAndKeepsTheRecipes() {
        RecipeMap before = recipes();
        PatternResult p = PatternResult.buildPatternFromStrings(List.of("minecraft:diamond", "", ""), List.of("", "", ""), List.of("", "", ""));
        RecipeManager.setRecipe(server, Identifier.parse("minecraft:no_such_item"), Identifier.parse("testmod:broken"),
                CraftingBookCategory.MISC, p.pattern, p.ingredients);
        // A failed update leaves the very same map instance in place, not a rebuilt copy.
        assertSame(before, recipes());
        assertTrue(TestGame.console().contains("Failed to update minecraft:no_such_item recipe"));
    }

    private static ResourceKey<Recipe<?>> key(String id) {
        return ResourceKey.create(Registries.RECIPE, Identifier.parse(id));
    }
}
