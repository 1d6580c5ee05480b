/*
 * Exercises the mod's public API the way another mod would use it, on one singleplayer world.
 * start() opens the world, adds a second overworld player, and adds a third player whose level is
 * a separate nether level; every test shares these static players and the server. The helpers
 * drain and read what each player was sent, so most tests clear a player's recorded packets first
 * and then compare exactly what one call added. Tests without an order annotation get JUnit's
 * default order and run first. The sound-config test, which edits general.cnfg on disk, runs next
 * to last, and the dedicated-server test runs last.
 */
package dev.prirebex.es;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;

import dev.prirebex.es.api.v0.config.cnfg.CnfgManager;
import dev.prirebex.es.api.v0.constant.SoundType;
import dev.prirebex.es.api.v0.slot.LockedCancelSlot;
import dev.prirebex.es.api.v0.slot.LockedConfirmSlot;
import dev.prirebex.es.api.v0.slot.LockedSlot;
import dev.prirebex.es.api.v0.slot.RemoveOnClickSlot;
import dev.prirebex.es.api.v0.util.CommandUtils;
import dev.prirebex.es.api.v0.util.ItemUtils;
import dev.prirebex.es.api.v0.util.MessageUtils;
import dev.prirebex.es.api.v0.util.SingleplayerUtils;
import dev.prirebex.es.api.v0.util.SlotUtils;
import dev.prirebex.es.api.v0.util.SoundUtils;
import dev.prirebex.es.api.v0.util.TitleUtils;
import dev.prirebex.es.registry.ExplosionResistantItemsHelper;
import dev.prirebex.es.testmod.TestMod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;

import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import net.kyori.adventure.title.Title;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The API as another mod calls it, on a singleplayer world with a second player and one in another dimension. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApiTest {
    /**
     * Passed as the sound position in calls where the test shows which position is really used,
     * such as a PRIVATE sound that plays at the player instead.
     */
    static final Vec3 ORIGIN = new Vec3(0, 0, 0);
    /**
     * Set once in start() and shared by every test, so state one test leaves on these players or
     * the server is visible to the next.
     */
    static MinecraftServer server;
    static ServerPlayer host, other, nether;
    static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        mc = TestGame.client();
        host = mc.startSingleplayer("World");
        server = mc.getSingleplayerServer();
        // A random UUID keeps this profile distinct from the host's, so the host check can tell
        // them apart.
        other = server.addPlayer(new GameProfile(UUID.randomUUID(), "Other"));
        // Built on its own ServerLevel for the nether and then added to the player list.
        // Server-wide broadcasts therefore reach this player, while dimension-wide ones sent from
        // the overworld do not.
        nether = new ServerPlayer(new ServerLevel(server, "minecraft:the_nether"), new GameProfile(UUID.randomUUID(), "Nether"));
        server.getPlayerList().add(nether);
    }

    static Item item(String id) {
        return BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
    }

    /**
     * Returns the sound events of every sound packet recorded for the player since the last drain,
     * in the order they were sent.
     */
    static List<SoundEvent> sounds(ServerPlayer player) {
        List<SoundEvent> sounds = player.connection.sent.stream().filter(ClientboundSoundPacket.class::isInstance)
                .map(p -> ((ClientboundSoundPacket) p).sound().value()).toList();
        // Clears the whole recorded list, not only sound packets. Each call therefore opens a
        // fresh window, and calling it before an action throws away leftovers from earlier steps.
        player.connection.sent.clear();
        return sounds;
    }

    static String plain(net.kyori.adventure.text.Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    /**
     * Reads the newest message. On an empty list this throws IndexOutOfBoundsException, so a test
     * that expects a message fails here when none arrived.
     */
    static String last(List<Component> messages) {
        return messages.get(messages.size() - 1).getString();
    }

    /** Edits one value in general.cnfg as a modpack author would, then reloads. */
    static void setGeneral(String key, String value) throws Exception {
        Path file = TestGame.gameDir().resolve("config/si/es/general.cnfg");
        String text = Files.readString(file);
        // With (?m), ^ and $ match at each line, so the whole "key: old" line is rewritten. The
        // key goes in as regex text; the keys used here are only letters and underscores.
        String edited = text.replaceAll("(?m)^" + key + ": .*$", key + ": " + value);
        // Fails when the key is missing, or when it already had this value, so an edit that
        // changes nothing cannot pass unnoticed.
        assertNotEquals(text, edited, key);
        Files.writeString(file, edited);
        // Reloads so the next API call already sees the new value.
        CnfgManager.reloadAll();
    }

    @Test
    void registeredItemsAndBlockExistAndBlastGemSurvivesExplosions() {
        Item gem = item("testmod:gem"), fireGem = item("testmod:fire_gem"), blastGem = item("testmod:blast_gem");
        assertSame(TestMod.GEM.get(), gem);
        assertSame(TestMod.BLAST_GEM.get(), blastGem);
        assertSame(TestMod.STONE.get(), BuiltInRegistries.BLOCK.getValue(Identifier.parse("testmod:stone")));
        assertSame(TestMod.STONE.get(), assertInstanceOf(BlockItem.class, item("testmod:stone")).getBlock());
        assertTrue(fireGem.isFireResistant());
        assertFalse(gem.isFireResistant());
        // Only the blast gem is in the explosion-resistant set; fire resistance is checked
        // separately through isFireResistant.
        assertTrue(ExplosionResistantItemsHelper.contains(blastGem));
        assertFalse(ExplosionResistantItemsHelper.contains(gem));

        ServerLevel level = server.overworld();
        ItemEntity blast = new ItemEntity(level, 0, 64, 0, new ItemStack(blastGem));
        ItemEntity plain = new ItemEntity(level, 0, 64, 0, new ItemStack(gem));
        level.addFreshEntity(blast);
        level.addFreshEntity(plain);
        // For the resistant gem, hurtServer reports no damage and the entity stays in the level.
        // The same explosion damage hurts the plain gem and removes it.
        assertFalse(blast.hurtServer(level, new DamageSource(DamageTypes.EXPLOSION), 10));
        assertFalse(blast.isRemoved());
        assertTrue(plain.hurtServer(level, new DamageSource(DamageTypes.EXPLOSION), 10));
        assertTrue(plain.isRemoved());
    }

    @Test
    void itemLookupsAndTheirFallbacks() {
        Item gem = TestMod.GEM.get();
        assertSame(gem, ItemUtils.getItem("testmod:gem"));
        assertEquals("testmod:gem", ItemUtils.getItemIDOrDefault(gem, "minecraft:air"));
        assertEquals("testmod:gem", ItemUtils.getItemIDOrDefault(new ItemStack(gem), "minecraft:air"));

        assertSame(Items.STICK, ItemUtils.getItemOrDefault("testmod:unknown", Items.STICK));
        // The unknown id falls back to the diamond default, but the requested count 3 is applied
        // to it: the default was built with count 1, yet the result holds 3.
        ItemStack stack = ItemUtils.getItemStackOrDefault("testmod:unknown", 3, new ItemStack(Items.DIAMOND));
        assertSame(Items.DIAMOND, stack.getItem());
        assertEquals(3, stack.getCount());
        // An empty stack and a null item both fall back to the given id instead of returning an id
        // of their own.
        assertEquals("minecraft:stick", ItemUtils.getItemIDOrDefault(ItemStack.EMPTY, "minecraft:stick"));
        assertEquals("minecraft:stick", ItemUtils.getItemIDOrDefault((Item) null, "minecraft:stick"));
        // Unlike the OrDefault variants, getItem throws NoSuchElementException for an id that is
        // not registered.
        assertThrows(NoSuchElementException.class, () -> ItemUtils.getItem("testmod:unknown"));
    }

    @Test
    void lockedSlotsRefusePickupPlaySoundsAndCloseTheMenu() {
        // Four slots, one for each slot type below, at indexes 0 to 3.
        SimpleContainer container = new SimpleContainer(4);
        container.setItem(0, new ItemStack(Items.DIAMOND));
        AbstractContainerMenu menu = new AbstractContainerMenu();
        // Opening this menu lets the test see a slot close it: containerMenu then goes back to the
        // player's inventoryMenu.
        host.containerMenu = menu;
        sounds(host);

        LockedSlot locked = new LockedSlot(container, 0, 8, 18);
        // The pickup attempt returns an empty stack while the diamond stays in the slot. The fail
        // sound plays and the menu stays open.
        assertTrue(locked.tryPickup(host).isEmpty());
        assertSame(Items.DIAMOND, locked.getItem().getItem());
        // NOTE_BLOCK_BASS is a holder, so its value() is compared. LEVER_CLICK and PLAYER_LEVELUP
        // are compared as they are.
        assertEquals(List.of(SoundEvents.NOTE_BLOCK_BASS.value()), sounds(host));
        assertSame(menu, host.containerMenu);
        // With the extra false argument, the locked slot refuses silently, as the empty sound list
        // next shows.
        assertFalse(new LockedSlot(container, 0, 8, 18, false).mayPickup(host));
        assertEquals(List.of(), sounds(host));

        // A cancel slot refuses the pickup, closes the menu and plays the lever click.
        assertFalse(new LockedCancelSlot(container, 1, 26, 18).mayPickup(host));
        assertSame(host.inventoryMenu, host.containerMenu);
        assertEquals(List.of(SoundEvents.LEVER_CLICK), sounds(host));
        // The client runs the same checks with its own player: refused and closed, with no sound.
        LocalPlayer local = mc.player;
        local.containerMenu = menu;
        assertFalse(locked.mayPickup(local));
        assertFalse(new LockedCancelSlot(container, 1, 26, 18).mayPickup(local));
        assertSame(local.inventoryMenu, local.containerMenu);

        host.containerMenu = menu;
        // A confirm slot closes the menu, writes a chat line that names LockedConfirmSlot and
        // plays the level-up sound.
        assertFalse(new LockedConfirmSlot(container, 2, 44, 18).mayPickup(host));
        assertSame(host.inventoryMenu, host.containerMenu);
        assertTrue(last(host.chatMessages).contains("LockedConfirmSlot"));
        assertEquals(List.of(SoundEvents.PLAYER_LEVELUP), sounds(host));

        // This slot accepts placement, but remove(1) and tryPickup both return empty while the
        // stick stays in the slot, and no sound plays.
        RemoveOnClickSlot filter = new RemoveOnClickSlot(container, 3, 62, 18);
        assertTrue(filter.mayPlace(new ItemStack(Items.STICK)));
        filter.set(new ItemStack(Items.STICK));
        assertTrue(filter.remove(1).isEmpty());
        assertTrue(filter.tryPickup(host).isEmpty());
        assertSame(Items.STICK, filter.getItem().getItem());
        assertEquals(List.of(), sounds(host));

        // The expected positions fit a nine-column grid of 18-pixel cells starting at (8, 18).
        // Index 10 is column 1, row 1, giving (26, 36); index 8 is column 8, row 0, giving (152,
        // 18).
        assertEquals(List.of(8, 18, 26, 36, 152, 18), List.of(SlotUtils.getXPos(0), SlotUtils.getYPos(0),
                SlotUtils.getXPos(10), SlotUtils.getYPos(10), SlotUtils.getXPos(8), SlotUtils.getYPos(8)));
    }

    @Test
    void soundsReachTheChosenPlayers() {
        // Drains all three players so each later check sees only the sounds sent after this point.
        List.of(host, other, nether).forEach(ApiTest::sounds);
        // Moves the host away from ORIGIN so the packet shows which position the sound used.
        host.setPos(1.5, 70, -2);
        SoundUtils.playSuccessSound(host, SoundType.PRIVATE, SoundSource.MASTER, ORIGIN);
        // Reads the packets directly instead of through sounds(), to see their coordinates, volume
        // and pitch.
        List<ClientboundSoundPacket> sent = host.connection.sent.stream().filter(ClientboundSoundPacket.class::isInstance).map(ClientboundSoundPacket.class::cast).toList();
        assertEquals(1, sent.size());
        // The PRIVATE success sound plays at the host's own position (1.5, 70, -2), not at ORIGIN,
        // with volume 0.5 and pitch 0.1.
        assertEquals(List.of(1.5, 70.0, -2.0, 0.5f, 0.1f), List.of(sent.get(0).x(), sent.get(0).y(), sent.get(0).z(), sent.get(0).volume(), sent.get(0).pitch()));
        assertEquals(List.of(), sounds(other));
        sounds(host);

        // Remembers how many sounds the overworld had recorded, so the new one is found at this
        // index.
        int played = server.overworld().sounds.size();
        // A DIMENSION sound is played in the overworld itself rather than sent as a packet to the
        // host, which is why the host's list stays empty.
        SoundUtils.playClickSound(host, SoundType.DIMENSION, SoundSource.BLOCKS, new Vec3(-0.7, 64.9, 3.2));
        var sound = server.overworld().sounds.get(played);
        // The expected block position (0, 64, 3) for (-0.7, 64.9, 3.2) shows each coordinate cut
        // toward zero, so -0.7 becomes 0 rather than -1.
        assertEquals(List.of(0, 64, 3), List.of(sound.pos().getX(), sound.pos().getY(), sound.pos().getZ()));
        assertSame(SoundEvents.LEVER_CLICK, sound.sound());
        assertEquals(List.of(), sounds(host));

        // BROADCAST_DIMENSION reaches host and other in the overworld but not the nether player.
        SoundUtils.playFailSound(host, SoundType.BROADCAST_DIMENSION, SoundSource.MASTER, ORIGIN);
        assertEquals(List.of(List.of(SoundEvents.NOTE_BLOCK_BASS.value()), List.of(SoundEvents.NOTE_BLOCK_BASS.value()), List.of()),
                List.of(sounds(host), sounds(other), sounds(nether)));
        // BROADCAST_SERVER reaches all three players, including other, who played the sound.
        SoundUtils.playSuccessSound(other, SoundType.BROADCAST_SERVER, SoundSource.MASTER, ORIGIN);
        assertEquals(List.of(List.of(SoundEvents.PLAYER_LEVELUP), List.of(SoundEvents.PLAYER_LEVELUP), List.of(SoundEvents.PLAYER_LEVELUP)),
                List.of(sounds(host), sounds(other), sounds(nether)));
    }

    /** Runs after the others, since it edits general.cnfg for good. */
    @Test
    @Order(Integer.MAX_VALUE - 1)
    void soundConfigSwitchesSoundsOffAndIdsFallBack() throws Exception {
        // Edited and reloaded by hand below; the watcher must not re-apply an older edit meanwhile.
        Cnfg.ES_COMMON_CNFG.stopWatching();
        // Turns sound feedback off, so the click and the plain playSound below send nothing.
        setGeneral("enable_sound_feedback", "false");
        // Sets the configured click id, which the fallback loop below resolves to UI_BUTTON_CLICK.
        setGeneral("sound_feedback_click_id", "\"ui.button.click\"");
        sounds(host);
        SoundUtils.playClickSound(host, SoundType.BROADCAST_SERVER, SoundSource.MASTER, ORIGIN);
        SoundUtils.playSound(host, SoundType.PRIVATE, SoundEvents.LEVER_CLICK, SoundSource.MASTER, ORIGIN, 1, 1);
        assertEquals(List.of(), sounds(host));
        // forcePlaySound ignores the feedback switch and still sends the lever click.
        SoundUtils.forcePlaySound(host, SoundType.PRIVATE, SoundEvents.LEVER_CLICK, SoundSource.MASTER, ORIGIN, 1, 1);
        assertEquals(List.of(SoundEvents.LEVER_CLICK), sounds(host));

        assertSame(SoundEvents.PLAYER_LEVELUP, SoundUtils.parseSoundOrDefaultClick("minecraft:entity.player.levelup"));
        // An unknown id, a malformed one, an empty string and null all fall back to the click id
        // set in the config.
        for (String id : Arrays.asList("minecraft:no_such_sound", "Not An Id!", "", null)) {
            assertSame(SoundEvents.UI_BUTTON_CLICK, SoundUtils.parseSoundOrDefaultClick(id), id);
        }
        setGeneral("sound_feedback_click_id", "\"Not An Id!\"");
        // Once the configured click id is itself invalid, the fallback ends at LEVER_CLICK.
        assertSame(SoundEvents.LEVER_CLICK, SoundUtils.parseSoundOrDefaultClick("minecraft:no_such_sound"));
    }

    @Test
    void messagesGoToChatOrActionBarWithPrefix() {
        // Formatting tags are dropped in the plain text, and the prefix is put in front. The false
        // flag sends the message to chat.
        MessageUtils.sendClientMessage("<red>[Pre]</red> ", host, "<bold>Hello</bold>", false);
        assertEquals("[Pre] Hello", last(host.chatMessages));
        // The true flag sends the message to the action bar; an empty prefix adds nothing.
        MessageUtils.sendClientMessage("", host, "<green>Bar", true);
        assertEquals("Bar", last(host.overlayMessages));

        // The server overload takes a prefix; the player overload on the next line has none. Both
        // reach every player, the nether one included.
        MessageUtils.broadcastMessage(server, "<gray>[All]</gray> ", "<i>Hi</i>", false);
        MessageUtils.broadcastMessage(host, "<yellow>Up", true);
        for (ServerPlayer player : List.of(host, other, nether)) {
            assertEquals("[All] Hi", last(player.chatMessages));
            assertEquals("Up", last(player.overlayMessages));
        }
    }

    @Test
    void titlesWithGivenOrDefaultTimings() {
        // Timings are in milliseconds: 100, 200 and 300 become the fade-in, stay and fade-out
        // durations.
        TitleUtils.showTitle(host, "<gold>Title</gold>", "<i>Sub</i>", 100, 200, 300);
        Title title = host.titles.get(host.titles.size() - 1);
        assertEquals(List.of("Title", "Sub"), List.of(plain(title.title()), plain(title.subtitle())));
        assertEquals(List.of(Duration.ofMillis(100), Duration.ofMillis(200), Duration.ofMillis(300)),
                List.of(title.times().fadeIn(), title.times().stay(), title.times().fadeOut()));

        // The UUID overload with only a title gives an empty subtitle and the default timings of
        // 500, 3000 and 1000 ms.
        TitleUtils.showTitle(other.getUUID(), "<b>Id</b>");
        title = other.titles.get(other.titles.size() - 1);
        assertEquals(List.of("Id", ""), List.of(plain(title.title()), plain(title.subtitle())));
        assertEquals(List.of(Duration.ofMillis(500), Duration.ofMillis(3000), Duration.ofMillis(1000)),
                List.of(title.times().fadeIn(), title.times().stay(), title.times().fadeOut()));

        TitleUtils.broadcastTitle(server, "Everyone", "too");
        for (ServerPlayer player : List.of(host, other, nether)) {
            assertEquals("Everyone", plain(player.titles.get(player.titles.size() - 1).title()));
        }
    }

    @Test
    void commandsRunInOrderAsTheServerInThePlayersLevelSkippingEmptyAndFailingOnes() {
        Vec3 pos = new Vec3(1, 2, 3);
        Vec2 rot = new Vec2(10, 20);
        // The server's list of commands that ran; only the entries added after 'before' belong to
        // this call.
        List<Commands.Performed> performed = server.getCommands().performed;
        int before = performed.size();
        // Trace: "/say one" runs as "say one". null and "" are skipped. "nosuchcommand" and "//say
        // two" leave no entry. "give @a stick" still runs after them, so a failing command does
        // not stop the rest.
        CommandUtils.executeCommands(Arrays.asList("/say one", null, "", "nosuchcommand", "//say two", "give @a stick"),
                nether, PermissionSet.ALL_PERMISSIONS, pos, rot);
        List<Commands.Performed> ran = performed.subList(before, performed.size());
        assertEquals(List.of("say one", "give @a stick"), ran.stream().map(Commands.Performed::command).toList());
        for (Commands.Performed command : ran) {
            assertSame(server, command.source().server());
            // Commands run as a source named "Server" with the given permissions, but in the
            // player's level.
            assertEquals("Server", command.source().textName());
            assertSame(PermissionSet.ALL_PERMISSIONS, command.source().permissions());
            assertSame(nether.level(), command.source().level());
            // assertSame shows that the exact position and rotation objects passed in reach the
            // source.
            assertSame(pos, command.source().position());
            assertSame(rot, command.source().rotation());
        }
    }

    /** Last: the dedicated server's start takes over the mod's server state. */
    @Test
    @Order(Integer.MAX_VALUE)
    void onlyTheIntegratedServersOwnerIsHost() throws Exception {
        // Only the player who owns the integrated server counts as host; the second player on the
        // same server does not.
        assertTrue(SingleplayerUtils.isSingleplayerHost(host));
        assertFalse(SingleplayerUtils.isSingleplayerHost(other));

        DedicatedServer dedicated = new DedicatedServer(Files.createTempDirectory("dedicated"));
        dedicated.start();
        // The host's own profile on a dedicated server is still not a singleplayer host.
        ServerPlayer player = dedicated.addPlayer(host.getGameProfile());
        assertFalse(SingleplayerUtils.isSingleplayerHost(player));
        dedicated.stopServer();
    }
}
