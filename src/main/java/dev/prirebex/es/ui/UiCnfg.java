/*
 * Defines and loads the client-side UI config: a theme name, toggles for the custom UI and for
 * screen titles, a global title and a per-screen title map. ScreenTitleManager reads these through
 * ES_UI_CLIENT_CNFG, which is null until init runs and is never left null once init returns.
 */
package dev.prirebex.es.ui;

import dev.prirebex.es.api.v0.config.cnfg.Cnfg;
import dev.prirebex.es.api.v0.config.cnfg.CnfgBuilder;
import dev.prirebex.es.api.v0.config.cnfg.CnfgKey;
import dev.prirebex.es.api.v0.config.cnfg.CnfgManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class UiCnfg {

	public static Cnfg ES_UI_CLIENT_CNFG = null;

	/**
	 * Default screen-title entries kept in insertion order; keys are fully qualified screen class
	 * names, plus "ingame" for when no screen is open.
	 */
	private static final LinkedHashMap<String, String> map = new LinkedHashMap<>();

	// Default screen titles
	static {
		// This block runs before SCREEN_TITLE_MAP is created because static initializers run in
		// source order, so that key receives the filled map as its default.
		map.put("dev.prirebex.es.ui.MainMenuScreen", " - Main Menu");
		map.put("net.minecraft.client.gui.screens.TitleScreen", " - Main Menu");
		map.put("ingame", " - Playing");
	}

	public static final CnfgKey<Boolean> SEREPHIX_UI = CnfgKey.ofBoolean("serephix_ui", false);
	public static final CnfgKey<String> THEME = CnfgKey.ofString("theme", "fluid_blue");
	public static final CnfgKey<Boolean> CHANGE_SCREEN_TITLES = CnfgKey.ofBoolean("change_screen_titles", true);
	public static final CnfgKey<Boolean> GLOBAL_SCREEN_TITLES = CnfgKey.ofBoolean("global_screen_titles", true);
	/**
	 * With global titles on, a screen's entry is appended to this text before placeholders
	 * resolve, so the title screen yields "Minecraft %game_version% %loader% - Main Menu".
	 */
	public static final CnfgKey<String> GLOBAL_TITLE = CnfgKey.ofString("global_title", "Minecraft %game_version% %loader%");
	public static final CnfgKey<Map<String, String>> SCREEN_TITLE_MAP = CnfgKey.ofMap("screen_titles", map);

	private static CnfgBuilder createSchema() {
		return new CnfgBuilder()
				.defineBoolean(SEREPHIX_UI.key(), SEREPHIX_UI.defaultValue(), true)
				.withComment(SEREPHIX_UI.key(), "Enable Serephix custom UI (title screen)", "If false, vanilla UI is used.")
				.defineString(THEME.key(), THEME.defaultValue())
				.withComment(THEME.key(), "This is the theme in which all Serephix Items will appear", "Allowed values: chroma_key, fluid_blue, fluid_purple, fluid_green, fluid_red, fluid_yellow, fluid_orange, fluid_black, fluid_white")
				.defineBoolean(CHANGE_SCREEN_TITLES.key(), CHANGE_SCREEN_TITLES.defaultValue(), true)
					.withComment(CHANGE_SCREEN_TITLES.key(), "Whether screen titles should be changed for specific screens.", "You can configure them below. (TIP: Enable debug mode which will log every screens package and Class that you open)")
				.defineBoolean(GLOBAL_SCREEN_TITLES.key(), GLOBAL_SCREEN_TITLES.defaultValue())
				.withComment(GLOBAL_SCREEN_TITLES.key(), "Whether a global screen title should be set. If true, values from screen_titles will append to the global title.", "Requires 'change_screen_titles' to be true.")
				.defineString(GLOBAL_TITLE.key(), GLOBAL_TITLE.defaultValue())
				.withComment(GLOBAL_TITLE.key(), "The global screen title. Requires 'global_screen_titles' to be true.", "You can use the placeholders listed here: https://wiki.modmaker.example/sies/placeholders")
				.defineMap(SCREEN_TITLE_MAP.key(), SCREEN_TITLE_MAP.defaultValue())
				.withComment(SCREEN_TITLE_MAP.key(), "A map of custom screen titles.", "You can use the placeholders listed here: https://wiki.modmaker.example/sies/placeholders", "Key: Screen package.Class", "Value: Screen title to show");
	}

	/**
	 * Loads the client config; a null result throws so callers never see an unloaded config.
	 */
	public static void init() {
		ES_UI_CLIENT_CNFG = CnfgManager.loadClientCnfg(
				"sies_ui_client",
				"si/es/ui.cnfg",
				createSchema()
		);
		if (ES_UI_CLIENT_CNFG == null) {
			throw new RuntimeException("Failed to load UI config!");
		}
	}

}
