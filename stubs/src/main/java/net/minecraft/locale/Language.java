// Stand-in for the host (Minecraft 26.2): the en_us texts of every assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static Language instance;
    private final Map<String, String> texts = new HashMap<>();

    /** Loads the en_us files of the given namespaces (the loader passes minecraft and each mod id). */
    public static void load(Collection<String> namespaces) {
        Language language = new Language();
        for (String namespace : namespaces) {
            try {
                for (URL url : java.util.Collections.list(Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                    try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                            language.texts.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        instance = language;
    }

    public static Language getInstance() {
        if (instance == null) load(java.util.List.of("minecraft"));
        return instance;
    }

    /** The key itself when no text is known, as in the game. */
    public String getOrDefault(String key) {
        return texts.getOrDefault(key, key);
    }
}
