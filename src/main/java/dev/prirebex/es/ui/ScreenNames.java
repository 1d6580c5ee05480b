package dev.prirebex.es.ui;

import net.minecraft.client.gui.screens.Screen;

/**
 * Utility class to resolve screen names for title customization.
 * Currently supports fully qualified class names.
 */
public final class ScreenNames {

	private ScreenNames() {}

	/**
	 * Resolve a unique name for a screen to be used as a config key.
	 *
	 * @param screen The screen to resolve the name for
	 * @return The resolved name (currently fully qualified class name)
	 */
	public static String resolve(Screen screen) {
		// Returns the fully qualified class name, such as
		// "net.minecraft.client.gui.screens.TitleScreen". This is the form screen_titles keys must
		// use.
		return screen.getClass().getName();
	}
}
