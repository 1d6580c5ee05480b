package dev.prirebex.es.ui;

import dev.prirebex.es.ES;
import dev.prirebex.es.api.v0.placeholder.PlaceholderResolver;

import java.util.Map;

import net.minecraft.client.gui.screens.Screen;

/**
 * Manages screen title changes based on the current screen.
 */
public final class ScreenTitleManager {

	private ScreenTitleManager() {}

	/**
	 * Update the screen title based on the provided screen.
	 *
	 * @param screen The current screen, or null for ingame/no screen
	 * @return The new title string, or null if no custom title should be set
	 */
	public static String updateTitle(Screen screen) {
		// With titles switched off, the stored title is cleared and null is returned, so the
		// caller sets no custom title.
		if (UiCnfg.ES_UI_CLIENT_CNFG == null || !UiCnfg.ES_UI_CLIENT_CNFG.getBoolean(UiCnfg.CHANGE_SCREEN_TITLES)) {
			ScreenTitleState.setLastCustomTitle(null);
			return null;
		}

		// "ingame" is the key used when no screen is open.
		String className = screen != null ? ScreenNames.resolve(screen) : "ingame";
		Map<String, Object> map = UiCnfg.ES_UI_CLIENT_CNFG.getMap(UiCnfg.SCREEN_TITLE_MAP);
		boolean globalTitlesEnabled = UiCnfg.ES_UI_CLIENT_CNFG.getBoolean(UiCnfg.GLOBAL_SCREEN_TITLES);

		String resolvedTitle;
		Object titleObj = map.get(className);

		// The screen's value is appended to the global title, for example "Minecraft
		// %game_version% %loader%" + " - Playing". An unmapped screen gets the global title alone,
		// so the result is never null on this path.
		if (globalTitlesEnabled) {
			String globalTitle = UiCnfg.ES_UI_CLIENT_CNFG.getString(UiCnfg.GLOBAL_TITLE);
			if (titleObj != null) {
				resolvedTitle = PlaceholderResolver.INSTANCE.resolve(globalTitle + titleObj);
			} else {
				resolvedTitle = PlaceholderResolver.INSTANCE.resolve(globalTitle);
			}
		} else if (titleObj != null) {
			resolvedTitle = PlaceholderResolver.INSTANCE.resolve(titleObj.toString());
		} else {
			resolvedTitle = null;
			// The debug line is logged only when the class changes, so repeated calls for one
			// screen do not flood the log.
			if (!className.equals(ScreenTitleState.getLastLoggedClassName())) {
				ES.LOGGER.debug("Screen " + className + " is not configured for a custom title.");
			}
		}

		ScreenTitleState.setLastCustomTitle(resolvedTitle);
		ScreenTitleState.setLastLoggedClassName(className);

		return resolvedTitle;
	}
}
