package dev.prirebex.es.ui;

/**
 * Mutable state holder for screen title tracking.
 * Encapsulates shared state across screen transitions.
 */
public final class ScreenTitleState {

	/**
	 * Plain static fields shared by all screens. They are written by
	 * ScreenTitleManager.updateTitle.
	 */
	private static String lastCustomTitle;
	private static String lastLoggedClassName;

	private ScreenTitleState() {}

	public static String getLastCustomTitle() {
		return lastCustomTitle;
	}

	public static void setLastCustomTitle(String title) {
		lastCustomTitle = title;
	}

	public static String getLastLoggedClassName() {
		return lastLoggedClassName;
	}

	public static void setLastLoggedClassName(String className) {
		lastLoggedClassName = className;
	}

	/**
	 * Reset the last custom title.
	 */
	public static void clear() {
		// Only the title is reset. The logged class name is kept, so an unchanged screen is not
		// logged again.
		lastCustomTitle = null;
	}
}
