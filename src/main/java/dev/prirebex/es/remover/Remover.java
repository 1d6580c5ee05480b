/*
 * Loads the remover config, then re-runs every registered reload listener when the config is first
 * loaded, whenever it changes, and after each full datapack reload. Once the config exists, init
 * also hooks attack events so items matched by the attack list cannot hit entities, and starts the
 * item-entity check in the compat class. The keys below are read through the loaded config by the
 * item checks in RemoverUtils, so init must run before them; a failed load throws instead of
 * leaving the config null.
 */
package dev.prirebex.es.remover;

import dev.prirebex.es.ES;
import dev.prirebex.es.api.v0.config.cnfg.Cnfg;
import dev.prirebex.es.api.v0.config.cnfg.CnfgBuilder;
import dev.prirebex.es.api.v0.config.cnfg.CnfgKey;
import dev.prirebex.es.api.v0.config.cnfg.CnfgManager;
import dev.prirebex.es.remover.compat.FDCompatibility;
import dev.prirebex.es.remover.util.RemoverUtils;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

public class Remover {

	/**
	 * Null until init loads it; RemoverUtils reads every list through this reference.
	 */
	public static Cnfg REMOVER_CNFG = null;
	public static final String REMOVER_CNFG_ID = "remover";

	// Store reload listeners (will be called when config changes)
	private static final List<RemoverCnfgReloadListener> reloadListeners = new ArrayList<>();

	/**
	 * Schema version written into the file; its config comment tells users to leave it alone.
	 */
	public static final CnfgKey<Integer> REMOVER_CNFG_VER = CnfgKey.ofInt("cnfg_ver", 1);

	/**
	 * Each entry is an exact item id, a regex when prefixed with "!", or a comment when prefixed
	 * with "//"; for example "!minecraft:.*_sword" matches "minecraft:iron_sword" because
	 * String.matches tests the whole id.
	 */
	public static final CnfgKey<List<String>> BLACKLISTED_ITEMS = CnfgKey.ofList("blacklisted_items", List.of("examplemod:example_item"));

	/**
	 * Entries are compared with each component's string form: a plain entry matches as a
	 * substring, while a "!" entry must match the whole string as a regex.
	 */
	public static final CnfgKey<List<String>> BLACKLISTED_COMPONENT_DATA = CnfgKey.ofList("blacklisted_component_data", List.of());
	public static final CnfgKey<Boolean> DEBUG_PRINT_COMPONENTS = CnfgKey.ofBoolean("debug_print_components", false);

	public static final CnfgKey<List<String>> ONLY_DISABLE_INTERACTIONS = CnfgKey.ofList("only_disable_interactions", List.of());

	/**
	 * Enforced by the attack listener registered in init, which tests only the main-hand item.
	 */
	public static final CnfgKey<List<String>> ONLY_DISABLE_ATTACKS = CnfgKey.ofList("only_disable_attacks", List.of());

	/**
	 * Recipe checks also treat every blacklisted item as recipe-disabled, so an id needs to be
	 * listed only once.
	 */
	public static final CnfgKey<List<String>> ONLY_DISABLE_RECIPES = CnfgKey.ofList("only_disable_recipes", List.of());

	/**
	 * Register a listener to be called when config is reloaded
	 */
	public static void registerReloadListener(RemoverCnfgReloadListener listener) {
		// Registering the same listener twice keeps one entry, so it is called once per reload.
		if (!reloadListeners.contains(listener)) {
			reloadListeners.add(listener);
		}
	}

	/**
	 * Unregister a reload listener (optional cleanup)
	 */
	public static void unregisterReloadListener(RemoverCnfgReloadListener listener) {
		// Does nothing if the listener was never registered.
		reloadListeners.remove(listener);
	}

	/**
	 * Trigger reload by notifying all listeners
	 */
	public static void triggerReload() {
		ES.LOGGER.info("[ES Remover] Reloading configuration...");

		// Listeners run one after another in registration order, on the calling thread.
		for (RemoverCnfgReloadListener listener : reloadListeners) {
			try {
				listener.onRemoverCnfgReload();
			} catch (Exception e) {
				ES.LOGGER.error("[ES Remover] Error in reload listener: " + listener.getClass().getName(), e);
			}
		}

		ES.LOGGER.info("[ES Remover] Configuration reloaded successfully.");

		ES.LOGGER.info("[ES Remover] Note: Some features require a server restart to fully apply changes (e.g. Applying recipes).");
	}

	/**
	 * Builds the file layout: each key is defined with its default and then given its comment
	 * lines.
	 */
	private static CnfgBuilder createRemoverCnfgSchema() {
		return new CnfgBuilder()
				.defineInt(REMOVER_CNFG_VER.key(), REMOVER_CNFG_VER.defaultValue())
				.withComment(REMOVER_CNFG_VER.key(),
						"   _____ _____     _____                                    ",
						"  / ____|_   _|_  |  __ \\                                   ",
						" | (___   | | (_) | |__) |___ _ __ ___   _____   _____ _ __ ",
						"  \\___ \\  | |     |  _  // _ \\ '_ ` _ \\ / _ \\ \\ / / _ \\ '__|",
						"  ____) |_| |_ _  | | \\ \\  __/ | | | | | (_) \\ V /  __/ |   ",
						" |_____/|_____(_) |_|  \\_\\___|_| |_| |_|\\___/ \\_/ \\___|_|   ",
						"",
						"-".repeat(60),
						"SI: Remover is a submodule of SI: Essentials.",
						"It allows you to remove specific items from the game",
						"entirely or restrict specific actions such as attacks,",
						"interactions and recipes.",
						"Please keep in mind that a server restart / world reload is",
						"required for some changes in the config to work correctly.",
						"-".repeat(60),
						"Do not touch this!"
				)
				.defineStringList(BLACKLISTED_ITEMS.key(), BLACKLISTED_ITEMS.defaultValue())
				.withComment(BLACKLISTED_ITEMS.key(),
						"Items here will be completely removed from the game.",
						"",
						"Regular expressions are supported using the ! prefix:",
						" - Exact match: minecraft:diamond_sword",
						" - Regex: !minecraft:.*_sword (removes all swords)",
						" - Regex: !.*:diamond.* (removes anything with 'diamond')",
						"",
						"Comments can be added using // prefix for easier management:",
						" - \"// This is a comment\""
				)
				.defineStringList(BLACKLISTED_COMPONENT_DATA.key())
				.withComment(BLACKLISTED_COMPONENT_DATA.key(),
						"Items with matching component data will be removed.",
						"",
						"Example: \"minecraft:strong_strength\" (removes all potions that provide Strength 2)",
						"",
						"Use debug_print_components to see component data.",
						"Regular expressions and comments (// prefix) are supported."
				)
				.defineBoolean(DEBUG_PRINT_COMPONENTS.key(), DEBUG_PRINT_COMPONENTS.defaultValue())
				.withComment(DEBUG_PRINT_COMPONENTS.key(),
						"If true, components of your held item will be logged every second.",
						"Useful for finding component data to blacklist.",
						"",
						"Only enable when needed - this is for debugging only!"
				)
				.defineStringList(ONLY_DISABLE_INTERACTIONS.key(), ONLY_DISABLE_INTERACTIONS.defaultValue())
				.withComment(ONLY_DISABLE_INTERACTIONS.key(),
						"Items here cannot be used (right-click disabled).",
						"",
						"Regular expressions and comments (// prefix) are supported."
				)
				.defineStringList(ONLY_DISABLE_ATTACKS.key(), ONLY_DISABLE_ATTACKS.defaultValue())
				.withComment(ONLY_DISABLE_ATTACKS.key(),
						"Items here cannot attack entities.",
						"",
						"Regular expressions and comments (// prefix) are supported."
				)
				.defineStringList(ONLY_DISABLE_RECIPES.key(), ONLY_DISABLE_RECIPES.defaultValue())
				.withComment(ONLY_DISABLE_RECIPES.key(),
						"Recipes that output these items will be disabled.",
						"",
						"Regular expressions and comments (// prefix) are supported."
				);
	}

	/**
	 * Runs the listeners once right after loading so they start from the loaded values, then
	 * attaches the change hook and the event handlers.
	 */
	public static void init() {
		REMOVER_CNFG = CnfgManager.loadCommonCnfg(REMOVER_CNFG_ID, "si/es/remover.cnfg", createRemoverCnfgSchema());

		if (REMOVER_CNFG != null) {
			// Trigger initial reload to apply config settings
			triggerReload();

			// Register auto-reload listener that triggers our reload system
			REMOVER_CNFG.setCnfgChangeListener(cnfg -> triggerReload());

			ES.LOGGER.info("[ES Remover] Initialized successfully with automatic reload");

			// Reload once datapacks are reloaded (no player means a full reload, not a single player sync)
			NeoForge.EVENT_BUS.addListener((OnDatapackSyncEvent event) -> {
				// A non-null player means the sync is for one joining player rather than a full
				// datapack reload, so the listeners are not re-run on each join.
				if (event.getPlayer() != null) {return;}
				if (REMOVER_CNFG != null) {
					ES.LOGGER.info("[ES Remover] Datapacks reloaded, triggering remover reload...");
					triggerReload();
				}
			});

			// Items in only_disable_attacks cannot attack entities.
			NeoForge.EVENT_BUS.addListener((AttackEntityEvent event) -> {
				// Cancelling the event stops the attack; only the main-hand item id is tested, so
				// component data plays no part here.
				if (RemoverUtils.isDisabledAttack(event.getEntity().getMainHandItem())) event.setCanceled(true);
			});

			// Initialize FD compatibility
			FDCompatibility.init();
		} else {
			// Stops startup instead of running with no config, which every check depends on.
			throw new RuntimeException("Failed to load remover cnfg!");
		}
	}
}
