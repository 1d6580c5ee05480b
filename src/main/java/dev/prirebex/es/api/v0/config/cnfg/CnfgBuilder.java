package dev.prirebex.es.api.v0.config.cnfg;

import dev.prirebex.es.api.v0.constant.CnfgFieldType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A fluent builder for .cnfg configuration files.
 * <p>
 * This builder provides a convenient way to define the structure and comments
 * of a configuration file programmatically.
 *
 * <h2>Usage Example</h2>
 * <pre>{@code
 * CnfgBuilder builder = new CnfgBuilder()
 *     .defineInt("server.port", 8080, 1024, 65535)
 *     .withComment("server.port",
 *         "The port number the server will listen on.",
 *         "Must be between 1024 and 65535.")
 *     .defineString("db.user", "admin")
 *     .withComment("db.user", "Database username for connection.")
 *     .defineStringList("allowed.ips", Arrays.asList("127.0.0.1", "192.168.1.10"));
 * }</pre>
 *
 */
public class CnfgBuilder {

    /**
     * Insertion order is the order fields come out of getFieldDefinitions. Defining the same key
     * again replaces its definition but keeps its first position, because LinkedHashMap.put on an
     * existing key does not reorder.
     */
    private final Map<String, FieldDefinition> fieldDefinitions = new LinkedHashMap<>();
    /**
     * Comments are kept per key, separately from definitions. Redefining a field never removes its
     * earlier comments. Defining the same key twice with showDefault leaves two "Default: ..."
     * lines. A key can also carry comments without ever being defined.
     */
    private final Map<String, List<String>> fieldComments = new LinkedHashMap<>();

    // --- Basic Type Definitions ---

    /**
     * Defines a string field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @return this builder for chaining
     */
    public CnfgBuilder defineString(String key, String defaultValue) {
        // Every non-enum overload without showDefault passes false, so no comment is generated
        // unless asked for.
        return defineString(key, defaultValue, false);
    }

    /**
     * Defines a string field with optional default value comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineString(String key, String defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.STRING, defaultValue));
        if (showDefault) {
            // The string default is shown in quotes. A null default prints as "Default: \"null\""
            // through string concatenation.
            addDefaultComment(key, "Default: \"" + defaultValue + "\"");
        }
        return this;
    }

    /**
     * Defines an integer field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @return this builder for chaining
     */
    public CnfgBuilder defineInt(String key, int defaultValue) {
        return defineInt(key, defaultValue, false);
    }

    /**
     * Defines an integer field with optional default value comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineInt(String key, int defaultValue, boolean showDefault) {
        // The two-argument FieldDefinition constructor is used here, so no bounds are recorded for
        // this field.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.INTEGER, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    /**
     * Defines an integer field with min/max constraints (no default comments).
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @param minValue     the minimum value
     * @param maxValue     the maximum value
     * @return this builder for chaining
     */
    public CnfgBuilder defineInt(String key, int defaultValue, int minValue, int maxValue) {
        // Both flags are false, so a ranged field defined this way gets no generated comment; the
        // bounds are still stored.
        return defineInt(key, defaultValue, minValue, maxValue, false, false);
    }

    /**
     * Defines an integer field with min/max constraints and optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param minValue      the minimum value
     * @param maxValue      the maximum value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineInt(String key, int defaultValue, int minValue, int maxValue, boolean showDefault) {
        return defineInt(key, defaultValue, minValue, maxValue, showDefault, false);
    }

    /**
     * Defines an integer field with min/max constraints and optional comments.
     *
     * @param key               the field key
     * @param defaultValue      the default value
     * @param minValue          the minimum value
     * @param maxValue          the maximum value
     * @param showDefault      whether to show the default value in a comment
     * @param showRangeComment  whether to show the min/max range in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineInt(String key, int defaultValue, int minValue, int maxValue, boolean showDefault, boolean showRangeComment) {
        // The bounds are stored exactly as given. Callers are responsible for keeping minValue <=
        // defaultValue <= maxValue, since this method does not compare them.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.INTEGER, defaultValue, minValue, maxValue));
        // At most one comment line is added, and only the combination of flags picks its
        // form. With default 8080, min 1024 and max 65535, both flags give "Default: 8080 (Range:
        // 1024 to 65535)". Range only gives "Minimum Value: 1024 | Maximum Value: 65535". Default
        // only gives "Default: 8080", and with neither flag none is added.
        if (showDefault && !showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue);
        } else if (showDefault && showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue + " (Range: " + minValue + " to " + maxValue + ")");
        } else if (showRangeComment && !showDefault) {
            addRangeComment(key, minValue, maxValue);
        }
        return this;
    }

    /**
     * Defines a long field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @return this builder for chaining
     */
    public CnfgBuilder defineLong(String key, long defaultValue) {
        return defineLong(key, defaultValue, false);
    }

    /**
     * Defines a long field with optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineLong(String key, long defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.LONG, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    /**
     * Defines a long field with min/max constraints (no default comments).
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @param minValue     the minimum value
     * @param maxValue     the maximum value
     * @return this builder for chaining
     */
    public CnfgBuilder defineLong(String key, long defaultValue, long minValue, long maxValue) {
        return defineLong(key, defaultValue, minValue, maxValue, false, false);
    }

    /**
     * Defines a long field with min/max constraints and optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param minValue      the minimum value
     * @param maxValue      the maximum value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineLong(String key, long defaultValue, long minValue, long maxValue, boolean showDefault) {
        return defineLong(key, defaultValue, minValue, maxValue, showDefault, false);
    }

    /**
     * Defines a long field with min/max constraints and optional comments.
     *
     * @param key               the field key
     * @param defaultValue      the default value
     * @param minValue          the minimum value
     * @param maxValue          the maximum value
     * @param showDefault      whether to show the default value in a comment
     * @param showRangeComment  whether to show the min/max range in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineLong(String key, long defaultValue, long minValue, long maxValue, boolean showDefault, boolean showRangeComment) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.LONG, defaultValue, minValue, maxValue));
        if (showDefault && !showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue);
        } else if (showDefault && showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue + " (Range: " + minValue + " to " + maxValue + ")");
        } else if (showRangeComment && !showDefault) {
            addRangeComment(key, minValue, maxValue);
        }
        return this;
    }

    /**
     * Defines a double field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @return this builder for chaining
     */
    public CnfgBuilder defineDouble(String key, double defaultValue) {
        return defineDouble(key, defaultValue, false);
    }

    /**
     * Defines a double field with optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineDouble(String key, double defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.DOUBLE, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    /**
     * Defines a double field with min/max constraints (no default comments).
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @param minValue     the minimum value
     * @param maxValue     the maximum value
     * @return this builder for chaining
     */
    public CnfgBuilder defineDouble(String key, double defaultValue, double minValue, double maxValue) {
        return defineDouble(key, defaultValue, minValue, maxValue, false, false);
    }

    /**
     * Defines a double field with min/max constraints and optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param minValue      the minimum value
     * @param maxValue      the maximum value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineDouble(String key, double defaultValue, double minValue, double maxValue, boolean showDefault) {
        return defineDouble(key, defaultValue, minValue, maxValue, showDefault, false);
    }

    /**
     * Defines a double field with min/max constraints and optional comments.
     *
     * @param key               the field key
     * @param defaultValue      the default value
     * @param minValue          the minimum value
     * @param maxValue          the maximum value
     * @param showDefault      whether to show the default value in a comment
     * @param showRangeComment  whether to show the min/max range in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineDouble(String key, double defaultValue, double minValue, double maxValue, boolean showDefault, boolean showRangeComment) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.DOUBLE, defaultValue, minValue, maxValue));
        if (showDefault && !showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue);
        } else if (showDefault && showRangeComment) {
            // Double values print through Double.toString. A default of 0.5 with bounds 0 and 1
            // gives "Default: 0.5 (Range: 0.0 to 1.0)", and large values such as 1.0E7 appear in
            // exponent form.
            addDefaultComment(key, "Default: " + defaultValue + " (Range: " + minValue + " to " + maxValue + ")");
        } else if (showRangeComment && !showDefault) {
            addRangeComment(key, minValue, maxValue);
        }
        return this;
    }

    /**
     * Defines a float field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @return this builder for chaining
     */
    public CnfgBuilder defineFloat(String key, float defaultValue) {
        return defineFloat(key, defaultValue, false);
    }

    /**
     * Defines a float field with optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineFloat(String key, float defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.FLOAT, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    /**
     * Defines a float field with min/max constraints (no default comments).
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @param minValue     the minimum value
     * @param maxValue     the maximum value
     * @return this builder for chaining
     */
    public CnfgBuilder defineFloat(String key, float defaultValue, float minValue, float maxValue) {
        return defineFloat(key, defaultValue, minValue, maxValue, false, false);
    }

    /**
     * Defines a float field with min/max constraints and optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param minValue      the minimum value
     * @param maxValue      the maximum value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineFloat(String key, float defaultValue, float minValue, float maxValue, boolean showDefault) {
        return defineFloat(key, defaultValue, minValue, maxValue, showDefault, false);
    }

    /**
     * Defines a float field with min/max constraints and optional comments.
     *
     * @param key               the field key
     * @param defaultValue      the default value
     * @param minValue          the minimum value
     * @param maxValue          the maximum value
     * @param showDefault      whether to show the default value in a comment
     * @param showRangeComment  whether to show the min/max range in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineFloat(String key, float defaultValue, float minValue, float maxValue, boolean showDefault, boolean showRangeComment) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.FLOAT, defaultValue, minValue, maxValue));
        if (showDefault && !showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue);
        } else if (showDefault && showRangeComment) {
            // Float values print through Float.toString, so whole numbers show a trailing ".0", as
            // in "Range: 0.0 to 1.0".
            addDefaultComment(key, "Default: " + defaultValue + " (Range: " + minValue + " to " + maxValue + ")");
        } else if (showRangeComment && !showDefault) {
            addRangeComment(key, minValue, maxValue);
        }
        return this;
    }

    /**
     * Defines a byte field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @return this builder for chaining
     */
    public CnfgBuilder defineByte(String key, byte defaultValue) {
        return defineByte(key, defaultValue, false);
    }

    /**
     * Defines a byte field with optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineByte(String key, byte defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.BYTE, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    /**
     * Defines a byte field with min/max constraints (no default comments).
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @param minValue     the minimum value
     * @param maxValue     the maximum value
     * @return this builder for chaining
     */
    public CnfgBuilder defineByte(String key, byte defaultValue, byte minValue, byte maxValue) {
        return defineByte(key, defaultValue, minValue, maxValue, false, false);
    }

    /**
     * Defines a byte field with min/max constraints and optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param minValue      the minimum value
     * @param maxValue      the maximum value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineByte(String key, byte defaultValue, byte minValue, byte maxValue, boolean showDefault) {
        return defineByte(key, defaultValue, minValue, maxValue, showDefault, false);
    }

    /**
     * Defines a byte field with min/max constraints and optional comments.
     *
     * @param key               the field key
     * @param defaultValue      the default value
     * @param minValue          the minimum value
     * @param maxValue          the maximum value
     * @param showDefault      whether to show the default value in a comment
     * @param showRangeComment  whether to show the min/max range in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineByte(String key, byte defaultValue, byte minValue, byte maxValue, boolean showDefault, boolean showRangeComment) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.BYTE, defaultValue, minValue, maxValue));
        if (showDefault && !showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue);
        } else if (showDefault && showRangeComment) {
            // Bytes are signed, so a byte default prints as a decimal from -128 to 127.
            addDefaultComment(key, "Default: " + defaultValue + " (Range: " + minValue + " to " + maxValue + ")");
        } else if (showRangeComment && !showDefault) {
            addRangeComment(key, minValue, maxValue);
        }
        return this;
    }

    /**
     * Defines a short field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @return this builder for chaining
     */
    public CnfgBuilder defineShort(String key, short defaultValue) {
        return defineShort(key, defaultValue, false);
    }

    /**
     * Defines a short field with optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineShort(String key, short defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.SHORT, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    /**
     * Defines a short field with min/max constraints (no default comments).
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @param minValue     the minimum value
     * @param maxValue     the maximum value
     * @return this builder for chaining
     */
    public CnfgBuilder defineShort(String key, short defaultValue, short minValue, short maxValue) {
        return defineShort(key, defaultValue, minValue, maxValue, false, false);
    }

    /**
     * Defines a short field with min/max constraints and optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param minValue      the minimum value
     * @param maxValue      the maximum value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineShort(String key, short defaultValue, short minValue, short maxValue, boolean showDefault) {
        return defineShort(key, defaultValue, minValue, maxValue, showDefault, false);
    }

    /**
     * Defines a short field with min/max constraints and optional comments.
     *
     * @param key               the field key
     * @param defaultValue      the default value
     * @param minValue          the minimum value
     * @param maxValue          the maximum value
     * @param showDefault      whether to show the default value in a comment
     * @param showRangeComment  whether to show the min/max range in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineShort(String key, short defaultValue, short minValue, short maxValue, boolean showDefault, boolean showRangeComment) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.SHORT, defaultValue, minValue, maxValue));
        if (showDefault && !showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue);
        } else if (showDefault && showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue + " (Range: " + minValue + " to " + maxValue + ")");
        } else if (showRangeComment && !showDefault) {
            addRangeComment(key, minValue, maxValue);
        }
        return this;
    }

    /**
     * Defines a boolean field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValue the default value
     * @return this builder for chaining
     */
    public CnfgBuilder defineBoolean(String key, boolean defaultValue) {
        return defineBoolean(key, defaultValue, false);
    }

    /**
     * Defines a boolean field with optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineBoolean(String key, boolean defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.BOOLEAN, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    // --- List Type Definitions ---
    // Basic list with Object type

    /**
     * Defines a basic list field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValue the default list
     * @return this builder for chaining
     */
    public CnfgBuilder defineList(String key, List<?> defaultValue) {
        return defineList(key, defaultValue, false);
    }

    /**
     * Defines a basic list field with optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default list
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineList(String key, List<?> defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.LIST, defaultValue));
        if (showDefault) {
            // formatList is reached only when showDefault is set. A null list is accepted and
            // stored otherwise.
            addDefaultComment(key, "Default: " + formatList(defaultValue));
        }
        return this;
    }

    /**
     * Defines an empty list field without showing a default comment.
     *
     * @param key the field key
     * @return this builder for chaining
     */
    public CnfgBuilder defineList(String key) {
        return defineList(key, false);
    }

    /**
     * Defines an empty list field with optional default comment.
     *
     * @param key           the field key
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineList(String key, boolean showDefault) {
        // Each call stores a new mutable ArrayList, so two fields defined this way never share a
        // default instance.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.LIST, new ArrayList<>()));
        if (showDefault) {
            addDefaultComment(key, "Default: []");
        }
        return this;
    }

    /**
     * Defines a string list field without showing a default comment.
     *
     * @param key          the field key
     * @return this builder for chaining
     */
    public CnfgBuilder defineStringList(String key) {
        // The empty default here is List.of(), an immutable list, unlike defineList(key), which
        // stores a new ArrayList.
        return defineStringList(key, false, List.of());
    }

    /**
     * Defines a string list field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValues the default list of strings
     * @return this builder for chaining
     */
    public CnfgBuilder defineStringList(String key, List<String> defaultValues) {
        // Note the argument order: the typed list methods take (key, showDefault, values), while
        // defineList takes (key, values, showDefault).
        return defineStringList(key, false, defaultValues);
    }

    /**
     * Defines a string list field with optional default comment.
     *
     * @param key           the field key
     * @param defaultValues  the default list of strings
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineStringList(String key, boolean showDefault, List<String> defaultValues) {
        // Every typed list variant stores type LIST. The element type is not recorded in the
        // definition.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.LIST, defaultValues));
        if (showDefault) {
            addDefaultComment(key, "Default: " + formatList(defaultValues));
        }
        return this;
    }

    /**
     * Defines an integer list field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValues the default list of integers
     * @return this builder for chaining
     */
    public CnfgBuilder defineIntList(String key, List<Integer> defaultValues) {
        return defineIntList(key, false, defaultValues);
    }

    /**
     * Defines an integer list field with optional default comment.
     *
     * @param key           the field key
     * @param defaultValues  the default list of integers
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineIntList(String key, boolean showDefault, List<Integer> defaultValues) {
        // Stored as plain LIST, like the string list; nothing marks the elements as integers.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.LIST, defaultValues));
        if (showDefault) {
            addDefaultComment(key, "Default: " + formatList(defaultValues));
        }
        return this;
    }

    /**
     * Defines a double list field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValues the default list of doubles
     * @return this builder for chaining
     */
    public CnfgBuilder defineDoubleList(String key, List<Double> defaultValues) {
        return defineDoubleList(key, false, defaultValues);
    }

    /**
     * Defines a double list field with optional default comment.
     *
     * @param key           the field key
     * @param defaultValues  the default list of doubles
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineDoubleList(String key, boolean showDefault, List<Double> defaultValues) {
        // Stored as plain LIST, like the string list; nothing marks the elements as doubles.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.LIST, defaultValues));
        if (showDefault) {
            addDefaultComment(key, "Default: " + formatList(defaultValues));
        }
        return this;
    }

    /**
     * Defines a boolean list field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValues the default list of booleans
     * @return this builder for chaining
     */
    public CnfgBuilder defineBooleanList(String key, List<Boolean> defaultValues) {
        return defineBooleanList(key, false, defaultValues);
    }

    /**
     * Defines a boolean list field with optional default comment.
     *
     * @param key           the field key
     * @param defaultValues  the default list of booleans
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineBooleanList(String key, boolean showDefault, List<Boolean> defaultValues) {
        // Stored as plain LIST, like the string list; nothing marks the elements as booleans.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.LIST, defaultValues));
        if (showDefault) {
            addDefaultComment(key, "Default: " + formatList(defaultValues));
        }
        return this;
    }

    // --- Map Type Definitions ---
    // Basic map with Object type

    /**
     * Defines a basic map field without showing a default comment.
     *
     * @param key          the field key
     * @param defaultValue the default map
     * @return this builder for chaining
     */
    public CnfgBuilder defineMap(String key, Map<String, ?> defaultValue) {
        return defineMap(key, defaultValue, false);
    }

    /**
     * Defines a basic map field with optional default comment.
     *
     * @param key           the field key
     * @param defaultValue  the default map
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineMap(String key, Map<String, ?> defaultValue, boolean showDefault) {
        // formatMap is reached only when showDefault is set. A null map is accepted and stored
        // otherwise.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.MAP, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + formatMap(defaultValue));
        }
        return this;
    }

    /**
     * Defines an empty map field without showing a default comment.
     *
     * @param key the field key
     * @return this builder for chaining
     */
    public CnfgBuilder defineMap(String key) {
        return defineMap(key, false);
    }

    /**
     * Defines an empty map field with optional default comment.
     *
     * @param key           the field key
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineMap(String key, boolean showDefault) {
        // Each call stores a new mutable HashMap, so no two fields share a default map.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.MAP, new HashMap<String, Object>()));
        if (showDefault) {
            addDefaultComment(key, "Default: {}");
        }
        return this;
    }

    /**
     * Defines a map field with String values without showing a default comment.
     *
     * @param key          the field key
     * @return this builder for chaining
     */
    public CnfgBuilder defineStringMap(String key) {
        return defineStringMap(key, false);
    }

    /**
     * Defines a map field with String values with optional default comment.
     *
     * @param key           the field key
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineStringMap(String key, boolean showDefault) {
        // The value type exists only in the generic declaration and is erased at run time. The
        // stored definition cannot be told apart from the one defineMap(key) makes.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.MAP, new HashMap<String, String>()));
        if (showDefault) {
            addDefaultComment(key, "Default: {}");
        }
        return this;
    }

    /**
     * Defines a map field with Integer values without showing a default comment.
     *
     * @param key          the field key
     * @return this builder for chaining
     */
    public CnfgBuilder defineIntMap(String key) {
        return defineIntMap(key, false);
    }

    /**
     * Defines a map field with Integer values with optional default comment.
     *
     * @param key           the field key
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineIntMap(String key, boolean showDefault) {
        // Erased like the string map: stored as an empty MAP with no record of Integer values.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.MAP, new HashMap<String, Integer>()));
        if (showDefault) {
            addDefaultComment(key, "Default: {}");
        }
        return this;
    }

    /**
     * Defines a map field with Double values without showing a default comment.
     *
     * @param key          the field key
     * @return this builder for chaining
     */
    public CnfgBuilder defineDoubleMap(String key) {
        return defineDoubleMap(key, false);
    }

    /**
     * Defines a map field with Double values with optional default comment.
     *
     * @param key           the field key
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder defineDoubleMap(String key, boolean showDefault) {
        // Erased like the string map: stored as an empty MAP with no record of Double values.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.MAP, new HashMap<String, Double>()));
        if (showDefault) {
            addDefaultComment(key, "Default: {}");
        }
        return this;
    }

    // --- Comment Methods ---

    /**
     * Adds comments to a specific field.
     * If the field already has a default value comment, the new comments will be added
     * before the default value comment (which will appear after the new comments).
     *
     * @param key      the field key
     * @param comments the comment lines
     * @return this builder for chaining
     */
    public CnfgBuilder withComment(String key, String... comments) {
        // New lines are put in front of whatever the key already has. Calling withComment(k, "a")
        // and then withComment(k, "b") gives ["b", "a"]. A "Default: ..." line added earlier by a
        // define call stays after both, because it was already in the list. Calling this with no
        // lines leaves the order unchanged. It still creates an empty entry, and getComments then
        // returns an empty array, the same as for a key with no entry.
        List<String> commentList = fieldComments.computeIfAbsent(key, k -> new ArrayList<>());

        // If there are existing comments, insert the new ones before them
        List<String> existingComments = new ArrayList<>(commentList);
        // The old lines are copied out before clearing, so they can be appended again after the
        // new ones. Swapping the clear and the copy would drop every earlier comment.
        commentList.clear();
        commentList.addAll(Arrays.asList(comments));
        commentList.addAll(existingComments);
        return this;
    }

    /**
     * Adds a default value comment to a field.
     * If the field already has other comments, this will be placed at the end.
     *
     * @param key     the field key
     * @param comment the default value comment
     */
    private void addDefaultComment(String key, String comment) {
        // The line is always appended at the end. A later withComment call therefore puts its
        // lines before this one.
        fieldComments.computeIfAbsent(key, k -> new ArrayList<>()).add(comment);
    }

    /**
     * Adds a range comment to a field showing minimum and maximum values.
     *
     * @param key       the field key
     * @param minValue  the minimum value (can be null)
     * @param maxValue  the maximum value (can be null)
     */
    private void addRangeComment(String key, Number minValue, Number maxValue) {
        // Callers in this class pass boxed primitives, so both bounds are non-null there. With one
        // null bound the line would be single-sided, such as "Maximum Value: 10".
        StringBuilder comment = new StringBuilder();
        if (minValue != null) {
            comment.append("Minimum Value: ").append(minValue);
        }
        if (minValue != null && maxValue != null) {
            comment.append(" | ");
        }
        if (maxValue != null) {
            comment.append("Maximum Value: ").append(maxValue);
        }

        // With both bounds null nothing is appended, so the key gets no empty comment line.
        if (comment.length() > 0) {
            fieldComments.computeIfAbsent(key, k -> new ArrayList<>()).add(comment.toString());
        }
    }

    /**
     * Formats a list for display in comments.
     *
     * @param list the list to format
     * @return formatted string representation
     */
    private String formatList(List<?> list) {
        // An empty list gets an early return. The loop below would give the same "[]", so this is
        // only a shortcut. A null list throws NullPointerException here.
        if (list.isEmpty()) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(", ");
            Object item = list.get(i);
            // Only String items are quoted; everything else uses its toString. For example, a list
            // holding "a", 1 and null prints as ["a", 1, null]. A null item is not a String, so it
            // prints unquoted.
            if (item instanceof String) {
                sb.append("\"").append(item).append("\"");
            } else {
                sb.append(item);
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * Formats a map for display in comments.
     *
     * @param map the map to format
     * @return formatted string representation
     */
    private String formatMap(Map<String, ?> map) {
        // An empty map prints as "{}". A null map throws NullPointerException here.
        if (map.isEmpty()) {
            return "{}";
        }
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (!first) sb.append(", ");
            first = false;
            // Keys are never quoted, and values are quoted only when they are Strings. A map of
            // port=8080 and host="x" prints as {port: 8080, host: "x"}, in whatever order the map
            // iterates, which for a HashMap is not fixed.
            sb.append(entry.getKey()).append(": ");
            Object value = entry.getValue();
            if (value instanceof String) {
                sb.append("\"").append(value).append("\"");
            } else {
                sb.append(value);
            }
        }
        sb.append("}");
        return sb.toString();
    }

    // --- Getter Methods ---

    /**
     * Gets the field definition for a specific key.
     *
     * @param key the field key
     * @return the field definition, or null if not defined
     */
    public FieldDefinition getFieldDefinition(String key) {
        // Returns null for an undefined key. Use isFieldDefined to tell that case apart before
        // dereferencing.
        return fieldDefinitions.get(key);
    }

    /**
     * Gets all field definitions.
     *
     * @return map of all field definitions
     */
    public Map<String, FieldDefinition> getFieldDefinitions() {
        // The caller gets a copy that keeps definition order. Adding or removing keys in it does
        // not change the builder, but the FieldDefinition objects themselves are the same
        // instances.
        return new LinkedHashMap<>(fieldDefinitions);
    }

    /**
     * Gets the comments for a specific field.
     *
     * @param key the field key
     * @return array of comments, or empty array if no comments
     */
    public String[] getComments(String key) {
        List<String> comments = fieldComments.get(key);
        // Each call builds a new array, so changing it does not affect the stored comments. An
        // absent key and a key with an empty list both give a zero-length array.
        return comments != null ? comments.toArray(new String[0]) : new String[0];
    }

    /**
     * Checks whether a field is defined in this builder.
     *
     * @param key the field key to check
     * @return true if the field is defined, false otherwise
     */
    public boolean isFieldDefined(String key) {
        return fieldDefinitions.containsKey(key);
    }

    /**
     * Defines an enum field without showing a default comment.
     *
     * @param key          the field key
     * @param enumClass    the enum class
     * @param defaultValue the default enum value
     * @param <E>          the enum type
     * @return this builder for chaining
     */
    public <E extends Enum<E>> CnfgBuilder defineEnum(String key, Class<E> enumClass, E defaultValue) {
        // Enum fields differ from every other type here: the short overloads show the list of
        // available values by default, while the default value itself stays hidden.
        return defineEnum(key, enumClass, defaultValue, false, true);
    }

    /**
     * Defines an enum field with optional default comment.
     *
     * @param key           the field key
     * @param enumClass     the enum class
     * @param defaultValue  the default enum value
     * @param showDefault  whether to show the default value in a comment
     * @param <E>           the enum type
     * @return this builder for chaining
     */
    public <E extends Enum<E>> CnfgBuilder defineEnum(String key, Class<E> enumClass, E defaultValue, boolean showDefault) {
        // showAvailable is true here, so an "Available values: ..." line is always added through
        // this overload.
        return defineEnum(key, enumClass, defaultValue, showDefault, true);
    }

    /**
     * Defines an enum field with full comment control.
     *
     * @param key             the field key
     * @param enumClass       the enum class
     * @param defaultValue    the default enum value
     * @param showDefault    whether to show the default value in a comment
     * @param showAvailable  whether to show available values in a comment
     * @param <E>             the enum type
     * @return this builder for chaining
     */
    public <E extends Enum<E>> CnfgBuilder defineEnum(String key, Class<E> enumClass, E defaultValue,
                                                      boolean showDefault, boolean showAvailable) {
        // Only the default constant is stored in the definition. enumClass is used for nothing but
        // the available-values comment.
        fieldDefinitions.put(key, new FieldDefinition(CnfgFieldType.ENUM, defaultValue));
        if (showAvailable) {
            // The available-values line is added before the default line. Both are appended after
            // any comments already on the key.
            addDefaultComment(key, "Available values: " + joinEnumConstants(enumClass));
        }
        if (showDefault) {
            // defaultValue.name() throws NullPointerException for a null default. That happens
            // only when showDefault is set; otherwise a null default is stored as it is.
            addDefaultComment(key, "Default: " + defaultValue.name());
        }
        return this;
    }

    /**
     * Defines an enum field from a CnfgKey without showing a default comment.
     *
     * @param key the CnfgKey containing enum metadata
     * @param <E> the enum type
     * @return this builder for chaining
     */
    public <E extends Enum<E>> CnfgBuilder defineEnum(CnfgKey<E> key) {
        return defineEnum(key, false, true);
    }

    /**
     * Defines an enum field from a CnfgKey with optional default comment.
     *
     * @param key           the CnfgKey containing enum metadata
     * @param showDefault  whether to show the default value in a comment
     * @param <E>           the enum type
     * @return this builder for chaining
     */
    public <E extends Enum<E>> CnfgBuilder defineEnum(CnfgKey<E> key, boolean showDefault) {
        return defineEnum(key, showDefault, true);
    }

    /**
     * Defines an enum field from a CnfgKey with full comment control.
     *
     * @param key             the CnfgKey containing enum metadata
     * @param showDefault    whether to show the default value in a comment
     * @param showAvailable  whether to show available values in a comment
     * @param <E>             the enum type
     * @return this builder for chaining
     */
    public <E extends Enum<E>> CnfgBuilder defineEnum(CnfgKey<E> key, boolean showDefault, boolean showAvailable) {
        // The key supplies the name, enum class and default. The enum class comes from key.type().
        return defineEnum(key.key(), key.type(), key.defaultValue(), showDefault, showAvailable);
    }

    private <E extends Enum<E>> String joinEnumConstants(Class<E> enumClass) {
        StringBuilder sb = new StringBuilder();
        // getEnumConstants returns the constants in declaration order, so the comment lists them
        // that way. For example, an enum A, B, C gives "A, B, C". An enum with no constants yields
        // an empty string.
        E[] constants = enumClass.getEnumConstants();
        for (int i = 0; i < constants.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(constants[i].name());
        }
        return sb.toString();
    }

    /**
     * Defines an integer field from a CnfgKey with min/max constraints.
     *
     * @param key      the CnfgKey containing default value
     * @param minValue the minimum value
     * @param maxValue the maximum value
     * @return this builder for chaining
     */
    public CnfgBuilder define(CnfgKey<Integer> key, int minValue, int maxValue) {
        // This passes the five-argument overload, so fields defined from a CnfgKey never get a
        // range comment, even though they carry bounds. key.defaultValue() is unboxed to int, and
        // a null default throws NullPointerException.
        return defineInt(key.key(), key.defaultValue(), minValue, maxValue, false);
    }

    /**
     * Defines an integer field from a CnfgKey with min/max constraints and optional default comment.
     *
     * @param key           the CnfgKey containing default value
     * @param minValue      the minimum value
     * @param maxValue      the maximum value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder define(CnfgKey<Integer> key, int minValue, int maxValue, boolean showDefault) {
        return defineInt(key.key(), key.defaultValue(), minValue, maxValue, showDefault);
    }

    /**
     * Defines a long field from a CnfgKey with min/max constraints.
     *
     * @param key      the CnfgKey containing default value
     * @param minValue the minimum value
     * @param maxValue the maximum value
     * @return this builder for chaining
     */
    public CnfgBuilder define(CnfgKey<Long> key, long minValue, long maxValue) {
        // Same shape as the int case: no range comment, and a null default fails on unboxing to
        // long.
        return defineLong(key.key(), key.defaultValue(), minValue, maxValue, false);
    }

    /**
     * Defines a long field from a CnfgKey with min/max constraints and optional default comment.
     *
     * @param key           the CnfgKey containing default value
     * @param minValue      the minimum value
     * @param maxValue      the maximum value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder define(CnfgKey<Long> key, long minValue, long maxValue, boolean showDefault) {
        return defineLong(key.key(), key.defaultValue(), minValue, maxValue, showDefault);
    }

    /**
     * Defines a double field from a CnfgKey with min/max constraints.
     *
     * @param key      the CnfgKey containing default value
     * @param minValue the minimum value
     * @param maxValue the maximum value
     * @return this builder for chaining
     */
    public CnfgBuilder define(CnfgKey<Double> key, double minValue, double maxValue) {
        // Same shape as the int case: no range comment, and a null default fails on unboxing to
        // double.
        return defineDouble(key.key(), key.defaultValue(), minValue, maxValue, false);
    }

    /**
     * Defines a double field from a CnfgKey with min/max constraints and optional default comment.
     *
     * @param key           the CnfgKey containing default value
     * @param minValue      the minimum value
     * @param maxValue      the maximum value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder define(CnfgKey<Double> key, double minValue, double maxValue, boolean showDefault) {
        return defineDouble(key.key(), key.defaultValue(), minValue, maxValue, showDefault);
    }

    /**
     * Defines a float field from a CnfgKey with min/max constraints.
     *
     * @param key      the CnfgKey containing default value
     * @param minValue the minimum value
     * @param maxValue the maximum value
     * @return this builder for chaining
     */
    public CnfgBuilder define(CnfgKey<Float> key, float minValue, float maxValue) {
        // Same shape as the int case: no range comment, and a null default fails on unboxing to
        // float.
        return defineFloat(key.key(), key.defaultValue(), minValue, maxValue, false);
    }

    /**
     * Defines a float field from a CnfgKey with min/max constraints and optional default comment.
     *
     * @param key           the CnfgKey containing default value
     * @param minValue      the minimum value
     * @param maxValue      the maximum value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder define(CnfgKey<Float> key, float minValue, float maxValue, boolean showDefault) {
        return defineFloat(key.key(), key.defaultValue(), minValue, maxValue, showDefault);
    }

    /**
     * Defines a byte field from a CnfgKey with min/max constraints.
     *
     * @param key      the CnfgKey containing default value
     * @param minValue the minimum value
     * @param maxValue the maximum value
     * @return this builder for chaining
     */
    public CnfgBuilder define(CnfgKey<Byte> key, byte minValue, byte maxValue) {
        // Same shape as the int case: no range comment, and a null default fails on unboxing to
        // byte.
        return defineByte(key.key(), key.defaultValue(), minValue, maxValue, false);
    }

    /**
     * Defines a byte field from a CnfgKey with min/max constraints and optional default comment.
     *
     * @param key           the CnfgKey containing default value
     * @param minValue      the minimum value
     * @param maxValue      the maximum value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder define(CnfgKey<Byte> key, byte minValue, byte maxValue, boolean showDefault) {
        return defineByte(key.key(), key.defaultValue(), minValue, maxValue, showDefault);
    }

    /**
     * Defines a short field from a CnfgKey with min/max constraints.
     *
     * @param key      the CnfgKey containing default value
     * @param minValue the minimum value
     * @param maxValue the maximum value
     * @return this builder for chaining
     */
    public CnfgBuilder define(CnfgKey<Short> key, short minValue, short maxValue) {
        // A null default in the key throws NullPointerException on unboxing to short.
        return defineShort(key.key(), key.defaultValue(), minValue, maxValue, false);
    }

    /**
     * Defines a short field from a CnfgKey with min/max constraints and optional default comment.
     *
     * @param key           the CnfgKey containing default value
     * @param minValue      the minimum value
     * @param maxValue      the maximum value
     * @param showDefault  whether to show the default value in a comment
     * @return this builder for chaining
     */
    public CnfgBuilder define(CnfgKey<Short> key, short minValue, short maxValue, boolean showDefault) {
        return defineShort(key.key(), key.defaultValue(), minValue, maxValue, showDefault);
    }

    /**
     * Adds comments to a field from a CnfgKey.
     *
     * @param key      the CnfgKey
     * @param comments the comment lines
     * @return this builder for chaining
     */
    public CnfgBuilder withComment(CnfgKey<?> key, String... comments) {
        // The comment list is looked up by key.key(), so a CnfgKey and a plain string with the
        // same name share one list of comments.
        return withComment(key.key(), comments);
    }

    /**
     * Creates a new MapBuilder for constructing default map values.
     * Use this when you need to pass a map to {@link #defineMap(String, Map)}.
     *
     * @return a new MapBuilder
     */
    public static MapBuilder mapBuilder() {
        // Each call returns a new instance. Nothing is shared between builders made this way.
        return new MapBuilder();
    }
}
