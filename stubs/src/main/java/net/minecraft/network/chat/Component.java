// Stand-in for the host (Minecraft 26.2): chat text, literal or translated (no styles).
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public interface Component {
    String getString();

    static Component literal(String text) {
        return new Literal(text);
    }

    static Component translatable(String key) {
        return new Translatable(key);
    }

    record Literal(String text) implements Component {
        @Override
        public String getString() {
            return text;
        }
    }

    /** Read in the game's language (en_us) when asked for its text. */
    record Translatable(String key) implements Component {
        @Override
        public String getString() {
            return Language.getInstance().getOrDefault(key);
        }
    }
}
