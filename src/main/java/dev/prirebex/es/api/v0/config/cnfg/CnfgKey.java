package dev.prirebex.es.api.v0.config.cnfg;

/**
 * Represents a Cnfg key with type information.
 * <p>
 * This class stores the metadata about a cnfg entry including its key name,
 * type, default value and optional numeric bounds.
 *
 * @param <T> the type of value this key represents
 */
public class CnfgKey<T> {
    private final String key;
    private final Class<T> type;
    private final T defaultValue;

    // Optional bounds for numeric types
    private final Number minValue;
    private final Number maxValue;

    /**
     * Private constructor - use factory methods to create keys.
     */
    private CnfgKey(String key, Class<T> type, T defaultValue) {
        // Both bounds are null, so hasMinValue and hasMaxValue return false and clamp only
        // converts the value.
        this(key, type, defaultValue, null, null);
    }

    /**
     * Private constructor with bounds - use factory methods to create keys.
     */
    private CnfgKey(String key, Class<T> type, T defaultValue, Number minValue, Number maxValue) {
        this.key = key;
        this.type = type;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Gets the key name.
     *
     * @return the key name
     */
    public String key() {
        return key;
    }

    /**
     * Gets the value type.
     *
     * @return the value type
     */
    public Class<T> type() {
        return type;
    }

    /**
     * Gets the default value.
     *
     * @return the default value
     */
    public T defaultValue() {
        return defaultValue;
    }

    /**
     * Gets the minimum allowed value (null if no minimum).
     *
     * @return the minimum value or null
     */
    public Number minValue() {
        return minValue;
    }

    /**
     * Gets the maximum allowed value (null if no maximum).
     *
     * @return the maximum value or null
     */
    public Number maxValue() {
        return maxValue;
    }

    /**
     * Checks if this key has a minimum bound.
     *
     * @return true if a minimum is set
     */
    public boolean hasMinValue() {
        return minValue != null;
    }

    /**
     * Checks if this key has a maximum bound.
     *
     * @return true if a maximum is set
     */
    public boolean hasMaxValue() {
        return maxValue != null;
    }

    /**
     * Checks if a numeric value is within bounds.
     *
     * @param value the value to check
     * @return true if value is non-null and within bounds (or no bounds are set)
     */
    public boolean isInRange(Number value) {
        if (value == null) return false;

        // All comparisons happen in double, whatever the key's type, so Integer, Long, Float, Byte
        // and Short keys share one code path.
        double val = value.doubleValue();

        // A value equal to a bound counts as in range. A key built without bounds accepts every
        // non-null number.
        if (minValue != null && val < minValue.doubleValue()) {
            return false;
        }

        if (maxValue != null && val > maxValue.doubleValue()) {
            return false;
        }

        return true;
    }

    /**
     * Clamps a numeric value to the bounds.
     * Only works with numeric types.
     *
     * @param value the value to clamp
     * @return the clamped value, or the default value if value is null
     */
    @SuppressWarnings("unchecked")
    public T clamp(Number value) {
        // A null value yields the default without any bounds check, even if the default lies
        // outside min..max.
        if (value == null) return defaultValue;

        double val = value.doubleValue();

        // Bounds are inclusive, so a value equal to min or max is kept. Min is applied before max,
        // so if min exceeds max the result is max.
        if (minValue != null && val < minValue.doubleValue()) {
            val = minValue.doubleValue();
        }

        if (maxValue != null && val > maxValue.doubleValue()) {
            val = maxValue.doubleValue();
        }

        // Convert back to original type
        if (type == Integer.class) {
            return (T) Integer.valueOf((int) val);
        } else if (type == Long.class) {
            return (T) Long.valueOf((long) val);
        } else if (type == Double.class) {
            return (T) Double.valueOf(val);
        } else if (type == Float.class) {
            return (T) Float.valueOf((float) val);
        } else if (type == Byte.class) {
            return (T) Byte.valueOf((byte) val);
        } else if (type == Short.class) {
            return (T) Short.valueOf((short) val);
        }

        // Non-numeric types such as String or Boolean fall through here. The input comes back
        // unchanged, and the unchecked cast does not check it at runtime because of erasure, so a
        // mismatch shows up only where the caller uses it as T.
        return (T) value;
    }

    // =================================================================
    // Typed Factory Methods
    // =================================================================

    /**
     * Creates a String key.
     */
    public static CnfgKey<String> ofString(String key, String defaultValue) {
        return new CnfgKey<>(key, String.class, defaultValue);
    }

    /**
     * Creates an Integer key.
     */
    public static CnfgKey<Integer> ofInt(String key, int defaultValue) {
        return new CnfgKey<>(key, Integer.class, defaultValue);
    }

    /**
     * Creates an Integer key with min/max bounds.
     */
    public static CnfgKey<Integer> ofInt(String key, int defaultValue, int minValue, int maxValue) {
        // The bounds are boxed to Integer and stored as Number. Neither min against max nor the
        // default against the bounds is checked here.
        return new CnfgKey<>(key, Integer.class, defaultValue, minValue, maxValue);
    }

    /**
     * Creates a Long key.
     */
    public static CnfgKey<Long> ofLong(String key, long defaultValue) {
        return new CnfgKey<>(key, Long.class, defaultValue);
    }

    /**
     * Creates a Long key with min/max bounds.
     */
    public static CnfgKey<Long> ofLong(String key, long defaultValue, long minValue, long maxValue) {
        return new CnfgKey<>(key, Long.class, defaultValue, minValue, maxValue);
    }

    /**
     * Creates a Double key.
     */
    public static CnfgKey<Double> ofDouble(String key, double defaultValue) {
        return new CnfgKey<>(key, Double.class, defaultValue);
    }

    /**
     * Creates a Double key with min/max bounds.
     */
    public static CnfgKey<Double> ofDouble(String key, double defaultValue, double minValue, double maxValue) {
        return new CnfgKey<>(key, Double.class, defaultValue, minValue, maxValue);
    }

    /**
     * Creates a Float key.
     */
    public static CnfgKey<Float> ofFloat(String key, float defaultValue) {
        return new CnfgKey<>(key, Float.class, defaultValue);
    }

    /**
     * Creates a Float key with min/max bounds.
     */
    public static CnfgKey<Float> ofFloat(String key, float defaultValue, float minValue, float maxValue) {
        return new CnfgKey<>(key, Float.class, defaultValue, minValue, maxValue);
    }

    /**
     * Creates a Byte key.
     */
    public static CnfgKey<Byte> ofByte(String key, byte defaultValue) {
        return new CnfgKey<>(key, Byte.class, defaultValue);
    }

    /**
     * Creates a Byte key with min/max bounds.
     */
    public static CnfgKey<Byte> ofByte(String key, byte defaultValue, byte minValue, byte maxValue) {
        return new CnfgKey<>(key, Byte.class, defaultValue, minValue, maxValue);
    }

    /**
     * Creates a Short key.
     */
    public static CnfgKey<Short> ofShort(String key, short defaultValue) {
        return new CnfgKey<>(key, Short.class, defaultValue);
    }

    /**
     * Creates a Short key with min/max bounds.
     */
    public static CnfgKey<Short> ofShort(String key, short defaultValue, short minValue, short maxValue) {
        return new CnfgKey<>(key, Short.class, defaultValue, minValue, maxValue);
    }

    /**
     * Creates a Boolean key.
     */
    public static CnfgKey<Boolean> ofBoolean(String key, boolean defaultValue) {
        return new CnfgKey<>(key, Boolean.class, defaultValue);
    }

    /**
     * Creates a Character key.
     */
    public static CnfgKey<Character> ofChar(String key, char defaultValue) {
        return new CnfgKey<>(key, Character.class, defaultValue);
    }

    /**
     * Creates an Enum key.
     */
    public static <E extends Enum<E>> CnfgKey<E> ofEnum(String key, Class<E> enumClass, E defaultValue) {
        return new CnfgKey<>(key, enumClass, defaultValue);
    }

    /**
     * Creates a List key.
     */
    @SuppressWarnings("unchecked")
    public static <T> CnfgKey<java.util.List<T>> ofList(String key, java.util.List<T> defaultValue) {
        // List.class cannot be written as Class<List<T>>, so the cast goes through Class<?>.
        // type() therefore reports only List and carries no element type.
        return new CnfgKey<>(key, (Class<java.util.List<T>>) (Class<?>) java.util.List.class, defaultValue);
    }

    /**
     * Creates a Map key.
     */
    @SuppressWarnings("unchecked")
    public static <V> CnfgKey<java.util.Map<String, V>> ofMap(String key, java.util.Map<String, V> defaultValue) {
        return new CnfgKey<>(key, (Class<java.util.Map<String, V>>) (Class<?>) java.util.Map.class, defaultValue);
    }

    /**
     * Creates a Set key.
     */
    @SuppressWarnings("unchecked")
    public static <T> CnfgKey<java.util.Set<T>> ofSet(String key, java.util.Set<T> defaultValue) {
        return new CnfgKey<>(key, (Class<java.util.Set<T>>) (Class<?>) java.util.Set.class, defaultValue);
    }

    /**
     * Creates a String array key.
     */
    public static CnfgKey<String[]> ofStringArray(String key, String[] defaultValue) {
        return new CnfgKey<>(key, String[].class, defaultValue);
    }

    /**
     * Creates an Integer array key.
     */
    public static CnfgKey<Integer[]> ofIntegerArray(String key, Integer[] defaultValue) {
        return new CnfgKey<>(key, Integer[].class, defaultValue);
    }

    /**
     * Creates a primitive int array key.
     */
    public static CnfgKey<int[]> ofPrimitiveIntArray(String key, int[] defaultValue) {
        return new CnfgKey<>(key, int[].class, defaultValue);
    }

    /**
     * Creates a primitive double array key.
     */
    public static CnfgKey<double[]> ofPrimitiveDoubleArray(String key, double[] defaultValue) {
        return new CnfgKey<>(key, double[].class, defaultValue);
    }

    @Override
    public String toString() {
        // A key "volume" of Integer with bounds 0..10 prints as "CnfgKey{volume : Integer
        // [0..10]}". A key with only a max prints as "[..10]".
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
