package dev.prirebex.es.api.v0.config.cnfg;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small fluent builder for default map values.
 * <p>
 * Obtained through {@link CnfgBuilder#mapBuilder()} and meant to be passed to
 * {@link CnfgBuilder#defineMap(String, Map)}. Entries keep the order they were put in, which is
 * also the order they are written to the .cnfg file.
 *
 * <pre>{@code
 * new CnfgBuilder()
 *     .defineMap("screen_titles", CnfgBuilder.mapBuilder()
 *         .put("ingame", " - Playing")
 *         .put("net.minecraft.client.gui.screens.TitleScreen", " - Main Menu")
 *         .build());
 * }</pre>
 */
public class MapBuilder {

    private final Map<String, Object> entries = new LinkedHashMap<>();

    /**
     * Adds an entry. Putting an existing key again replaces its value but keeps its position.
     *
     * @param key   the map key
     * @param value the value for the key
     * @return this builder for chaining
     */
    public MapBuilder put(String key, Object value) {
        entries.put(key, value);
        return this;
    }

    /**
     * Builds the map.
     *
     * @return a new map holding the entries in insertion order; later calls to
     *         {@link #put(String, Object)} do not change it
     */
    public Map<String, Object> build() {
        return new LinkedHashMap<>(entries);
    }
}
