// Stand-in for the host (Minecraft 26.2): reads tag files data/<ns>/tags/<registry>/<path>.json from the class path
// (the loaded datapacks) once, following "#tag" entries.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.Identifier;

public final class TagLoader {
    private static final Map<TagKey<?>, Set<Identifier>> LOADED = new HashMap<>();

    private TagLoader() {}

    public static synchronized boolean contains(TagKey<?> tag, Identifier id) {
        // Each tag is read once and kept while the class is loaded; Minecraft reads tags again on
        // every datapack reload.
        return LOADED.computeIfAbsent(tag, t -> entries(t.registry().identifier().getPath(), t.location(), 0)).contains(id);
    }

    private static Set<Identifier> entries(String registry, Identifier tag, int depth) {
        if (depth > 16) throw new IllegalStateException("Tag cycle at " + tag);
        Set<Identifier> entries = new HashSet<>();
        String file = "data/" + tag.getNamespace() + "/tags/" + registry + "/" + tag.getPath() + ".json";
        try {
            for (URL url : Collections.list(TagLoader.class.getClassLoader().getResources(file))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement value : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("values")) {
                        // The "required" flag is ignored and every matching file is merged, as
                        // "replace" is never read; Minecraft honours both.
                        String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (entry.startsWith("#")) {
                            entries.addAll(entries(registry, Identifier.parse(entry.substring(1)), depth + 1));
                        } else {
                            entries.add(Identifier.parse(entry));
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return entries;
    }
}
