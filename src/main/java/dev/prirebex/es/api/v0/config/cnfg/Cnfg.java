package dev.prirebex.es.api.v0.config.cnfg;

import dev.prirebex.es.ES;
import dev.prirebex.es.api.v0.constant.CnfgType;

import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.loading.FMLPaths;

/**
 * A single .cnfg file: its values, the schema they are checked against, and a watcher that
 * reloads the file when it is saved from outside.
 * <p>
 * Instances are normally created and registered through {@link CnfgManager}.
 *
 * <h2>File format</h2>
 * Every key of the schema is written in definition order, preceded by its comment lines and
 * separated from the next entry by a blank line:
 * <pre>
 * # The prefix of the mod.
 * prefix: "[ES] "
 *
 * # What volume the sound should have.
 * volume: 0.5
 *
 * blacklisted_items: ["minecraft:stone", "minecraft:dirt"]
 *
 * screen_titles: {ingame: " - Playing", "key with spaces": "x"}
 * </pre>
 * Strings are double-quoted ({@code \\}, {@code \"} and line breaks escaped), numbers, booleans
 * and enum names are bare, lists are {@code [a, b]}, maps are {@code {key: value}} (keys bare or
 * quoted) and sets are {@code {a, b}}; an empty {@code {}} reads back as an empty set. Lists and
 * maps may be nested and may span several lines. When read, a bare {@code true}/{@code false}
 * becomes a Boolean, a whole number a Long, a decimal number a Double and any other bare text a
 * String (a bare top-level value runs to the end of its line). Lines starting with {@code #} and
 * blank lines are skipped.
 */
public class Cnfg {

    private static final Pattern WHOLE_NUMBER = Pattern.compile("[-+]?\\d+");
    private static final Pattern DECIMAL_NUMBER =
            Pattern.compile("[-+]?(\\d+\\.\\d*|\\.\\d+)([eE][-+]?\\d+)?|[-+]?\\d+[eE][-+]?\\d+");
    /**
     * Map keys made only of these characters are written without quotes; any other key is quoted
     * so that it reads back unchanged.
     */
    private static final Pattern BARE_KEY = Pattern.compile("[^\\s:,{}\\[\\]\"\\\\]+");

    /** How long the watcher waits without further events before it treats a save as finished. */
    private static final long SETTLE_MILLIS = 100;

    private final Path filePath;
    private CnfgBuilder schema;

    /**
     * Replaced as a whole on every load, never changed in place, so the getters can read it from
     * any thread while the watcher thread reloads.
     */
    private volatile Map<String, Object> values = new LinkedHashMap<>();
    /**
     * The exact text this instance last wrote to or read from the file. The watcher ignores a
     * change whose file text equals it, so the instance's own writes never trigger a reload.
     */
    private volatile String lastText;

    private volatile Consumer<Cnfg> changeListener;
    private volatile WatchService watchService;
    private volatile Thread watchThread;

    // =================================================================
    // Construction
    // =================================================================

    /**
     * Creates a cnfg in the game's config folder (CLIENT and COMMON cnfgs).
     *
     * @param relativePath path of the file relative to the config folder, e.g. "si/es/general.cnfg"
     * @param type         the side this cnfg belongs to; it does not change the location
     */
    public Cnfg(String relativePath, CnfgType type) {
        this.filePath = FMLPaths.CONFIGDIR.get().resolve(relativePath);
    }

    /**
     * Creates a SERVER cnfg inside the folder of the world the server runs.
     *
     * @param relativePath path of the file relative to the world's cnfg folder
     * @param server       the running server
     */
    public Cnfg(String relativePath, MinecraftServer server) {
        this(relativePath, server.getWorldPath(LevelResource.ROOT));
    }

    /**
     * Creates a SERVER cnfg inside the given world folder. The server subdirectory set through
     * {@link CnfgType#setServerConfigSubdirectory(String)} is placed between the world folder and
     * the relative path when it is not empty.
     *
     * @param relativePath path of the file relative to the world's cnfg folder
     * @param worldPath    the world folder
     */
    public Cnfg(String relativePath, Path worldPath) {
        String subdirectory = CnfgType.SERVER.getServerSubdirectory();
        Path base = subdirectory != null && !subdirectory.isEmpty() ? worldPath.resolve(subdirectory) : worldPath;
        this.filePath = base.resolve(relativePath);
    }

    // =================================================================
    // Schema and Files
    // =================================================================

    /**
     * Sets the schema the file's values are checked against. Must be called before
     * {@link #loadOrCreate()}.
     *
     * @param schema the schema definition
     */
    public void setSchema(CnfgBuilder schema) {
        this.schema = schema;
    }

    /**
     * Gets the location of the file.
     *
     * @return the file path
     */
    public Path getFilePath() {
        return filePath;
    }

    /**
     * Loads the file, or creates it with the schema's comments and defaults if it does not exist.
     * <p>
     * Every schema value read from the file is validated (and corrected if needed), keys missing
     * from the file get their defaults, and the file is written back if anything was missing or
     * corrected. Keys the schema does not define are kept. On success the file is watched for
     * changes from then on.
     *
     * @return true if the file was loaded or created, false if it could not be read, parsed or
     *         written (the error is logged)
     */
    public synchronized boolean loadOrCreate() {
        if (Files.exists(filePath)) {
            String text = readFileText();
            if (text == null) {
                return false;
            }
            Boolean changed = parseAndApply(text);
            if (changed == null) {
                return false;
            }
            if (changed && !writeFile()) {
                return false;
            }
        } else {
            // Nothing to read: every key starts at its default.
            applyParsed(new LinkedHashMap<>());
            if (!writeFile()) {
                return false;
            }
            ES.LOGGER.info("Created cnfg file {}", filePath);
        }
        startWatching();
        return true;
    }

    /**
     * Writes the current values, with the schema's comments, to the file.
     */
    public synchronized void write() {
        writeFile();
    }

    /**
     * Re-reads the file into the values, validated and completed like in {@link #loadOrCreate()}.
     * If the file cannot be read or parsed, the current values are kept.
     *
     * @return true if the file was read, false if it could not be read or parsed (the error is
     *         logged)
     */
    public synchronized boolean read() {
        String text = readFileText();
        if (text == null) {
            return false;
        }
        return applyText(text);
    }

    // =================================================================
    // Watching
    // =================================================================

    /**
     * Sets the listener called after the file was changed from outside and reloaded. It runs on
     * the watcher thread, once per save.
     *
     * @param listener the listener, or null for none
     */
    public void setCnfgChangeListener(Consumer<Cnfg> listener) {
        this.changeListener = listener;
    }

    /**
     * Stops watching the file for changes. The watcher thread ends and the listener is no longer
     * called.
     */
    public void stopWatching() {
        WatchService service = watchService;
        Thread thread = watchThread;
        // Cleared first, so a watcher that is already handling a change sees it has been stopped
        // and does not call the listener.
        watchService = null;
        watchThread = null;
        if (service == null) {
            return;
        }
        try {
            // Closing wakes the watcher thread, which then ends with ClosedWatchServiceException.
            service.close();
        } catch (IOException e) {
            ES.LOGGER.error("Failed to close the watcher of cnfg file " + filePath, e);
        }
        // Not joined when the listener itself stops watching, since that runs on this thread.
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void startWatching() {
        if (watchService != null) {
            return;
        }
        Path directory = filePath.toAbsolutePath().getParent();
        WatchService service = null;
        try {
            service = directory.getFileSystem().newWatchService();
            // An editor that saves through a temporary file and a rename shows up as ENTRY_CREATE.
            directory.register(service, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);
        } catch (IOException e) {
            ES.LOGGER.error("Could not watch cnfg file " + filePath + " for changes", e);
            if (service != null) {
                try {
                    service.close();
                } catch (IOException ignored) {
                    // Nothing left to clean up.
                }
            }
            return;
        }
        WatchService watching = service;
        Thread thread = new Thread(() -> watchLoop(watching), "Cnfg-Watcher-" + filePath.getFileName());
        thread.setDaemon(true);
        watchService = service;
        watchThread = thread;
        thread.start();
    }

    private void watchLoop(WatchService service) {
        Path fileName = filePath.getFileName();
        try {
            while (watchService == service) {
                WatchKey key = service.take();
                boolean concernsFile = false;
                for (WatchEvent<?> event : key.pollEvents()) {
                    // OVERFLOW means events were lost, one of which may have been for this file.
                    if (event.kind() == StandardWatchEventKinds.OVERFLOW || fileName.equals(event.context())) {
                        concernsFile = true;
                    }
                }
                key.reset();
                if (!concernsFile) {
                    continue;
                }
                // One save often arrives as several events (truncate, write, ...). They are
                // drained until no new one comes for a moment, so the save causes one reload.
                WatchKey more;
                while ((more = service.poll(SETTLE_MILLIS, TimeUnit.MILLISECONDS)) != null) {
                    more.pollEvents();
                    more.reset();
                }
                handleChange(service);
            }
        } catch (InterruptedException | ClosedWatchServiceException e) {
            // stopWatching closed the service; the thread ends here.
        }
    }

    private void handleChange(WatchService service) {
        String text;
        try {
            text = Files.readString(filePath);
        } catch (IOException e) {
            ES.LOGGER.warn("Could not read changed cnfg file {}: {}", filePath, e.toString());
            return;
        }
        // The file still holds what this instance wrote or read last, e.g. after its own write.
        if (text.equals(lastText)) {
            return;
        }
        ES.LOGGER.info("Detected a change in cnfg file {}, reloading...", filePath);
        if (!applyText(text)) {
            return;
        }
        Consumer<Cnfg> listener = changeListener;
        if (listener != null && watchService == service) {
            try {
                listener.accept(this);
            } catch (RuntimeException e) {
                ES.LOGGER.error("Error in change listener of cnfg file " + filePath, e);
            }
        }
    }

    // =================================================================
    // Typed Getters
    // =================================================================

    /**
     * Gets a boolean value.
     *
     * @param key the cnfg key
     * @return the value, or the key's default if it is absent or not a boolean
     */
    public boolean getBoolean(CnfgKey<Boolean> key) {
        return getBoolean(key, key.defaultValue());
    }

    /**
     * Gets a boolean value with a fallback.
     *
     * @param key      the cnfg key
     * @param fallback the value returned if the value is absent or not a boolean
     * @return the value, or the fallback
     */
    public boolean getBoolean(CnfgKey<Boolean> key, boolean fallback) {
        Object value = values.get(key.key());
        return value instanceof Boolean b ? b : fallback;
    }

    /**
     * Gets a string value.
     *
     * @param key the cnfg key
     * @return the value, or the key's default if it is absent or not a string
     */
    public String getString(CnfgKey<String> key) {
        Object value = values.get(key.key());
        return value instanceof String s ? s : key.defaultValue();
    }

    /**
     * Gets a float value.
     *
     * @param key the cnfg key
     * @return the value, or the key's default if it is absent or not a number
     */
    public float getFloat(CnfgKey<Float> key) {
        return getFloat(key, key.defaultValue());
    }

    /**
     * Gets a float value with a fallback.
     *
     * @param key      the cnfg key
     * @param fallback the value returned if the value is absent or not a number
     * @return the value, or the fallback
     */
    public float getFloat(CnfgKey<Float> key, float fallback) {
        Object value = values.get(key.key());
        return value instanceof Number n ? n.floatValue() : fallback;
    }

    /**
     * Gets a list of strings. Elements that are not strings (e.g. an unquoted number in the file)
     * are returned as their text.
     *
     * @param key the cnfg key
     * @return the list, or the key's default if the value is absent or not a list
     */
    @SuppressWarnings("unchecked")
    public List<String> getStringList(CnfgKey<List<String>> key) {
        Object value = values.get(key.key());
        if (!(value instanceof List<?> list)) {
            return key.defaultValue();
        }
        for (Object element : list) {
            if (!(element instanceof String)) {
                List<String> strings = new ArrayList<>(list.size());
                for (Object item : list) {
                    strings.add(String.valueOf(item));
                }
                return strings;
            }
        }
        return (List<String>) list;
    }

    /**
     * Gets a map value.
     *
     * @param key the cnfg key
     * @return the map, or the key's default if the value is absent or not a map
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getMap(CnfgKey<? extends Map<String, ?>> key) {
        Object value = values.get(key.key());
        if (value instanceof Map<?, ?> map) {
            return (Map<String, Object>) map;
        }
        return (Map<String, Object>) key.defaultValue();
    }

    /**
     * Sets a value, checked against the schema like a value read from the file. It reaches the
     * file with the next {@link #write()}, as after a migration.
     *
     * @param key   the key
     * @param value the value
     */
    public synchronized void set(String key, Object value) {
        FieldDefinition definition = definitions().get(key);
        Map<String, Object> changed = new LinkedHashMap<>(values);
        changed.put(key, definition != null ? definition.validateAndCorrect(value, key) : value);
        values = changed;
    }

    // =================================================================
    // Internal: Loading and Writing
    // =================================================================

    /**
     * Returns the file text, or null after logging the error.
     */
    private String readFileText() {
        try {
            return Files.readString(filePath);
        } catch (IOException e) {
            ES.LOGGER.error("Failed to read cnfg file " + filePath, e);
            return null;
        }
    }

    /**
     * Parses the text into the values and writes the file back if anything was missing or
     * corrected. Returns false, keeping the old values, if the text cannot be parsed.
     */
    private synchronized boolean applyText(String text) {
        Boolean changed = parseAndApply(text);
        if (changed == null) {
            return false;
        }
        if (changed) {
            writeFile();
        }
        return true;
    }

    /**
     * Returns null if the text cannot be parsed (the error is logged and the values stay as they
     * were), otherwise whether anything was missing or corrected.
     */
    private Boolean parseAndApply(String text) {
        Map<String, Object> parsed;
        try {
            parsed = new Parser(text).parseFile();
        } catch (CnfgParseException e) {
            ES.LOGGER.error("Failed to parse cnfg file {}: {}", filePath, e.getMessage());
            return null;
        }
        boolean changed = applyParsed(parsed);
        lastText = text;
        return changed;
    }

    /**
     * Validates the parsed values against the schema and makes them the current values.
     *
     * @return true if a schema key was missing or a value was corrected
     */
    private boolean applyParsed(Map<String, Object> parsed) {
        Map<String, Object> result = new LinkedHashMap<>();
        boolean changed = false;
        for (Map.Entry<String, FieldDefinition> entry : definitions().entrySet()) {
            String key = entry.getKey();
            FieldDefinition definition = entry.getValue();
            if (!parsed.containsKey(key)) {
                if (!parsed.isEmpty()) {
                    ES.LOGGER.info("Cnfg file {} has no value for '{}', adding the default", filePath, key);
                }
                result.put(key, definition.getDefaultValue());
                changed = true;
                continue;
            }
            Object raw = parsed.get(key);
            // validateAndCorrect logs its own warning when it has to fall back or coerce.
            Object corrected = definition.validateAndCorrect(raw, key);
            result.put(key, corrected);
            if (!writtenAlike(raw, corrected)) {
                changed = true;
            }
        }
        // Keys the schema does not know are kept, after the schema's keys.
        for (Map.Entry<String, Object> entry : parsed.entrySet()) {
            result.putIfAbsent(entry.getKey(), entry.getValue());
        }
        values = result;
        return changed;
    }

    /**
     * Whether the validated value would be written as the parsed one was, i.e. whether nothing was
     * corrected. Plain conversions, such as a parsed Double 0.5 becoming the Float 0.5, or a Long
     * becoming an Integer, do not count as corrections.
     */
    private static boolean writtenAlike(Object raw, Object corrected) {
        if (corrected instanceof Enum<?> constant) {
            // Enums are read as their name.
            return raw instanceof String name && name.equals(constant.name());
        }
        return formatValue(raw).equals(formatValue(corrected));
    }

    private boolean writeFile() {
        String text = render();
        // Set before writing so the watcher never mistakes this write for an outside change.
        lastText = text;
        try {
            Path parent = filePath.getParent();
            if (parent != null) {
                Files.createDirectories(parent);
            }
            Files.writeString(filePath, text);
            return true;
        } catch (IOException e) {
            ES.LOGGER.error("Failed to write cnfg file " + filePath, e);
            return false;
        }
    }

    private Map<String, FieldDefinition> definitions() {
        return schema != null ? schema.getFieldDefinitions() : new LinkedHashMap<>();
    }

    /**
     * Builds the file text: the schema's keys in definition order with their comments, then any
     * other keys, with a blank line between entries.
     */
    private String render() {
        Map<String, Object> current = values;
        Map<String, FieldDefinition> definitions = definitions();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, FieldDefinition> entry : definitions.entrySet()) {
            String key = entry.getKey();
            if (sb.length() > 0) {
                sb.append('\n');
            }
            for (String comment : schema.getComments(key)) {
                sb.append(comment.isEmpty() ? "#" : "# " + comment).append('\n');
            }
            Object value = current.containsKey(key) ? current.get(key) : entry.getValue().getDefaultValue();
            sb.append(key).append(": ").append(formatValue(value)).append('\n');
        }
        for (Map.Entry<String, Object> entry : current.entrySet()) {
            if (definitions.containsKey(entry.getKey())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(entry.getKey()).append(": ").append(formatValue(entry.getValue())).append('\n');
        }
        return sb.toString();
    }

    // =================================================================
    // Internal: Text Format
    // =================================================================

    private static String formatValue(Object value) {
        if (value instanceof String s) {
            return quote(s);
        }
        if (value instanceof Enum<?> constant) {
            return constant.name();
        }
        if (value instanceof Number || value instanceof Boolean) {
            // Float.toString and Double.toString give the shortest text that reads back as the
            // same value, e.g. 0.1f is written as 0.1.
            return String.valueOf(value);
        }
        if (value instanceof List<?> list) {
            StringBuilder sb = new StringBuilder("[");
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) sb.append(", ");
                sb.append(formatValue(list.get(i)));
            }
            return sb.append(']').toString();
        }
        if (value instanceof Map<?, ?> map) {
            StringBuilder sb = new StringBuilder("{");
            boolean first = true;
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (!first) sb.append(", ");
                first = false;
                sb.append(formatKey(String.valueOf(entry.getKey()))).append(": ").append(formatValue(entry.getValue()));
            }
            return sb.append('}').toString();
        }
        if (value instanceof Collection<?> collection) {
            // Sets and other collections use braces, so {} reads back as an empty set.
            StringBuilder sb = new StringBuilder("{");
            boolean first = true;
            for (Object element : collection) {
                if (!first) sb.append(", ");
                first = false;
                sb.append(formatValue(element));
            }
            return sb.append('}').toString();
        }
        if (value == null) {
            return "null";
        }
        return quote(String.valueOf(value));
    }

    private static String formatKey(String key) {
        return BARE_KEY.matcher(key).matches() ? key : quote(key);
    }

    private static String quote(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2).append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\' -> sb.append("\\\\");
                case '"' -> sb.append("\\\"");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                default -> sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    /**
     * Converts a bare token: true/false to Boolean, whole numbers to Long, decimals to Double and
     * anything else to the String itself.
     */
    private static Object toScalar(String token) {
        if (token.equals("true")) return Boolean.TRUE;
        if (token.equals("false")) return Boolean.FALSE;
        try {
            if (WHOLE_NUMBER.matcher(token).matches()) return Long.parseLong(token);
            if (DECIMAL_NUMBER.matcher(token).matches()) return Double.parseDouble(token);
        } catch (NumberFormatException e) {
            // Too large for a Long: kept as text.
        }
        return token;
    }

    private static final class CnfgParseException extends Exception {
        private static final long serialVersionUID = 1L;

        CnfgParseException(String message) {
            super(message);
        }
    }

    /**
     * Recursive-descent parser for the .cnfg text format.
     */
    private static final class Parser {
        /** A bare top-level value runs to the end of its line. */
        private static final String STOP_TOP = "";
        private static final String STOP_LIST = ",]";
        private static final String STOP_MAP_VALUE = ",}";
        private static final String STOP_MAP_KEY = ":,}";

        private final String text;
        private int pos;

        Parser(String text) {
            this.text = text;
        }

        Map<String, Object> parseFile() throws CnfgParseException {
            Map<String, Object> result = new LinkedHashMap<>();
            while (pos < text.length()) {
                skipSpace(false);
                if (atLineEnd()) {
                    skipLineBreak();
                    continue;
                }
                if (peek() == '#') {
                    while (pos < text.length() && peek() != '\n') pos++;
                    continue;
                }
                int lineEnd = text.indexOf('\n', pos);
                int colon = text.indexOf(':', pos);
                if (colon < 0 || (lineEnd >= 0 && colon > lineEnd)) {
                    throw error("expected 'key: value'");
                }
                String key = text.substring(pos, colon).trim();
                if (key.isEmpty()) {
                    throw error("missing key before ':'");
                }
                pos = colon + 1;
                Object value = parseValue(STOP_TOP);
                skipSpace(false);
                if (!atLineEnd()) {
                    throw error("unexpected text after the value of '" + key + "'");
                }
                result.put(key, value);
            }
            return result;
        }

        private Object parseValue(String stops) throws CnfgParseException {
            boolean nested = !stops.equals(STOP_TOP);
            skipSpace(nested);
            if (pos >= text.length() || (!nested && atLineEnd())) {
                throw error("missing value");
            }
            char c = peek();
            if (c == '"') return parseQuoted();
            if (c == '[') return parseList();
            if (c == '{') return parseBraces();
            return toScalar(parseBare(stops));
        }

        private List<Object> parseList() throws CnfgParseException {
            pos++;
            List<Object> list = new ArrayList<>();
            skipSpace(true);
            if (pos < text.length() && peek() == ']') {
                pos++;
                return list;
            }
            while (true) {
                list.add(parseValue(STOP_LIST));
                skipSpace(true);
                if (pos >= text.length()) throw error("unclosed '['");
                char c = peek();
                pos++;
                if (c == ']') return list;
                if (c != ',') throw error("expected ',' or ']' but found '" + c + "'");
                // A trailing comma before the closing bracket is allowed.
                skipSpace(true);
                if (pos < text.length() && peek() == ']') {
                    pos++;
                    return list;
                }
            }
        }

        /**
         * Parses {@code {key: value, ...}} as a map and {@code {a, b}} or {@code {}} as a set;
         * whether the first element is followed by ':' decides which.
         */
        private Object parseBraces() throws CnfgParseException {
            pos++;
            skipSpace(true);
            if (pos < text.length() && peek() == '}') {
                pos++;
                return new LinkedHashSet<>();
            }
            if (pos >= text.length()) throw error("unclosed '{'");
            Object first;
            String firstKey;
            char c = peek();
            if (c == '"') {
                firstKey = parseQuoted();
                first = firstKey;
            } else if (c == '[' || c == '{') {
                first = parseValue(STOP_MAP_VALUE);
                firstKey = null;
            } else {
                // Kept as raw text so a key such as "true" or "12" stays a String key.
                firstKey = parseBare(STOP_MAP_KEY);
                first = toScalar(firstKey);
            }
            skipSpace(true);
            if (firstKey != null && pos < text.length() && peek() == ':') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                map.put(firstKey, parseValue(STOP_MAP_VALUE));
                while (true) {
                    if (closeOrContinue()) return map;
                    String key = peek() == '"' ? parseQuoted() : parseBare(STOP_MAP_KEY);
                    skipSpace(true);
                    if (pos >= text.length() || peek() != ':') throw error("expected ':' after map key '" + key + "'");
                    pos++;
                    map.put(key, parseValue(STOP_MAP_VALUE));
                }
            }
            Set<Object> set = new LinkedHashSet<>();
            set.add(first);
            while (true) {
                if (closeOrContinue()) return set;
                set.add(parseValue(STOP_MAP_VALUE));
            }
        }

        /**
         * After an element inside braces: consumes "}" and returns true, or consumes "," and
         * returns false when another element follows (a trailing comma before "}" also closes).
         */
        private boolean closeOrContinue() throws CnfgParseException {
            skipSpace(true);
            if (pos >= text.length()) throw error("unclosed '{'");
            char c = peek();
            pos++;
            if (c == '}') return true;
            if (c != ',') throw error("expected ',' or '}' but found '" + c + "'");
            skipSpace(true);
            if (pos >= text.length()) throw error("unclosed '{'");
            if (peek() == '}') {
                pos++;
                return true;
            }
            return false;
        }

        private String parseQuoted() throws CnfgParseException {
            pos++;
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (pos >= text.length() || peek() == '\n' || peek() == '\r') {
                    throw error("unclosed string");
                }
                char c = text.charAt(pos++);
                if (c == '"') return sb.toString();
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                if (pos >= text.length()) throw error("unclosed string");
                char escaped = text.charAt(pos++);
                switch (escaped) {
                    case 'n' -> sb.append('\n');
                    case 'r' -> sb.append('\r');
                    case 't' -> sb.append('\t');
                    default -> sb.append(escaped);
                }
            }
        }

        /**
         * Reads unquoted text up to a stop character or the end of the line, trimmed.
         */
        private String parseBare(String stops) throws CnfgParseException {
            int start = pos;
            while (pos < text.length()) {
                char c = peek();
                if (c == '\n' || c == '\r' || stops.indexOf(c) >= 0) break;
                pos++;
            }
            String token = text.substring(start, pos).trim();
            if (token.isEmpty()) throw error("missing value");
            return token;
        }

        /**
         * Skips spaces and tabs, and line breaks too when inside brackets.
         */
        private void skipSpace(boolean lineBreaks) {
            while (pos < text.length()) {
                char c = peek();
                if (c == ' ' || c == '\t' || (lineBreaks && (c == '\n' || c == '\r'))) {
                    pos++;
                } else {
                    break;
                }
            }
        }

        private boolean atLineEnd() {
            return pos >= text.length() || peek() == '\n' || peek() == '\r';
        }

        private void skipLineBreak() {
            if (pos < text.length() && peek() == '\r') pos++;
            if (pos < text.length() && peek() == '\n') pos++;
        }

        private char peek() {
            return text.charAt(pos);
        }

        private CnfgParseException error(String message) {
            int line = 1;
            for (int i = 0; i < Math.min(pos, text.length()); i++) {
                if (text.charAt(i) == '\n') line++;
            }
            return new CnfgParseException("line " + line + ": " + message);
        }
    }
}
