/*
 * Checks client features against one shared game: the window title, the custom main menu, the
 * theme item property, the config screen factory and the client placeholders. ui() rewrites
 * ui.cnfg with only the given lines and reloads it, so each call resets every other key to its
 * default instead of building on earlier calls. The tests that open a world or join a server
 * disconnect before and after, so none of them depends on what another left connected.
 */
package dev.prirebex.es;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.mojang.authlib.GameProfile;

import dev.prirebex.es.api.v0.config.cnfg.CnfgManager;
import dev.prirebex.es.api.v0.placeholder.PlaceholderResolver;
import dev.prirebex.es.ui.MainMenuScreen;
import dev.prirebex.es.ui.ThemeProperty;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.ServerList;
import net.minecraft.client.renderer.item.properties.numeric.RangeSelectItemModelProperties;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.Loader;

class ClientTest {
    private static Minecraft mc;

    @BeforeAll
    static void start() throws Exception {
        mc = TestGame.client();
    }

    /** Saves ui.cnfg with only these lines (the rest take their defaults) and reloads it, as a modpack author would. */
    private static void ui(String lines) throws Exception {
        Path file = TestGame.gameDir().resolve("config/si/es/ui.cnfg");
        // Overwrites the whole file. Any key left out of 'lines' reverts to its default on the
        // reload.
        Files.writeString(file, lines + "\n");
        CnfgManager.reloadAll();
    }

    private static String resolve(String text) {
        return PlaceholderResolver.INSTANCE.resolve(text);
    }

    private static String titleAfterTick() {
        // The title only changes during a tick, so it is read after running one.
        mc.runTick();
        return mc.getWindow().getTitle();
    }

    @Test
    void windowTitleFollowsTheOpenScreenAndTheConfig() throws Exception {
        mc.disconnect();
        // A screen type with no title entry in the settings used here, which shows what an
        // unmapped screen does.
        ConfigurationScreen unmapped = new ConfigurationScreen(Loader.mod("sies"), null);
        // An empty file means every ui key takes its default.
        ui("");
        mc.gui.setScreen(new TitleScreen());
        // By default the title is the base text followed by the screen's suffix, here " - Main
        // Menu".
        assertEquals("Minecraft 26.2 NeoForge - Main Menu", titleAfterTick());
        mc.gui.setScreen(unmapped);
        // An unmapped screen gets the base text with no suffix.
        assertEquals("Minecraft 26.2 NeoForge", titleAfterTick());
        mc.startSingleplayer("World");
        assertEquals("Minecraft 26.2 NeoForge - Playing", titleAfterTick());
        mc.disconnect();

        // With global_screen_titles off, the title becomes the suffix alone, and an unmapped
        // screen keeps whatever title was there.
        ui("global_screen_titles: false");
        mc.gui.setScreen(new TitleScreen());
        assertEquals(" - Main Menu", titleAfterTick());
        mc.gui.setScreen(unmapped);
        assertEquals(" - Main Menu", titleAfterTick(), "a screen without entry keeps the title");

        // This rewrite drops the global line, leaving only change_screen_titles off. Entering a
        // world then keeps the old " - Main Menu" title.
        ui("change_screen_titles: false");
        mc.startSingleplayer("World");
        assertEquals(" - Main Menu", titleAfterTick(), "titles switched off");
        mc.disconnect();
    }

    @Test
    void customMainMenuReplacesTheTitleScreen() throws Exception {
        ui("serephix_ui: true");
        mc.gui.setScreen(new TitleScreen());
        // With serephix_ui on, opening a TitleScreen ends with MainMenuScreen as the current
        // screen.
        Screen menu = assertInstanceOf(MainMenuScreen.class, mc.gui.screen());
        // Escape is not handled and the menu stays open.
        assertFalse(menu.keyPressed(Screen.KEY_ESCAPE));
        assertSame(menu, mc.gui.screen(), "Esc must not close the menu");
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        menu.extractRenderState(graphics, 0, 0, 0);
        // Rendering yields one text, centered at half the GUI-scaled width.
        assertEquals(1, graphics.texts.size());
        assertEquals(mc.getWindow().getGuiScaledWidth() / 2, graphics.texts.get(0).centerX());

        ui("serephix_ui: false");
        mc.gui.setScreen(new TitleScreen());
        assertInstanceOf(TitleScreen.class, mc.gui.screen());
    }

    @Test
    void themePropertyIsRegisteredAndFollowsTheConfig() throws Exception {
        // The theme property's codec is registered under sies:theme.
        assertSame(ThemeProperty.MAP_CODEC, RangeSelectItemModelProperties.ID_MAPPER.getValue(Identifier.parse("sies:theme")));
        ui("theme: \"fluid_red\"");
        assertEquals(0.06f, new ThemeProperty(0).get(ItemStack.EMPTY, null, null, 0));
        ui("theme: \"no_such_theme\"");
        // An unknown theme name falls back to the value 0.02.
        assertEquals(0.02f, new ThemeProperty(0).get(ItemStack.EMPTY, null, null, 0));
    }

    @Test
    void configButtonOpensTheModsConfigurationScreen() {
        ModContainer sies = Loader.mod("sies");
        Screen parent = new TitleScreen();
        // The mod's config screen factory builds a ConfigurationScreen for this mod on top of the
        // given parent.
        Screen screen = sies.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(sies, parent);
        assertSame(sies, assertInstanceOf(ConfigurationScreen.class, screen).getMod());
    }

    @Test
    void clientPlaceholdersInSingleplayer() {
        mc.disconnect();
        String template = "%world_name%|%ping%|%player_count%|%coordinate_x%|%time%|%difficulty%";
        // With no world, every placeholder in the template resolves to an empty string.
        assertEquals("|||||", resolve(template));

        mc.startSingleplayer("World");
        mc.runTick();
        // 24500 ticks is 500 ticks into a day. With tick 0 at 06:00 and 1000 ticks per hour, that
        // is 06:30.
        mc.level.dayTime = 24500;
        // The coordinates are floored: -0.5 becomes -1 and 2.7 becomes 2.
        mc.player.setPos(-0.5, 64, 2.7);
        assertEquals("World|0|1|-1|06:30|Normal", resolve(template));
        assertEquals("64 2 Singleplayer", resolve("%coordinate_y% %coordinate_z% %connection_type%"));
        double nanos = mc.getSingleplayerServer().getAverageTickTimeNanos();
        // TPS is 1e9 divided by the server's average tick time in nanoseconds, capped at 20 and
        // shown with one decimal.
        assertEquals(String.format("%.1f", Math.min(20.0, 1e9 / nanos)), resolve("%tps%"));
        // After the world is opened to LAN, the connection type reads LAN.
        mc.getSingleplayerServer().publishServer();
        assertEquals("LAN", resolve("%connection_type%"));
        mc.disconnect();
    }

    @Test
    void clientPlaceholdersInMultiplayer() {
        mc.disconnect();
        ServerList list = new ServerList(mc);
        list.add(new ServerData("Saved Name", "saved.example"));
        list.add(new ServerData("Minecraft Server", "default.example"));
        // Saves two servers, so names can be looked up by address.
        list.save();
        String template = "%server_name%|%connection_name%|%connection_type%|%world_name%|%tps%";

        // The address differs from the saved one only in case, yet both name placeholders give the
        // saved name. In multiplayer the world name is empty and TPS is N/A.
        mc.connectToServer(new ServerData("Minecraft Server", "SAVED.example"));
        assertEquals("Saved Name|Saved Name|Multiplayer||N/A", resolve(template));
        // Before any player info arrives, the ping is empty and the player count is 0.
        assertEquals("|0", resolve("%ping%|%player_count%"));
        mc.getConnection().handlePlayerInfo(new PlayerInfo(mc.getUser(), 42));
        mc.getConnection().handlePlayerInfo(new PlayerInfo(new GameProfile(UUID.randomUUID(), "Other"), 7));
        // The ping is the local user's entry (42); the count covers both entries.
        assertEquals("42|2", resolve("%ping%|%player_count%"));
        mc.disconnect();

        mc.connectToServer(new ServerData("Own Name", "other.example"));
        // A server that is not in the list keeps its own name.
        assertEquals("Own Name", resolve("%server_name%"));
        mc.disconnect();
        mc.connectToServer(new ServerData("Minecraft Server", "default.example"));
        // default.example is saved under the default name "Minecraft Server" as well, so the
        // address is shown instead.
        assertEquals("default.example", resolve("%server_name%"), "default names fall back to the address");
        mc.disconnect();
    }
}
