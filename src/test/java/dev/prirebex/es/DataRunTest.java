/*
 * Loads the client side, runs data generation into a temporary directory and compares the damage
 * type tag it writes with the expected JSON. It also checks that the copy of the tag packed on the
 * class path equals the fresh output.
 */
package dev.prirebex.es;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

import standin.Loader;

class DataRunTest {
    /**
     * A class-path relative path, used both inside the output directory and as a resource name.
     */
    static final String TAG = "data/sies/tags/damage_type/fire_and_explosion_resistant.json";

    @Test
    void dataRunWritesTheDamageTypeTagAsCommitted() throws Exception {
        Loader.load(Dist.CLIENT, TestGame.gameDir());
        Path output = Files.createTempDirectory("sies-data");
        Loader.runData(output);

        JsonElement generated = new JsonParser().parse(Files.readString(output.resolve(TAG)));
        JsonElement expected = new JsonParser().parse("""
                {"values": [
                  {"id": "#minecraft:is_fire", "required": false},
                  {"id": "#minecraft:is_explosion", "required": false}
                ]}""");
        // JsonElement equality compares structure, so whitespace and layout differences do not
        // matter.
        assertEquals(expected, generated);

        // The committed output is packed with the mod's resources and matches a fresh run.
        URL committed = getClass().getClassLoader().getResource(TAG);
        // Fails with a message if the tag is not packed with the resources.
        assertNotNull(committed, TAG + " is not on the class path");
        try (InputStream in = committed.openStream()) {
            assertEquals(generated, new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }
}
