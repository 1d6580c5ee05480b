/*
 * Describes one typed configuration entry: its name, its value class, a default and optional
 * numeric bounds. Instances come only from the static factories, which fix the class token to
 * match the generic type, and only the numeric factories can set bounds. isInRange and clamp read
 * those bounds as doubles, so a key of any numeric width is checked the same way, and clamp then
 * turns the result back into the key's own boxed type. A key holds no value itself; it only
 * describes one.
 */
package dev.prirebex.es.api.cnfg;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Type-safe key for Cnfg values
 *
 * @param <T> The type of the value
 */
public class CnfgKey<T> {
    /**
     * Name the entry is stored under; it is also the first part of toString.
     */
    private final String key;
    private final Class<T> type;
    private final T defaultValue;
    /**
     * Lower and upper bound, each inclusive, with null meaning that side is open. The ranged
     * factories box their primitive bounds, so an ofInt key holds Integer bounds.
     */
    private final Number minValue;
    private final Number maxValue;

    /**
     * Unranged keys pass null for both bounds, so hasMinValue and hasMaxValue report false and
     * isInRange rejects only null.
     */
    private CnfgKey(String key, Class<T> type, T defaultValue) {
        this(key, type, defaultValue, null, null);
    }

    private CnfgKey(String key, Class<T> type, T defaultValue, Number minValue, Number maxValue) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public String key() {
        return key;
    }

    public Class<T> type() {
        return type;
    }

    public T defaultValue() {
        return defaultValue;
    }

    public Number minValue() {
        return minValue;
    }

    public Number maxValue() {
        return maxValue;
    }

    /**
     * Has min value
     */
    public boolean hasMinValue() {
        return minValue != null;
    }

    /**
     * Has max value
     */
    public boolean hasMaxValue() {
        return maxValue != null;
    }

    /**
     * Check if value is in range
     */
    public boolean isInRange(Number value) {
        // A null value is never in range. Bounds are inclusive and compared as doubles: with
        // bounds 0..10, 10 passes and 10.5 fails, and with no bounds every non-null value passes.
        if (value == null) return false;

        double val = value.doubleValue();
        if (minValue != null && val < minValue.doubleValue()) {
            return false;
        }
        if (maxValue != null && val > maxValue.doubleValue()) {
            return false;
        }
        return true;
    }

    /**
     * Clamp value to range
     */
    @SuppressWarnings("unchecked")
    public T clamp(Number value) {
        // A null argument yields the default rather than a bound. Otherwise the value is pulled to
        // the nearer bound and cast back to the key's boxed type, which truncates toward zero for
        // whole-number types: an ofInt key with bounds 0..10 turns 12.7 into 10, 3.9 into 3 and -2
        // into 0.
        if (value == null) return defaultValue;

        // Apply range constraints
        double val = value.doubleValue();
        if (minValue != null && val < minValue.doubleValue()) {
            val = minValue.doubleValue();
        }
        if (maxValue != null && val > maxValue.doubleValue()) {
            val = maxValue.doubleValue();
        }

        // Convert back to original type
        if (type == Integer.class) return (T) Integer.valueOf((int) val);
        if (type == Long.class) return (T) Long.valueOf((long) val);
        if (type == Double.class) return (T) Double.valueOf(val);
        if (type == Float.class) return (T) Float.valueOf((float) val);
        if (type == Byte.class) return  (T) Byte.valueOf((byte) val);
        if (type == Short.class) return  (T) Short.valueOf((short) val);

        return (T) value;
    }

    // Factory methods for common types with optional ranges
    public static CnfgKey<String> ofString(String key, String defaultValue) {
        // Factories without bounds leave min and max null, so clamp only converts the type.
        return new CnfgKey<>(key, String.class, defaultValue);
    }

    public static CnfgKey<Integer> ofInt(String key, int defaultValue) {
        return new CnfgKey<>(key, Integer.class, defaultValue);
    }

    /**
     * The int bounds are boxed to Integer and kept as Number; the default is stored as given,
     * without clamping.
     */
    public static CnfgKey<Integer> ofInt(String key, int defaultValue, int minValue, int maxValue) {
        return new CnfgKey<>(key, Integer.class, defaultValue, minValue, maxValue);
    }

    public static CnfgKey<Long> ofLong(String key, long defaultValue) {
        return new CnfgKey<>(key, Long.class, defaultValue);
    }

    public static CnfgKey<Long> ofLong(String key, long defaultValue, long minValue, long maxValue) {
        return new CnfgKey<>(key, Long.class, defaultValue, minValue, maxValue);
    }

    public static CnfgKey<Double> ofDouble(String key, double defaultValue) {
        return new CnfgKey<>(key, Double.class, defaultValue);
    }

    public static CnfgKey<Double> ofDouble(String key, double defaultValue, double minValue, double maxValue) {
        return new CnfgKey<>(key, Double.class, defaultValue, minValue, maxValue);
    }

    public static CnfgKey<Float> ofFloat(String key, float defaultValue) {
        return new CnfgKey<>(key, Float.class, defaultValue);
    }

    public static CnfgKey<Float> ofFloat(String key, float defaultValue, float minValue, float maxValue) {
        return new CnfgKey<>(key, Float.class, defaultValue, minValue, maxValue);
    }

    public static CnfgKey<Byte> ofByte(String key, byte defaultValue) {
        return new CnfgKey<>(key, Byte.class, defaultValue);
    }

    public static CnfgKey<Byte> ofByte(String key, byte defaultValue, byte minValue, byte maxValue) {
        return new CnfgKey<>(key, Byte.class, defaultValue, minValue, maxValue);
    }

    public static CnfgKey<Short> ofShort(String key, short defaultValue) {
        return new CnfgKey<>(key, Short.class, defaultValue);
    }

    public static CnfgKey<Short> ofShort(String key, short defaultValue, short minValue, short maxValue) {
        return new CnfgKey<>(key, Short.class, defaultValue, minValue, maxValue);
    }

    public static CnfgKey<Boolean> ofBoolean(String key, boolean defaultValue) {
        return new CnfgKey<>(key, Boolean.class, defaultValue);
    }

    public static CnfgKey<Character> ofChar(String key, char defaultValue) {
        return new CnfgKey<>(key, Character.class, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static <T> CnfgKey<List<T>> ofList(String key, List<T> defaultValue) {
        // List.class is a raw Class, so it is widened to Class<?> before the unchecked cast; the
        // element type T exists only at compile time and is not recorded. ofMap and ofSet work the
        // same way.
        return new CnfgKey<>(key, (Class<List<T>>) (Class<?>) List.class, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static <V> CnfgKey<Map<String, V>> ofMap(String key, Map<String, V> defaultValue) {
        return new CnfgKey<>(key, (Class<Map<String, V>>) (Class<?>) Map.class, defaultValue);
    }

    @SuppressWarnings("unchecked")
    public static <T> CnfgKey<Set<T>> ofSet(String key, Set<T> defaultValue) {
        return new CnfgKey<>(key, (Class<Set<T>>) (Class<?>) Set.class, defaultValue);
    }

    // ===== ARRAY HELPERS =====

    public static CnfgKey<String[]> ofStringArray(String key, String[] defaultValue) {
        // Array keys carry no bounds, and their class token is the array class itself.
        return new CnfgKey<>(key, String[].class, defaultValue);
    }

    public static CnfgKey<Integer[]> ofIntegerArray(String key, Integer[] defaultValue) {
        return new CnfgKey<>(key, Integer[].class, defaultValue);
    }

    public static CnfgKey<int[]> ofPrimitiveIntArray(String key, int[] defaultValue) {
        return new CnfgKey<>(key, int[].class, defaultValue);
    }

    public static CnfgKey<double[]> ofPrimitiveDoubleArray(String key, double[] defaultValue) {
        return new CnfgKey<>(key, double[].class, defaultValue);
    }

    @Override
    public String toString() {
        // Renders the name and simple class name, plus a bracketed range when either bound exists,
        // e.g. CnfgKey{volume : Integer [0..100]}; a missing side is left empty, as in [..100].
        StringBuilder sb = new StringBuilder("CnfgKey{" + key + " : " + type.getSimpleName());
        if (minValue != null || maxValue != null) {
            sb.append(" [");
            if (minValue != null) sb.append(minValue);
            sb.append("..");
            if (maxValue != null) sb.append(maxValue);
            sb.append("]");
        }
        sb.append("}");
        return sb.toString();
    }
}
