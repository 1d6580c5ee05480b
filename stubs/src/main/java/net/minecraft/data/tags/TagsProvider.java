// Stand-in for the host (Minecraft 26.2): generates tag files data/<mod>/tags/<registry>/<tag>.json.
package net.minecraft.data.tags;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public abstract class TagsProvider<T> implements DataProvider {
    private final PackOutput output;
    private final ResourceKey<? extends Registry<T>> registryKey;
    private final CompletableFuture<HolderLookup.Provider> lookupProvider;
    protected final String modId;
    private final Map<TagKey<T>, TagAppender<T>> builders = new LinkedHashMap<>();

    protected TagsProvider(PackOutput output, ResourceKey<? extends Registry<T>> registryKey,
                           CompletableFuture<HolderLookup.Provider> lookupProvider, String modId) {
        this.output = output;
        this.registryKey = registryKey;
        this.lookupProvider = lookupProvider;
        this.modId = modId;
    }

    protected abstract void addTags(HolderLookup.Provider registries);

    protected TagAppender<T> tag(TagKey<T> tag) {
        return builders.computeIfAbsent(tag, t -> new TagAppender<>());
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // Writes every tag without checks, while the game's TagsProvider fails when a required
        // entry is missing from the registry.
        return lookupProvider.thenAccept(registries -> {
            addTags(registries);
            builders.forEach((tag, appender) -> {
                JsonArray values = new JsonArray();
                appender.entries.forEach(values::add);
                JsonObject json = new JsonObject();
                json.add("values", values);
                String text = new GsonBuilder().setPrettyPrinting().create().toJson(json) + "\n";
                try {
                    // Uses the registry path alone as the folder, while the game's provider puts a
                    // non-minecraft registry namespace in front of it.
                    cache.writeIfNeeded(output.getOutputFolder().resolve("data").resolve(tag.location().getNamespace())
                            .resolve("tags").resolve(registryKey.identifier().getPath())
                            .resolve(tag.location().getPath() + ".json"), text.getBytes(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        });
    }

    @Override
    public String getName() {
        return "Tags for " + registryKey.identifier() + " mod id " + modId;
    }

    /**
     * Has only addOptionalTag, while the game's appender can also add elements and required tags.
     */
    public static class TagAppender<T> {
        private final List<JsonObject> entries = new ArrayList<>();

        /** Adds another tag that may be absent when the tag loads. */
        public TagAppender<T> addOptionalTag(TagKey<T> tag) {
            JsonObject entry = new JsonObject();
            entry.addProperty("id", "#" + tag.location());
            entry.addProperty("required", false);
            entries.add(entry);
            return this;
        }
    }
}
