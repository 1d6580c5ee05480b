package dev.prirebex.es.api.v0.placeholder;

import dev.prirebex.es.ES;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves {@code %PlaceholderName%} string tokens by looking them up in an internal registry.
 *
 * <p>Placeholders are added to the registry via
 * {@link #register(String, Supplier) register}. Resolution is a single-pass scan - the result of
 * a supplier is inserted verbatim and is never re-scanned, so re-entrant placeholders cannot
 * occur.</p>
 *
 * <h2>Supplier contract</h2>
 * Suppliers must:
 * <ul>
 *   <li>Return a non-null string (an empty string is a valid "not available" value)</li>
 *   <li>Be safe to call on the thread that invokes {@link #resolve(String)}</li>
 *   <li>Be fast: they are called on every resolve pass</li>
 * </ul>
 *
 * <p>If a supplier throws or returns null, the placeholder is replaced with an empty string and
 * a warning is logged. A placeholder token whose name has no registered supplier is left
 * completely unmodified.</p>
 *
 * <h2>Thread safety</h2>
 * Instances of this class are <em>not</em> thread-safe for interleaved
 * register/unregister calls concurrent with resolve. Use it under a single-writer guarantee.
 */
public final class PlaceholderResolver {

    /** Singleton: the global resolver instance for ES. */
    public static final PlaceholderResolver INSTANCE = new PlaceholderResolver();

    /**
     * Names may only contain letters, digits and underscore, so "%player name%" or "%a-b%" are not
     * tokens. Matches do not overlap: in "%a%b%" only "%a%" is a token and "b%" stays literal.
     */
    private final static Pattern PLACEHOLDER_PATTERN = Pattern.compile("%([\\w]+)%");

    /**
     * Keeps registration order. Lookups use the exact, case-sensitive key.
     */
    private final Map<String, Supplier<String>> registry = new LinkedHashMap<>();

    /**
     * Only triggers a warning; registration after the first resolve still proceeds.
     */
    private boolean frozen = false;

    private PlaceholderResolver() {}

    /**
     * Registers a placeholder. The key is stored without the surrounding '%' signs.
     *
     * <p>Adding a key that already exists is rejected with a warning (to prevent silent
     * overwrites). Registering after the first {@link #resolve(String)} call triggers a warning
     * that the new placeholder will not appear in already-done resolution passes.</p>
     *
     * @param key      the placeholder name, e.g. {@code "playerName"} for {@code %playerName%}
     * @param supplier late-bound string source; called once per occurrence of the key in each resolve pass
     */
    public void register(String key, Supplier<String> supplier) {
        // Only the warning is conditional. The duplicate check below runs either way.
        if (frozen)
            ES.LOGGER.warn("Placeholder '%{}%' registered after first resolve() call. This may cause inconsistent results if resolution has already occurred.", key);
            
        // The first registration wins. To replace a supplier, unregister the key first.
        if (registry.containsKey(key)) {
            ES.LOGGER.warn("Placeholder '%{}%' is already registered. Ignoring duplicate.", key);
            return;
        }
        registry.put(key, supplier);
    }

    /**
     * Registers a placeholder that falls back to provided {@code fallback} value if supplier throws or
     * returns null. If fallback itself is null or empty, the placeholder is replaced
     * with an empty string (consistent with default behavior).
     *
     * @param key      the placeholder name
     * @param supplier late-bound string source
     * @param fallback default value to use if resolution fails
     */
    public void register(String key, Supplier<String> supplier, String fallback) {
        // The wrapper handles its own exceptions, so resolve() only sees a failure when the
        // fallback itself is null, which becomes "" with a warning.
        register(key, () -> {
            try {
                String value = supplier.get();
                return value != null ? value : fallback;
            } catch (Throwable t) {
                ES.LOGGER.error("Supplier for placeholder '%{}%' threw an exception. Using custom fallback '{}'.", key, fallback, t);
                return fallback;
            }
        });
    }

    /**
     * Removes a previously registered placeholder. Logs a warning if {@code key} is not present.
     *
     * @param key the placeholder name to remove
     */
    public void unregister(String key) {
        if (registry.remove(key) == null)
            ES.LOGGER.warn("Tried to unregister placeholder '%{}%' but it was not registered.", key);
    }

    // CORE RESOLVE

    /**
     * Resolves all recognised placeholder tokens in {@code input} in a single pass.
     *
     * <p>Each token {@code %Name%} where {@code Name} matches a registered key has its supplier
     * called and the result substituted in place. Tokens whose names are not in the registry are
     * left completely unchanged - including any surrounding characters.</p>
     *
     * <p>Null or empty {@code input} is returned unchanged.</p>
     *
     * @param input the raw string potentially containing {@code %...%} tokens
     * @return the string with all known placeholders replaced; unknown tokens preserved as-is
     */
    public String resolve(String input) {
        // Null or empty input returns early and does not set frozen.
        if (input == null || input.isEmpty()) return input;

        // Set on every non-empty call and never cleared.
        frozen = true;

        Matcher matcher = PLACEHOLDER_PATTERN.matcher(input);
        StringBuilder result = new StringBuilder();

        while (matcher.find()) {
            String key = matcher.group(1);

            Supplier<String> supplier = registry.get(key);
            if (supplier == null) {
                // unknown key -> leave the token untouched
                matcher.appendReplacement(result, Matcher.quoteReplacement(matcher.group(0)));
                continue;
            }

            String value;
            try {
                // Called once per occurrence: "%fps% %fps%" calls the supplier twice, so the two
                // values may differ.
                value = supplier.get();
                if (value == null) {
                    ES.LOGGER.warn("Supplier for placeholder '%{}%' returned null. Using empty string.", key);
                    value = "";
                }
            } catch (Throwable t) {
                ES.LOGGER.warn("Supplier for placeholder '%{}%' threw an exception. Using fallback.", key, t);
                value = "";
            }

            // Quote the replacement so `$` or `\` in the value are not treated as group references
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }

        // Copies the text after the last token; without it, trailing text would be lost.
        matcher.appendTail(result);
        return result.toString();
    }
}
