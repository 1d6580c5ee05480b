/*
 * Collects typed configuration field definitions and the comment lines attached to each key,
 * through fluent define methods that all return the same builder. Each define call puts a
 * FieldDefinition under its key in an insertion-ordered map, replacing any earlier definition for
 * that key. When asked, it also appends generated "Default:" or range text to that key's comment
 * list. withComment puts caller text ahead of whatever is already stored, so generated lines end
 * up after it whichever is called first. The CnfgKey overloads read the name, type, default and
 * optional bounds from the key and hand them to the typed define methods.
 */
package dev.prirebex.es.api.cnfg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CnfgBuilder {
    /**
     * Keys keep their first insertion order; a second define for the same key replaces the value
     * but keeps the key's original position.
     */
    private final Map<String, FieldDefinition> fieldDefinitions = new LinkedHashMap<>();
    /**
     * Comment lists are never cleared when a key is redefined, so defining a key twice with
     * showDefault true leaves two "Default:" lines.
     */
    private final Map<String, List<String>> fieldComments = new LinkedHashMap<>();

    /**
     * Passes showDefault false, so no comment line is generated.
     */
    public CnfgBuilder defineString(String key, String defaultValue) {
        return defineString(key, defaultValue, false);
    }

    /**
     * The default is wrapped in double quotes, so "abc" gives Default: "abc". A null default
     * becomes Default: "null" through string concatenation.
     */
    public CnfgBuilder defineString(String key, String defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.STRING, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: \"" + defaultValue + "\"");
        }
        return this;
    }

    public CnfgBuilder defineInt(String key, int defaultValue) {
        return defineInt(key, defaultValue, false);
    }

    /**
     * The default is printed with Java's normal int-to-text conversion, so 42 gives Default: 42.
     */
    public CnfgBuilder defineInt(String key, int defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.INTEGER, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    public CnfgBuilder defineInt(String key, int defaultValue, int minValue, int maxValue) {
        return defineInt(key, defaultValue, minValue, maxValue, false, false);
    }

    public CnfgBuilder defineInt(String key, int defaultValue, int minValue, int maxValue, boolean showDefault) {
        return defineInt(key, defaultValue, minValue, maxValue, showDefault, false);
    }

    /**
     * At most one line is generated. With both flags, default 5 and range 1 to 10 give "Default: 5
     * (Range: 1 to 10)". With only the range flag they give "Minimum Value: 1 | Maximum Value:
     * 10". With neither flag nothing is added.
     */
    public CnfgBuilder defineInt(String key, int defaultValue, int minValue, int maxValue, boolean showDefault, boolean showRangeComment) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.INTEGER, defaultValue, minValue, maxValue));
        // The branches are mutually exclusive, so when both flags are set the range is folded into
        // the default line rather than added as a second line.
        if (showDefault && !showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue);
        } else if (showDefault && showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue + " (Range: " + minValue + " to " + maxValue + ")");
        } else if(showRangeComment && !showDefault) {
            addRangeComment(key, minValue, maxValue);
        }
        return this;
    }

    public CnfgBuilder defineLong(String key, long defaultValue) {
        return defineLong(key, defaultValue, false);
    }

    /**
     * Same as the int version, with the long default printed without an L suffix, so 3000L gives
     * Default: 3000.
     */
    public CnfgBuilder defineLong(String key, long defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.LONG, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    public CnfgBuilder defineLong(String key, long defaultValue, long minValue, long maxValue) {
        return defineLong(key, defaultValue, minValue, maxValue, false, false);
    }

    public CnfgBuilder defineLong(String key, long defaultValue, long minValue, long maxValue, boolean showDefault) {
        return defineLong(key, defaultValue, minValue, maxValue, showDefault, false);
    }

    /**
     * The bounds are boxed to Long when passed to addRangeComment, which accepts any Number and
     * prints it with toString.
     */
    public CnfgBuilder defineLong(String key, long defaultValue, long minValue, long maxValue, boolean showDefault, boolean showRangeComment) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.LONG, defaultValue, minValue, maxValue));
        if (showDefault && !showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue);
        } else if (showDefault && showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue + " (Range: " + minValue + " to " + maxValue + ")");
        } else if(showRangeComment && !showDefault) {
            addRangeComment(key, minValue, maxValue);
        }
        return this;
    }

    public CnfgBuilder defineDouble(String key, double defaultValue) {
        return defineDouble(key, defaultValue, false);
    }

    /**
     * Doubles print with Java's double-to-text rules, so 1.0 gives Default: 1.0 and very large
     * values use exponent form, such as 1.0E10.
     */
    public CnfgBuilder defineDouble(String key, double defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.DOUBLE, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    public CnfgBuilder defineDouble(String key, double defaultValue, double minValue, double maxValue) {
        return defineDouble(key, defaultValue, minValue, maxValue, false, false);
    }

    public CnfgBuilder defineDouble(String key, double defaultValue, double minValue, double maxValue, boolean showDefault) {
        return defineDouble(key, defaultValue, minValue, maxValue, showDefault, false);
    }

    /**
     * Example with both flags: default 0.5 and range 0.0 to 1.0 give "Default: 0.5 (Range: 0.0 to
     * 1.0)".
     */
    public CnfgBuilder defineDouble(String key, double defaultValue, double minValue, double maxValue, boolean showDefault, boolean showRangeComment) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.DOUBLE, defaultValue, minValue, maxValue));
        if (showDefault && !showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue);
        } else if (showDefault && showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue + " (Range: " + minValue + " to " + maxValue + ")");
        } else if(showRangeComment && !showDefault) {
            addRangeComment(key, minValue, maxValue);
        }
        return this;
    }

    public CnfgBuilder defineFloat(String key, float defaultValue) {
        return defineFloat(key, defaultValue, false);
    }

    /**
     * Floats print without an f suffix, so 1.5f gives Default: 1.5.
     */
    public CnfgBuilder defineFloat(String key, float defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.FLOAT, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    public CnfgBuilder defineFloat(String key, float defaultValue, float minValue, float maxValue) {
        return defineFloat(key, defaultValue, minValue, maxValue, false, false);
    }

    public CnfgBuilder defineFloat(String key, float defaultValue, float minValue, float maxValue, boolean showDefault) {
        return defineFloat(key, defaultValue, minValue, maxValue, showDefault, false);
    }

    /**
     * Float bounds are boxed to Float for the range-only line, so 0f to 2.5f gives "Minimum Value:
     * 0.0 | Maximum Value: 2.5".
     */
    public CnfgBuilder defineFloat(String key, float defaultValue, float minValue, float maxValue, boolean showDefault, boolean showRangeComment) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.FLOAT, defaultValue, minValue, maxValue));
        if (showDefault && !showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue);
        } else if (showDefault && showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue + " (Range: " + minValue + " to " + maxValue + ")");
        } else if(showRangeComment && !showDefault) {
            addRangeComment(key, minValue, maxValue);
        }
        return this;
    }

    public CnfgBuilder defineByte(String key, byte defaultValue) {
        return defineByte(key, defaultValue, false);
    }

    /**
     * Byte values print as signed decimals in the range -128 to 127.
     */
    public CnfgBuilder defineByte(String key, byte defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.BYTE, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    public CnfgBuilder defineByte(String key, byte defaultValue, byte minValue, byte maxValue) {
        return defineByte(key, defaultValue, minValue, maxValue, false, false);
    }

    public CnfgBuilder defineByte(String key, byte defaultValue, byte minValue, byte maxValue, boolean showDefault) {
        return defineByte(key, defaultValue, minValue, maxValue, showDefault, false);
    }

    /**
     * Same three-way comment choice as the other numeric types, applied to byte defaults and
     * bounds.
     */
    public CnfgBuilder defineByte(String key, byte defaultValue, byte minValue, byte maxValue, boolean showDefault, boolean showRangeComment) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.BYTE, defaultValue, minValue, maxValue));
        if (showDefault && !showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue);
        } else if (showDefault && showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue + " (Range: " + minValue + " to " + maxValue + ")");
        } else if(showRangeComment && !showDefault) {
            addRangeComment(key, minValue, maxValue);
        }
        return this;
    }

    public CnfgBuilder defineShort(String key, short defaultValue) {
        return defineShort(key, defaultValue, false);
    }

    /**
     * Short values print as signed decimals in the range -32768 to 32767.
     */
    public CnfgBuilder defineShort(String key, short defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.SHORT, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    public CnfgBuilder defineShort(String key, short defaultValue, short minValue, short maxValue) {
        return defineShort(key, defaultValue, minValue, maxValue, false, false);
    }

    public CnfgBuilder defineShort(String key, short defaultValue, short minValue, short maxValue, boolean showDefault) {
        return defineShort(key, defaultValue, minValue, maxValue, showDefault, false);
    }

    /**
     * Same three-way comment choice as the other numeric types, applied to short defaults and
     * bounds.
     */
    public CnfgBuilder defineShort(String key, short defaultValue, short minValue, short maxValue, boolean showDefault, boolean showRangeComment) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.SHORT, defaultValue, minValue, maxValue));
        if (showDefault && !showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue);
        } else if (showDefault && showRangeComment) {
            addDefaultComment(key, "Default: " + defaultValue + " (Range: " + minValue + " to " + maxValue + ")");
        } else if(showRangeComment && !showDefault) {
            addRangeComment(key, minValue, maxValue);
        }
        return this;
    }

    public CnfgBuilder defineBoolean(String key, boolean defaultValue) {
        return defineBoolean(key, defaultValue, false);
    }

    /**
     * Booleans have no range overloads; the default prints as true or false.
     */
    public CnfgBuilder defineBoolean(String key, boolean defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.BOOLEAN, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + defaultValue);
        }
        return this;
    }

    public CnfgBuilder defineList(String key, List<?> defaultValue) {
        return defineList(key, defaultValue, false);
    }

    /**
     * The list is stored as given. With showDefault true a null list makes formatList throw
     * NullPointerException when it calls isEmpty.
     */
    public CnfgBuilder defineList(String key, List<?> defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.LIST, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + formatList(defaultValue));
        }
        return this;
    }

    public CnfgBuilder defineList(String key) {
        return defineList(key, false);
    }

    /**
     * A new ArrayList is created on every call, so definitions made this way never share one
     * default list instance.
     */
    public CnfgBuilder defineList(String key, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.LIST, new ArrayList<>()));
        if (showDefault) {
            addDefaultComment(key, "Default: []");
        }
        return this;
    }

    /**
     * Unlike defineList(key), the default here is List.of(), which is immutable.
     */
    public CnfgBuilder defineStringList(String key) {
        return defineStringList(key, false, List.of());
    }

    public CnfgBuilder defineStringList(String key, List<String> defaultValues) {
        return defineStringList(key, false, defaultValues);
    }

    /**
     * The boolean comes before the list here, unlike defineList. Only FieldType.LIST is recorded,
     * so the element type is not kept in the definition.
     */
    public CnfgBuilder defineStringList(String key, boolean showDefault, List<String> defaultValues) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.LIST, defaultValues));
        if (showDefault) {
            addDefaultComment(key, "Default: " + formatList(defaultValues));
        }
        return this;
    }

    /**
     * Delegates with showDefault false.
     */
    public CnfgBuilder defineIntList(String key, List<Integer> defaultValues) {
        return defineIntList(key, false, defaultValues);
    }

    /**
     * Integers are printed unquoted, so [1, 2] gives Default: [1, 2].
     */
    public CnfgBuilder defineIntList(String key, boolean showDefault, List<Integer> defaultValues) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.LIST, defaultValues));
        if (showDefault) {
            addDefaultComment(key, "Default: " + formatList(defaultValues));
        }
        return this;
    }

    /**
     * Delegates with showDefault false.
     */
    public CnfgBuilder defineDoubleList(String key, List<Double> defaultValues) {
        return defineDoubleList(key, false, defaultValues);
    }

    /**
     * Stored as a plain LIST definition; doubles are printed with Java's double-to-text rules,
     * such as [0.5, 2.0].
     */
    public CnfgBuilder defineDoubleList(String key, boolean showDefault, List<Double> defaultValues) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.LIST, defaultValues));
        if (showDefault) {
            addDefaultComment(key, "Default: " + formatList(defaultValues));
        }
        return this;
    }

    /**
     * Delegates with showDefault false.
     */
    public CnfgBuilder defineBooleanList(String key, List<Boolean> defaultValues) {
        return defineBooleanList(key, false, defaultValues);
    }

    /**
     * Stored as a plain LIST definition; booleans are printed unquoted, such as [true, false].
     */
    public CnfgBuilder defineBooleanList(String key, boolean showDefault, List<Boolean> defaultValues) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.LIST, defaultValues));
        if (showDefault) {
            addDefaultComment(key, "Default: " + formatList(defaultValues));
        }
        return this;
    }

    public CnfgBuilder defineMap(String key, Map<String, ?> defaultValue) {
        return defineMap(key, defaultValue, false);
    }

    /**
     * With showDefault true the map is rendered by formatMap, so the entry order in the comment
     * follows the given map's iteration order.
     */
    public CnfgBuilder defineMap(String key, Map<String, ?> defaultValue, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.MAP, defaultValue));
        if (showDefault) {
            addDefaultComment(key, "Default: " + formatMap(defaultValue));
        }
        return this;
    }

    public CnfgBuilder defineMap(String key) {
        return defineMap(key, false);
    }

    /**
     * A new HashMap is created on every call, so definitions made this way never share one default
     * map instance.
     */
    public CnfgBuilder defineMap(String key, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.MAP, new HashMap<>()));
        if (showDefault) {
            addDefaultComment(key, "Default: {}");
        }
        return this;
    }

    public CnfgBuilder defineStringMap(String key) {
        return defineStringMap(key, false);
    }

    /**
     * Generic type arguments are erased at runtime, so this stores the same kind of definition as
     * defineMap(key); the typed name only documents intent.
     */
    public CnfgBuilder defineStringMap(String key, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.MAP, new HashMap<String, String>()));
        if (showDefault) {
            addDefaultComment(key, "Default: {}");
        }
        return this;
    }

    public CnfgBuilder defineIntMap(String key) {
        return defineIntMap(key, false);
    }

    /**
     * Same as defineStringMap apart from the erased type argument.
     */
    public CnfgBuilder defineIntMap(String key, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.MAP, new HashMap<String, Integer>()));
        if (showDefault) {
            addDefaultComment(key, "Default: {}");
        }
        return this;
    }

    public CnfgBuilder defineDoubleMap(String key) {
        return defineDoubleMap(key, false);
    }

    /**
     * Same as defineStringMap apart from the erased type argument.
     */
    public CnfgBuilder defineDoubleMap(String key, boolean showDefault) {
        fieldDefinitions.put(key, new FieldDefinition(FieldType.MAP, new HashMap<String, Double>()));
        if (showDefault) {
            addDefaultComment(key, "Default: {}");
        }
        return this;
    }

    /**
     * Prepends the given comments. Example: with ["Default: 5"] stored, withComment(key, "A", "B")
     * leaves ["A", "B", "Default: 5"]. A later withComment(key, "C") gives ["C", "A", "B",
     * "Default: 5"]. No varargs still creates an empty list for the key.
     */
    public CnfgBuilder withComment(String key, String... comments) {
        List<String> commentList = fieldComments.computeIfAbsent(key, k -> new ArrayList<>());
        // The stored list is copied before it is cleared, because clear() would otherwise empty
        // the only reference to the earlier comments.
        List<String> existingComments = new ArrayList<>(commentList);
        commentList.clear();
        commentList.addAll(Arrays.asList(comments));
        commentList.addAll(existingComments);
        return this;
    }

    /**
     * Appends, so generated lines land after any comments already added with withComment.
     */
    private void addDefaultComment(String key, String comment) {
        fieldComments.computeIfAbsent(key, k -> new ArrayList<>()).add(comment);
    }

    /**
     * Builds "Minimum Value: x | Maximum Value: y". The separator appears only when both bounds
     * are present, and a null bound drops its half.
     */
    private void addRangeComment(String key, Number minValue, Number maxValue) {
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

        // When both bounds are null nothing is stored, so no empty comment line is added.
        if (!comment.isEmpty()) {
            fieldComments.computeIfAbsent(key, k -> new ArrayList<>()).add(comment.toString());
        }
    }

    /**
     * Strings are quoted and other items use toString, so ["a", 2, null] gives ["a", 2, null] with
     * quotes only around a.
     */
    private String formatList(List<?> list) {
        if (list.isEmpty()) {
            return "[]";
        }

        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) sb.append(", ");
            Object item = list.get(i);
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
     * Keys are printed unquoted and string values quoted, so a map of name to "x" gives {name:
     * "x"}. With a HashMap the entry order is not defined.
     */
    private String formatMap(Map<String, ?> map) {
        if (map.isEmpty()) {
            return "{}";
        }

        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            if (!first) sb.append(", ");
            first = false;

            sb.append(entry.getKey()).append(": ");
            var value = entry.getValue();
            if (value instanceof String) {
                sb.append("\"").append(value).append("\"");
            } else {
                sb.append(value);
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Returns null for a key that was never defined.
     */
    public FieldDefinition getFieldDefinition(String key) {
        return fieldDefinitions.get(key);
    }

    /**
     * The returned map is a fresh copy, so adding or removing entries in it leaves the builder
     * unchanged. The FieldDefinition objects themselves are shared.
     */
    public Map<String, FieldDefinition> getFieldDefinitions() {
        return new LinkedHashMap<>(fieldDefinitions);
    }

    /**
     * Returns a new array on each call, and an empty array for a key with no comments.
     */
    public String[] getComments(String key) {
        List<String> comments = fieldComments.get(key);
        return comments != null ? comments.toArray(new String[0]) : new String[0];
    }

    public boolean isFieldDefined(String key) {
        return fieldDefinitions.containsKey(key);
    }

    /**
     * Returns a new MapBuilder on every call.
     */
    public static MapBuilder mapBuilder() {
        return new MapBuilder();
    }

    // CnfgKey define methods
    public <T> CnfgBuilder define(CnfgKey<T> key) {
        // Delegates with both comment flags off.
        return define(key, false, false);
    }

    /**
     * Delegates with the range flag off.
     */
    public <T> CnfgBuilder define(CnfgKey<T> key, boolean showDefault) {
        return define(key, showDefault, false);
    }

    /**
     * Chooses a branch by exact class equality for the boxed number, String and Boolean types, and
     * by isAssignableFrom for List and Map, so a key typed as ArrayList still takes the list
     * branch. For the numeric types a null default throws NullPointerException when it is unboxed.
     */
    public <T> CnfgBuilder define(CnfgKey<T> key, boolean showDefault, boolean showRangeComment) {
        Class<T> type = key.type();

        if (type == Integer.class) {
            Integer defaultValue = (Integer) key.defaultValue();
            if (key.hasMinValue() || key.hasMaxValue()) {
                // A missing bound is filled with the type's extreme. A key with min 1 and no max
                // gets the range 1 to 2147483647, and a range comment would print that upper
                // value.
                return defineInt(key.key(), defaultValue, key.minValue() != null ? key.minValue().intValue() : Integer.MIN_VALUE, key.maxValue() != null ?  key.maxValue().intValue() : Integer.MAX_VALUE, showDefault, showRangeComment);
            } else {
                return defineInt(key.key(), defaultValue, showDefault);
            }

        } else if (type == Long.class) {
            Long defaultValue = (Long) key.defaultValue();
            if (key.hasMinValue() || key.hasMaxValue()) {
                return defineLong(key.key(), defaultValue, key.minValue() != null ? key.minValue().longValue() : Long.MIN_VALUE, key.maxValue() != null ?  key.maxValue().longValue() : Long.MAX_VALUE, showDefault, showRangeComment);
            } else {
                return defineLong(key.key(), defaultValue, showDefault);
            }

        } else if (type == Double.class) {
            Double defaultValue = (Double) key.defaultValue();
            if (key.hasMinValue() || key.hasMaxValue()) {
                // The open lower bound is -Double.MAX_VALUE because Double.MIN_VALUE is the
                // smallest positive double, not the most negative.
                return defineDouble(key.key(), defaultValue, key.minValue() != null ? key.minValue().doubleValue() : -Double.MAX_VALUE, key.maxValue() != null ?  key.maxValue().doubleValue() : Double.MAX_VALUE, showDefault, showRangeComment);
            } else {
                return defineDouble(key.key(), defaultValue, showDefault);
            }

        } else if (type == Float.class) {
            Float defaultValue = (Float) key.defaultValue();
            if (key.hasMinValue() || key.hasMaxValue()) {
                // Uses -Float.MAX_VALUE for the same reason as the double branch.
                return defineFloat(key.key(), defaultValue, key.minValue() != null ? key.minValue().floatValue() : -Float.MAX_VALUE, key.maxValue() != null ?  key.maxValue().floatValue() : Float.MAX_VALUE, showDefault, showRangeComment);
            } else {
                return defineFloat(key.key(), defaultValue, showDefault);
            }

        } else if (type == Byte.class) {
            Byte defaultValue = (Byte) key.defaultValue();
            if (key.hasMinValue() || key.hasMaxValue()) {
                // byteValue() narrows without checking, so a Number bound of 300 becomes 44 (300 -
                // 256).
                return defineByte(key.key(), defaultValue, key.minValue() != null ? key.minValue().byteValue() : Byte.MIN_VALUE, key.maxValue() != null ?  key.maxValue().byteValue() : Byte.MAX_VALUE, showDefault, showRangeComment);
            } else {
                return defineByte(key.key(), defaultValue, showDefault);
            }

        } else if (type == Short.class) {
            Short defaultValue = (Short) key.defaultValue();
            if (key.hasMinValue() || key.hasMaxValue()) {
                // shortValue() narrows the same way, so a bound of 40000 becomes -25536 (40000 -
                // 65536).
                return defineShort(key.key(), defaultValue, key.minValue() != null ? key.minValue().shortValue() : Short.MIN_VALUE, key.maxValue() != null ?  key.maxValue().shortValue() : Short.MAX_VALUE, showDefault, showRangeComment);
            } else {
                return defineShort(key.key(), defaultValue, showDefault);
            }

        } else if (type == String.class) {
            // Takes the plain string path, so a shown default is quoted.
            return defineString(key.key(), (String) key.defaultValue(), showDefault);

        } else if (type == Boolean.class) {
            return defineBoolean(key.key(), (Boolean) key.defaultValue(), showDefault);
        } else if (List.class.isAssignableFrom(type)) {
            List<?> list = (List<?>) key.defaultValue();
            return defineList(key.key(), list, showDefault);
        } else if (Map.class.isAssignableFrom(type)) {
            // The cast is unchecked; key types are not verified to be String.
            Map<String, ?> map = (Map<String, ?>) key.defaultValue();
            return defineMap(key.key(), map, showDefault);
        } else {
            // Any other type is stored as a string field
            fieldDefinitions.put(key.key(), new FieldDefinition(FieldType.STRING, key.defaultValue()));
            // This fallback line is not quoted, unlike the String branch, so a default prints
            // through its toString.
            if (showDefault) {
                addDefaultComment(key.key(), "Default: " + key.defaultValue());
            }
            return this;
        }
    }

    /**
     * The bounds given here override any bounds on the key. showRangeComment is always false on
     * these overloads, so only a default line can be generated.
     */
    public CnfgBuilder define(CnfgKey<Integer> key, int minValue, int maxValue) {
        // key.defaultValue() is unboxed to int, so a null default throws NullPointerException.
        return defineInt(key.key(), key.defaultValue(), minValue, maxValue, false);
    }

    /**
     * Like the overload above, but passes showDefault through.
     */
    public CnfgBuilder define(CnfgKey<Integer> key, int minValue, int maxValue, boolean showDefault) {
        return defineInt(key.key(), key.defaultValue(), minValue, maxValue, showDefault);
    }

    /**
     * Explicit long bounds override the key's own; a null default throws when unboxed.
     */
    public CnfgBuilder define(CnfgKey<Long> key, long minValue, long maxValue) {
        return defineLong(key.key(), key.defaultValue(), minValue, maxValue, false);
    }

    /**
     * Like the overload above, but passes showDefault through.
     */
    public CnfgBuilder define(CnfgKey<Long> key, long minValue, long maxValue, boolean showDefault) {
        return defineLong(key.key(), key.defaultValue(), minValue, maxValue, showDefault);
    }

    /**
     * Explicit double bounds override the key's own; a null default throws when unboxed.
     */
    public CnfgBuilder define(CnfgKey<Double> key, double minValue, double maxValue) {
        return defineDouble(key.key(), key.defaultValue(), minValue, maxValue, false);
    }

    /**
     * Like the overload above, but passes showDefault through.
     */
    public CnfgBuilder define(CnfgKey<Double> key, double minValue, double maxValue, boolean showDefault) {
        return defineDouble(key.key(), key.defaultValue(), minValue, maxValue, showDefault);
    }

    /**
     * Explicit float bounds override the key's own; a null default throws when unboxed.
     */
    public CnfgBuilder define(CnfgKey<Float> key, float minValue, float maxValue) {
        return defineFloat(key.key(), key.defaultValue(), minValue, maxValue, false);
    }

    /**
     * Like the overload above, but passes showDefault through.
     */
    public CnfgBuilder define(CnfgKey<Float> key, float minValue, float maxValue, boolean showDefault) {
        return defineFloat(key.key(), key.defaultValue(), minValue, maxValue, showDefault);
    }

    /**
     * Explicit byte bounds override the key's own; a null default throws when unboxed.
     */
    public CnfgBuilder define(CnfgKey<Byte> key, byte minValue, byte maxValue) {
        return defineByte(key.key(), key.defaultValue(), minValue, maxValue, false);
    }

    /**
     * Like the overload above, but passes showDefault through.
     */
    public CnfgBuilder define(CnfgKey<Byte> key, byte minValue, byte maxValue, boolean showDefault) {
        return defineByte(key.key(), key.defaultValue(), minValue, maxValue, showDefault);
    }

    /**
     * Explicit short bounds override the key's own; a null default throws when unboxed.
     */
    public CnfgBuilder define(CnfgKey<Short> key, short minValue, short maxValue) {
        return defineShort(key.key(), key.defaultValue(), minValue, maxValue, false);
    }

    /**
     * Like the overload above, but passes showDefault through.
     */
    public CnfgBuilder define(CnfgKey<Short> key, short minValue, short maxValue, boolean showDefault) {
        return defineShort(key.key(), key.defaultValue(), minValue, maxValue, showDefault);
    }

    /**
     * Uses the key's name, so comments added this way prepend in the same way as the String
     * overload.
     */
    public CnfgBuilder withComment(CnfgKey<?> key, String... comments) {
        return withComment(key.key(), comments);
    }

}
