/*
 * Registers a fixed set of icon items, each field holding the Supplier<Item> that
 * RegistryUtils.registerItem returns for the shared "sies" namespace and one path. Because every
 * field is a static final with an initializer, all registerItem calls run exactly once, in
 * declaration order, when the class is first initialized. The empty init method exists only to
 * force that initialization at a chosen moment, so it must be called before anything relies on
 * these items having been registered.
 */
package dev.prirebex.es.api.v0.item;

import dev.prirebex.es.api.v0.util.RegistryUtils;

import java.util.function.Supplier;

import net.minecraft.world.item.Item;

/**
 * Generic icon items, registered under the {@code sies} namespace.
 */
public class SrpxItems {

    // Calling this loads the class, which registers the items below.
    public static void init() {}

    /**
     * Fields are kept in alphabetical order of their path strings, and no two fields share a path;
     * a new icon keeps both by slotting in at its sorted position with a path not used elsewhere
     * here.
     */
    public static final Supplier<Item> ARROW_DOWN = RegistryUtils.registerItem("sies", "arrow_down");
    public static final Supplier<Item> ARROW_LEFT = RegistryUtils.registerItem("sies", "arrow_left");
    public static final Supplier<Item> ARROW_RIGHT = RegistryUtils.registerItem("sies", "arrow_right");
    public static final Supplier<Item> ARROW_UP = RegistryUtils.registerItem("sies", "arrow_up");
    public static final Supplier<Item> CHAT = RegistryUtils.registerItem("sies", "chat");
    public static final Supplier<Item> CHECKMARK = RegistryUtils.registerItem("sies", "checkmark");
    public static final Supplier<Item> CLOSE = RegistryUtils.registerItem("sies", "close");
    public static final Supplier<Item> CLOUD = RegistryUtils.registerItem("sies", "cloud");
    public static final Supplier<Item> CODE = RegistryUtils.registerItem("sies", "code");
    public static final Supplier<Item> CONVERT = RegistryUtils.registerItem("sies", "convert");
    public static final Supplier<Item> DIRECTORY = RegistryUtils.registerItem("sies", "directory");
    public static final Supplier<Item> GAME = RegistryUtils.registerItem("sies", "game");
    public static final Supplier<Item> HIBERNATE = RegistryUtils.registerItem("sies", "hibernate");
    public static final Supplier<Item> HOME = RegistryUtils.registerItem("sies", "home");
    public static final Supplier<Item> INFO = RegistryUtils.registerItem("sies", "info");
    public static final Supplier<Item> LOCK = RegistryUtils.registerItem("sies", "lock");
    /**
     * Multi-word paths use lowercase words joined by underscores, and the field name is the same
     * words in upper case, so LOG_OUT maps to "log_out".
     */
    public static final Supplier<Item> LOG_OUT = RegistryUtils.registerItem("sies", "log_out");
    public static final Supplier<Item> MAXIMIZE = RegistryUtils.registerItem("sies", "maximize");
    public static final Supplier<Item> MENU = RegistryUtils.registerItem("sies", "menu");
    public static final Supplier<Item> MOD = RegistryUtils.registerItem("sies", "mod");
    public static final Supplier<Item> MODIFIER = RegistryUtils.registerItem("sies", "modifier");
    public static final Supplier<Item> MUSIC = RegistryUtils.registerItem("sies", "music");
    public static final Supplier<Item> PAINT_BRUSH = RegistryUtils.registerItem("sies", "paint_brush");
    public static final Supplier<Item> PLAY = RegistryUtils.registerItem("sies", "play");
    public static final Supplier<Item> PLUS = RegistryUtils.registerItem("sies", "plus");
    public static final Supplier<Item> RELOAD = RegistryUtils.registerItem("sies", "reload");
    /**
     * The path is the only argument that differs between fields, so a wrong or duplicated string
     * here affects only this item's registration, not the field name other code refers to.
     */
    public static final Supplier<Item> RESTORE_DOWN = RegistryUtils.registerItem("sies", "restore_down");
    public static final Supplier<Item> SEARCH = RegistryUtils.registerItem("sies", "search");
    public static final Supplier<Item> SECURITY = RegistryUtils.registerItem("sies", "security");
    public static final Supplier<Item> SEREPHIX = RegistryUtils.registerItem("sies", "serephix");
    public static final Supplier<Item> SETTINGS = RegistryUtils.registerItem("sies", "settings");
    public static final Supplier<Item> SHUT_DOWN = RegistryUtils.registerItem("sies", "shut_down");
    public static final Supplier<Item> SLEEP = RegistryUtils.registerItem("sies", "sleep");
    public static final Supplier<Item> SONCRESITY_INDUSTRIES = RegistryUtils.registerItem("sies", "soncresity_industries");
    public static final Supplier<Item> VIDEO = RegistryUtils.registerItem("sies", "video");
    public static final Supplier<Item> WARNING = RegistryUtils.registerItem("sies", "warning");
    /**
     * A field added anywhere in this list is registered along with the rest during class
     * initialization, so init needs no change when icons are added or removed.
     */
    public static final Supplier<Item> WEB = RegistryUtils.registerItem("sies", "web");

}
