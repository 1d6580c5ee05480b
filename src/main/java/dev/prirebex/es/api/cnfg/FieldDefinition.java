/*
 * Describes one schema field, with its FieldType, a default and optional numeric bounds, and turns
 * any incoming value into one of that type. validateAndCorrect is the only public method that uses
 * the private helpers: a value of the exact expected class is kept (numbers clamped), null gets
 * the default, and anything else goes through a per-type parser and then applyNumericConstraints.
 * The parsers read Strings by their leading numeric part via extractNumericPrefix and convert
 * other Numbers with the standard Number methods. Whenever parsing fails or throws, the default is
 * returned instead of an error.
 */
package dev.prirebex.es.api.cnfg;

/**
 * Defines a field with its type and default value
 */
public class FieldDefinition {
    private final FieldType type;
    private final Object defaultValue;
    /**
     * Inclusive bounds, with null leaving that side open. Only numeric field types use them; they
     * may be any Number type and are converted to the field type when applied.
     */
    private final Number minValue;
    private final Number maxValue;

    public FieldDefinition(FieldType type, Object defaultValue) {
        this.type = type;
        this.defaultValue = defaultValue;
        this.minValue = null;
        this.maxValue = null;
    }

    public FieldDefinition(FieldType type, Object defaultValue, Number minValue, Number maxValue) {
        this.type = type;
        this.defaultValue = defaultValue;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public FieldType getType() {
        return type;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public Number getMinValue() {
        return minValue;
    }

    public Number getMaxValue() {
        return maxValue;
    }

    /**
     * True if either bound is set; validateAndCorrect uses it to decide whether an already-valid
     * Number is clamped.
     */
    public boolean hasConstraints() {
        return minValue != null || maxValue != null;
    }

    /**
     * Validate and correct a value - ALWAYS returns a valid value, never crashes
     * Even if value is garbage, returns the default value
     */
    public Object validateAndCorrect(Object value) {
        // If already correct type, clamp numbers to range and return
        if (isValidType(value)) {
            // Only exact matches land here, e.g. an Integer for an INTEGER field; an Integer for a
            // LONG field fails isValidType and is converted by parseLong below.
            if (hasConstraints() && value instanceof Number) {
                return applyNumericConstraints((Number) value);
            }
            return value;
        }

        // Try to intelligently parse/convert
        if (value == null) {
            // Reached for null because isValidType rejects it; no parsing is attempted.
            return defaultValue;
        }

        try {
            switch (type) {
                case STRING:
                    // Any non-null value becomes text, e.g. Integer 5 becomes "5", so a STRING
                    // field never falls back to the default here.
                    return String.valueOf(value);

                case INTEGER:
                    // The parsed number is clamped after parsing: with bounds 1..10, "42abc"
                    // parses to 42 and becomes 10.
                    Integer intVal = parseInteger(value);
                    if (intVal == null) return defaultValue;
                    return applyNumericConstraints(intVal);

                case LONG:
                    Long longVal = parseLong(value);
                    if (longVal == null) return defaultValue;
                    return applyNumericConstraints(longVal);

                case DOUBLE:
                    Double doubleVal = parseDouble(value);
                    if (doubleVal == null) return defaultValue;
                    return applyNumericConstraints(doubleVal);

                case FLOAT:
                    Float floatVal = parseFloat(value);
                    if (floatVal == null) return defaultValue;
                    return applyNumericConstraints(floatVal);

                case BYTE:
                    Byte byteVal = parseByte(value);
                    if (byteVal == null) return defaultValue;
                    return applyNumericConstraints(byteVal);

                case BOOLEAN:
                    // Booleans never fall back to the default: any String other than "true" in any
                    // letter case, and any non-String, gives false.
                    return parseBoolean(value);

                case SHORT:
                    // SHORT parses as int and rejects out-of-range results: "40000" gives 40000,
                    // whose short cast is -25536, so the two differ and the default is returned.
                    Integer shortVal = parseInteger(value);
                    if (shortVal == null || shortVal != shortVal.shortValue()) return defaultValue;
                    return applyNumericConstraints(shortVal.shortValue());

                // LIST and MAP fall here when the value is no List or Map.
                default:
                    return defaultValue;
            }
        } catch (Exception e) {
            // Even on exception, return default - NEVER crash
            return defaultValue;
        }
    }

    /**
     * Matches exact boxed classes only, with no widening between numeric types; LIST and MAP
     * accept any implementation of the interface.
     */
    private boolean isValidType(Object value) {
        if (value == null) return false;

        switch (type) {
            case STRING: return value instanceof String;
            case INTEGER: return value instanceof Integer;
            case LONG: return value instanceof Long;
            case DOUBLE: return value instanceof Double;
            case FLOAT: return value instanceof Float;
            case BYTE: return value instanceof Byte;
            case BOOLEAN: return value instanceof Boolean;
            case SHORT: return value instanceof Short;
            case LIST: return value instanceof java.util.List;
            case MAP: return value instanceof java.util.Map;
            default: return false;
        }
    }

    /**
     * Comparisons use doubles, so bounds and value may be different Number types. An out-of-range
     * value is replaced by the bound itself, converted to the field type: a LONG field with
     * Integer bounds 0..100 turns 250L into 100L.
     */
    private Object applyNumericConstraints(Number value) {
        double doubleVal = value.doubleValue();

        // Apply min constraint
        if (minValue != null && doubleVal < minValue.doubleValue()) {
            return convertToFieldType(minValue);
        }

        // Apply max constraint
        if (maxValue != null && doubleVal > maxValue.doubleValue()) {
            return convertToFieldType(maxValue);
        }

        return convertToFieldType(value);
    }

    /**
     * Already-matching instances are returned as they are; others are converted with Number's
     * intValue, longValue and similar methods. Non-numeric field types pass the value through.
     */
    private Object convertToFieldType(Number value) {
        switch (type) {
            case INTEGER: return (value instanceof Integer) ? value : value.intValue();
            case LONG: return (value instanceof Long) ? value : value.longValue();
            case DOUBLE: return (value instanceof Double) ? value : value.doubleValue();
            case FLOAT: return (value instanceof Float) ? value : value.floatValue();
            case BYTE: return (value instanceof Byte) ? value : value.byteValue();
            case SHORT: return (value instanceof Short) ? value : value.shortValue();
            default: return value;
        }
    }

    // ===== PARSING METHODS =====

    private Integer parseInteger(Object value) {
        // String is checked before the generic Number case because a String needs prefix
        // extraction. A decimal string such as "3.7" keeps its point in the prefix, fails parseInt
        // and yields null, while a Double 3.7 truncates to 3.
        if (value instanceof Integer) return (Integer) value;
        if (value instanceof String) {
            String str = (String) value;
            str = extractNumericPrefix(str);
            if (str.isEmpty()) return null;
            try {
                return Integer.parseInt(str);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (value instanceof Number) return ((Number) value).intValue();
        return null;
    }

    private Long parseLong(Object value) {
        if (value instanceof Long) return (Long) value;
        if (value instanceof String) {
            String str = (String) value;
            str = extractNumericPrefix(str);
            if (str.isEmpty()) return null;
            try {
                return Long.parseLong(str);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (value instanceof Number) return ((Number) value).longValue();
        return null;
    }

    /**
     * Accepts trailing text after the number: "2.5kg" becomes 2.5, while a String that does not
     * begin with a digit, point or minus yields null.
     */
    private Double parseDouble(Object value) {
        if (value instanceof Double) return (Double) value;
        if (value instanceof String) {
            String str = (String) value;
            str = extractNumericPrefix(str);
            if (str.isEmpty()) return null;
            try {
                return Double.parseDouble(str);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (value instanceof Number) return ((Number) value).doubleValue();
        return null;
    }

    private Float parseFloat(Object value) {
        if (value instanceof Float) return (Float) value;
        if (value instanceof String) {
            String str = (String) value;
            str = extractNumericPrefix(str);
            if (str.isEmpty()) return null;
            try {
                return Float.parseFloat(str);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (value instanceof Number) return ((Number) value).floatValue();
        return null;
    }

    private Byte parseByte(Object value) {
        if (value instanceof Byte) return (Byte) value;
        if (value instanceof String) {
            String str = (String) value;
            str = extractNumericPrefix(str);
            if (str.isEmpty()) return null;
            try {
                return Byte.parseByte(str);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (value instanceof Number) return ((Number) value).byteValue();
        return null;
    }

    private Boolean parseBoolean(Object value) {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof String) {
            // Trimmed and lower-cased first, so " TRUE " counts as true.
            String str = ((String) value).toLowerCase().trim();
            return "true".equals(str);
        }
        return false;
    }

    /**
     * Extract numeric prefix from a string (everything up to first non-numeric char)
     */
    private String extractNumericPrefix(String str) {
        // Keeps digits, at most one '.', and a '-' only as the first character, stopping at
        // anything else: "-12.5.3x" gives "-12.5", "1-2" gives "1", and " 5" gives "" because the
        // leading space stops it. An empty result makes the parsers return null.
        if (str == null || str.isEmpty()) return "";

        StringBuilder numPart = new StringBuilder();
        boolean hasDecimal = false;

        for (char c : str.toCharArray()) {
            if (Character.isDigit(c)) {
                numPart.append(c);
            } else if (c == '.' && !hasDecimal) {
                numPart.append(c);
                hasDecimal = true;
            } else if (c == '-' && numPart.isEmpty()) {
                numPart.append(c);
            } else {
                // Stop at first non-numeric character
                break;
            }
        }

        return numPart.toString();
    }
}
