// Stand-in for the host (Minecraft 26.2): reads tag files data/<ns>/tags/<registry>/<path>.json from the class path
// (the loaded datapacks) and follows "#tag" entries.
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

import net.minecraft.resources.Identifier;

public final class TagLoader {
    private TagLoader() {}

    public static boolean contains(TagKey<?> tag, Identifier id) {
        return contains(tag.registry().identifier().getPath(), tag.location(), id, 0);
    }

    private static boolean contains(String registry, Identifier tag, Identifier id, int depth) {
        if (depth > 16) throw new IllegalStateException("Tag cycle at " + tag);
        String file = "data/" + tag.getNamespace() + "/tags/" + registry + "/" + tag.getPath() + ".json";
        try {
            for (URL url : Collections.list(TagLoader.class.getClassLoader().getResources(file))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    for (JsonElement value : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("values")) {
                        String entry = value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString();
                        if (entry.startsWith("#") ? contains(registry, Identifier.parse(entry.substring(1)), id, depth + 1)
                                : Identifier.parse(entry).equals(id)) {
                            return true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return false;
    }
}
