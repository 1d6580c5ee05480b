/*
 * Runs the remover against a singleplayer client whose config mixes exact ids, regex entries and
 * component data. It then checks each place the remover hooks: config reload listeners, the
 * inventory tick, item entities joining a level, chest slots, merchant offers, item use, attacks
 * and debug logging. The client, the server-side player and the integrated server are static and
 * shared, and the tests have no fixed order. Tests that read player messages clear them first.
 */
package dev.prirebex.es;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.prirebex.es.remover.Remover;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RemoverTest {
    /**
     * A "!" entry is a regex. The broken regex must not stop the other entries, since diamonds are
     * still removed below. The "// kept" component entry is skipped, which is why the bread named
     * "// kept" survives.
     */
    private static final String CONFIG = """
            blacklisted_items: ["![not a regex", "minecraft:diamond", "!minecraft:.*_sword"]
            blacklisted_component_data: ["minecraft:strong_strength", "// kept"]
            debug_print_components: true
            only_disable_interactions: ["minecraft:wheat"]
            only_disable_attacks: ["minecraft:stick"]
            """;
    /**
     * Added in front of each message the remover shows in the player's overlay.
     */
    private static final String PREFIX = "[SI: Essentials] ";

    private static Minecraft mc;
    private static ServerPlayer player;
    private static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        TestGame.writeConfig("si/es/remover.cnfg", CONFIG);
        mc = TestGame.client();
        // This is the server-side player; mc.player is the separate client-side one.
        player = mc.startSingleplayer("World");
        server = mc.getSingleplayerServer();
    }

    private static ItemStack named(ItemStack stack, String name) {
        return stack.set(DataComponents.CUSTOM_NAME, name);
    }

    private static List<String> overlay() {
        return player.overlayMessages.stream().map(Component::getString).toList();
    }

    @Test
    void listenersRunOnFileSaveAndFullReloadButNotOnOnePlayersSync() throws Exception {
        // The config was already loaded once at startup, before the listener below was registered,
        // so that load is not counted.
        assertTrue(TestGame.console().contains("[ES Remover] Reloading configuration..."));
        AtomicInteger runs = new AtomicInteger();
        Remover.registerReloadListener(runs::incrementAndGet);

        // Appending a line changes the file, and the watcher thread reacts on its own time, hence
        // the polling wait.
        TestGame.writeConfig("si/es/remover.cnfg", CONFIG + "# saved while the game runs\n");
        TestGame.await(() -> runs.get() == 1);
        // A full reload calls listeners synchronously, so the count is 2 right away.
        server.reloadResources();
        assertEquals(2, runs.get());
        // A player joining must not trigger another run.
        server.addPlayer(new GameProfile(UUID.randomUUID(), "Joiner"));
        assertEquals(2, runs.get());
    }

    @Test
    void blacklistedStacksAreEmptiedFromTheInventoryOnTheNextTick() {
        Inventory inventory = player.getInventory();
        ItemStack diamond = new ItemStack(Items.DIAMOND);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        ItemStack strong = new ItemStack(Items.POTION).set(DataComponents.POTION_CONTENTS, "minecraft:strong_strength");
        ItemStack weak = new ItemStack(Items.POTION).set(DataComponents.POTION_CONTENTS, "minecraft:strength");
        ItemStack commented = named(new ItemStack(Items.BREAD), "// kept");
        for (ItemStack stack : List.of(diamond, sword, strong, weak, commented)) assertTrue(inventory.add(stack));
        // Cleared so only the message from the coming tick is checked.
        player.overlayMessages.clear();

        // Adding items does not remove them; the purge happens during the tick.
        mc.runTick();

        // The diamond matches its exact id, the sword matches the regex and the strong potion
        // matches the component data.
        assertTrue(diamond.isEmpty() && sword.isEmpty() && strong.isEmpty(), "exact id, regex and component data removed");
        assertFalse(weak.isEmpty() || commented.isEmpty(), "other component and // comment entry kept");
        assertTrue(overlay().contains(PREFIX
                + "This item is disabled on this server and was removed from your inventory."), overlay().toString());
    }

    @Test
    void blacklistedItemEntityIsDiscardedWhenItJoinsTheLevel() {
        ServerLevel level = player.level();
        ItemEntity banned = new ItemEntity(level, 0, 64, 0, new ItemStack(Items.DIAMOND));
        ItemEntity other = new ItemEntity(level, 0, 64, 0, new ItemStack(Items.EMERALD));
        level.addFreshEntity(banned);
        level.addFreshEntity(other);
        // Discarded as it joins the level, so it never appears in the entity list, while the
        // emerald stays.
        assertTrue(banned.isRemoved());
        assertFalse(level.getEntities().contains(banned));
        assertTrue(level.getEntities().contains(other) && !other.isRemoved());
    }

    @Test
    void blacklistedLootIsStoredEmptyInAChest() {
        ChestBlockEntity chest = new ChestBlockEntity();
        chest.setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        chest.setItem(1, new ItemStack(Items.BREAD));
        // A blacklisted stack put into a slot is stored as empty.
        assertTrue(chest.getItem(0).isEmpty());
        assertTrue(chest.getItem(1).is(Items.BREAD));
    }

    @Test
    void offersWithABlacklistedResultAreNotShown() {
        MerchantOffers offers = new MerchantOffers();
        offers.add(new MerchantOffer(new ItemStack(Items.EMERALD), new ItemStack(Items.DIAMOND)));
        offers.add(new MerchantOffer(new ItemStack(Items.EMERALD), new ItemStack(Items.BREAD)));
        MerchantOffers shown = new MerchantMenu(offers).getOffers();
        // The menu filters out the diamond offer and keeps the bread offer.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).getResult().is(Items.BREAD));
    }

    @Test
    void interactionDisabledItemFailsInAirAndOnBlocks() {
        ServerLevel level = player.level();
        BlockHitResult hit = new BlockHitResult(new BlockPos(0, 64, 0));
        ItemStack wheat = new ItemStack(Items.WHEAT);
        ItemStack bread = new ItemStack(Items.BREAD);
        player.overlayMessages.clear();

        assertEquals(InteractionResult.FAIL, player.gameMode.useItem(player, level, wheat, InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.FAIL, player.gameMode.useItemOn(player, level, wheat, InteractionHand.MAIN_HAND, hit));
        // Each blocked use posts one message, so two attempts give exactly two lines.
        assertEquals(List.of(PREFIX + "This item cannot be used on this server.",
                PREFIX + "This item cannot be used on this server."), overlay());
        // Items not on the interaction list still succeed both in the air and on a block.
        assertEquals(InteractionResult.SUCCESS, player.gameMode.useItem(player, level, bread, InteractionHand.MAIN_HAND));
        assertEquals(InteractionResult.SUCCESS, player.gameMode.useItemOn(player, level, bread, InteractionHand.MAIN_HAND, hit));
    }

    @Test
    void attackDisabledItemCannotHurtAnEntity() {
        ServerPlayer target = server.addPlayer(new GameProfile(UUID.randomUUID(), "Target"));
        Inventory inventory = player.getInventory();
        float health = target.getHealth();

        inventory.setItem(inventory.selected, new ItemStack(Items.STICK));
        player.attack(target);
        // A stick is attack-disabled, so the target's health is unchanged.
        assertEquals(health, target.getHealth());

        // An emerald is not listed, so the same attack deals damage.
        inventory.setItem(inventory.selected, new ItemStack(Items.EMERALD));
        player.attack(target);
        assertTrue(target.getHealth() < health);
    }

    @Test
    void heldItemComponentsAreLoggedOnceASecondByServerAndClientPlayer() {
        player.getInventory().setItem(player.getInventory().selected, named(new ItemStack(Items.EMERALD), "server hand"));
        mc.player.getInventory().setItem(mc.player.getInventory().selected, named(new ItemStack(Items.EMERALD), "client hand"));
        String before = TestGame.console();

        // The test expects exactly two lines per player from 40 ticks, which is one line every 20
        // ticks.
        for (int tick = 0; tick < 40; tick++) mc.runTick();

        // Only the output logged during these ticks is examined.
        String logged = TestGame.console().substring(before.length());
        // A limit of -1 keeps trailing empty strings, so parts − 1 equals the number of matches
        // even when the last match ends the text.
        assertEquals(2, logged.split("minecraft:custom_name=>server hand", -1).length - 1, logged);
        assertEquals(2, logged.split("minecraft:custom_name=>client hand", -1).length - 1, logged);
    }
}
