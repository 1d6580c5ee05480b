package dev.prirebex.es.api.v0.config.cnfg;

import dev.prirebex.es.ES;
import dev.prirebex.es.api.v0.constant.CnfgFieldType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Describes an individual config key, including its expected type, default value, and optional
 * numeric range constraints.
 */
public class FieldDefinition {

    private final CnfgFieldType type;
    private final Object defaultValue;
    private final Number minValue;
    private final Number maxValue;

    /**
     * Creates a field definition with no numeric range constraints, only a type and default value.
     * @param type            The expected type of this field.
     * @param defaultValue    The default value this field will be initialized and restored with.
     */
    public FieldDefinition(CnfgFieldType type, Object defaultValue) {
        this.type = type;
        // When validation fails this object is returned as it is, so it should already be the
        // boxed type the field type yields: Integer for INTEGER, Float for FLOAT, an enum constant
        // for ENUM, and so on.
        this.defaultValue = defaultValue;
        this.minValue = null;
        this.maxValue = null;
    }

    /**
     * Creates a field definition with a numeric range. Either bound may be left {@code null}.
     * @param type            The expected type of this field.
     * @param defaultValue    The default value this field will be initialized and restored with.
     * @param minValue        The minimum allowed value, or {@code null} for no lower bound.
     * @param maxValue        The maximum allowed value, or {@code null} for no upper bound.
     */
    public FieldDefinition(CnfgFieldType type, Object defaultValue, Number minValue, Number maxValue) {
        this.type = type;
        this.defaultValue = defaultValue;
        // The bounds are stored here but never consulted by validateAndCorrect; they only surface
        // through the getters and hasConstraints.
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    /**
     * Gets the expected type of this field.
     * @return The {@link CnfgFieldType} this field is declared as.
     */
    public CnfgFieldType getType() {
        return this.type;
    }

    /**
     * Gets the default value this field will be initialized and restored with when it is missing
     * or invalid.
     * @return The default value for this field.
     */
    public Object getDefaultValue() {
        return this.defaultValue;
    }

    /**
     * Gets the minimum allowed value for this field, if any.
     * @return The minimum value, or {@code null} if no lower bound is set.
     */
    public Number getMinValue() {
        return this.minValue;
    }

    /**
     * Gets the maximum allowed value for this field, if any.
     * @return The maximum value, or {@code null} if no upper bound is set.
     */
    public Number getMaxValue() {
        return this.maxValue;
    }

    /**
     * Determines whether this field has any numeric range constraints declared.
     * @return {@code true} if this field has a minimum and/or maximum value.
     */
    public boolean hasConstraints() {
        // One bound is enough: a field with only a minimum still counts as constrained.
        return this.minValue != null || this.maxValue != null;
    }

    /**
     * Validates a given value against this field's declared type, correcting it if possible. If the
     * value is {@code null}, the default value is returned. If it cannot be meaningfully corrected,
     * the default value is returned and a warning is logged. Values are leniently parsed from
     * Strings where possible; whole numbers outside the range of their declared type are rejected.
     * @param value    The value to validate and correct.
     * @param keyName  The name of the key the value belongs to, used purely for warning messages.
     * @return The corrected value. May be the same object passed in, a coerced copy, or the
     *         default value.
     */
    public Object validateAndCorrect(Object value, String keyName) {
        // A null value is replaced silently, unlike every other fallback to the default, which
        // logs a warning.
        if (value == null) {
            return this.defaultValue;
        }
        // Each numeric branch follows one pattern: a null helper result means unparseable or
        // outside the Java type's range and restores the default with a warning, while a
        // mismatched result is kept but logged.
        switch (this.type) {

            case STRING -> {
                return this.correctString(value, keyName);
            }
            case INTEGER -> {
                Corrected result = this.correctInteger(value);
                if (result == null) {
                    this.warnUnparseable(keyName, value, "an integer");
                    return this.defaultValue;
                }
                if (result.mismatched) {
                    this.warnCoerced(keyName, value, "an integer", result.value);
                }
                return result.value;
            }
            case LONG -> {
                Corrected result = this.correctLong(value);
                if (result == null) {
                    this.warnUnparseable(keyName, value, "a long");
                    return this.defaultValue;
                }
                if (result.mismatched) {
                    this.warnCoerced(keyName, value, "a long", result.value);
                }
                return result.value;
            }
            case DOUBLE -> {
                Corrected result = this.correctDouble(value);
                if (result == null) {
                    this.warnUnparseable(keyName, value, "a double");
                    return this.defaultValue;
                }
                if (result.mismatched) {
                    this.warnCoerced(keyName, value, "a double", result.value);
                }
                return result.value;
            }
            case FLOAT -> {
                Corrected result = this.correctFloat(value);
                if (result == null) {
                    this.warnUnparseable(keyName, value, "a float");
                    return this.defaultValue;
                }
                if (result.mismatched) {
                    this.warnCoerced(keyName, value, "a float", result.value);
                }
                return result.value;
            }
            case BYTE -> {
                Corrected result = this.correctByte(value);
                if (result == null) {
                    this.warnUnparseable(keyName, value, "a byte");
                    return this.defaultValue;
                }
                if (result.mismatched) {
                    this.warnCoerced(keyName, value, "a byte", result.value);
                }
                return result.value;
            }
            case SHORT -> {
                Corrected result = this.correctShort(value);
                if (result == null) {
                    this.warnUnparseable(keyName, value, "a short");
                    return this.defaultValue;
                }
                if (result.mismatched) {
                    this.warnCoerced(keyName, value, "a short", result.value);
                }
                return result.value;
            }
            case BOOLEAN -> {
                // Booleans are never coerced, so there is no mismatch warning; only a Boolean or a
                // "true"/"false" string passes.
                Boolean result = this.parseBoolean(value);
                if (result == null) {
                    this.warnUnparseable(keyName, value, "a boolean");
                    return this.defaultValue;
                }
                return result;
            }
            case LIST -> {
                /**
                 * Lists are validated categorically, not by type per element or by range, since
                 * {@link #getMinValue()} and {@link #getMaxValue()} are never enforced. Element
                 * order and content are preserved exactly as supplied.
                 */
                if (value instanceof List<?>) {
                    // The supplied list instance itself is returned, not a copy.
                    return value;
                }
                this.warnUnparseable(keyName, value, "a list");
                return this.defaultValue;
            }
            case MAP -> {
                /**
                 * Maps are validated categorically, not by key/value type or by range, since
                 * {@link #getMinValue()} and {@link #getMaxValue()} are never enforced. Nested
                 * values are preserved exactly as supplied, never recursively validated. An empty Set is also accepted and replaced with an empty Map.
                 */
                if (value instanceof Map<?, ?>) {
                    return value;
                }
                // Each accepted empty Set gets its own new LinkedHashMap, so no two callers share
                // the replacement.
                if (value instanceof java.util.Set<?> set && set.isEmpty()) {
                    return new LinkedHashMap<Object, Object>();
                }
                this.warnUnparseable(keyName, value, "a map");
                return this.defaultValue;
            }
            case ENUM -> {
                /**
                 * ENUM is validated by matching against the enum constants of the declared default
                 * value's enum class. Matching is case-insensitive; a correctly-cased match is used
                 * silently, an incorrectly-cased match is corrected with a warning, and an
                 * unrecognized value restores the default with a warning. If the declared default
                 * itself is not an enum constant, the default is restored with a warning.
                 */
                return this.correctEnum(value, keyName);
            }
            default -> {
                // Reached only if a constant is added to CnfgFieldType without a branch here;
                // every current constant has one.
                ES.LOGGER.warn("Cnfg key '{}' has an unhandled field type '{}', restoring default: {}",
                        keyName, this.type, this.defaultValue);
                return this.defaultValue;
            }
        }
    }

    /**
     * Numbers and Booleans become their String.valueOf text without a warning, e.g. 5 becomes "5"
     * and true becomes "true"; anything else, such as a List, restores the default.
     */
    private Object correctString(Object value, String keyName) {
        if (value instanceof String) {
            return value;
        }
        if (value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        this.warnUnparseable(keyName, value, "a string");
        return this.defaultValue;
    }

    private Object correctEnum(Object value, String keyName) {
        // Checked first because the default supplies the enum class to match against; without an
        // enum default there is nothing to look up.
        if (!(this.defaultValue instanceof Enum<?>)) {
            ES.LOGGER.warn("Cnfg key '{}' is declared as ENUM but has no enum default configured, restoring default: {}",
                    keyName, this.defaultValue);
            return this.defaultValue;
        }
        // Only a String name is matched; any other object, including an enum constant itself,
        // restores the default.
        if (!(value instanceof String raw)) {
            this.warnUnparseable(keyName, value, "an enum name");
            return this.defaultValue;
        }
        // getDeclaringClass rather than getClass: a constant with its own body is an anonymous
        // subclass, whose getEnumConstants returns null.
        Class<?> enumClass = ((Enum<?>) this.defaultValue).getDeclaringClass();
        // No trimming is done, so " RED" does not match RED. The first constant in declaration
        // order that matches ignoring case wins.
        for (Object constantObj : enumClass.getEnumConstants()) {
            Enum<?> constant = (Enum<?>) constantObj;
            if (constant.name().equalsIgnoreCase(raw)) {
                if (!constant.name().equals(raw)) {
                    ES.LOGGER.warn("Cnfg key '{}' has enum value '{}' with incorrect case, correcting to '{}'",
                            keyName, raw, constant.name());
                }
                return constant;
            }
        }
        ES.LOGGER.warn("Cnfg key '{}' has value '{}' which is not a valid option, restoring default: {}",
                keyName, raw, ((Enum<?>) this.defaultValue).name());
        return this.defaultValue;
    }

    private void warnUnparseable(String keyName, Object value, String expected) {
        ES.LOGGER.warn("Cnfg key '{}' has value '{}' which could not be parsed as {}, restoring default: {}",
                keyName, value, expected, this.defaultValue);
    }

    private void warnCoerced(String keyName, Object original, String expected, Object coercedValue) {
        ES.LOGGER.warn("Cnfg key '{}' has value '{}' which does not exactly match the declared type ({}), coerced to: {}",
                keyName, original, expected, coercedValue);
    }

    /**
     * value holds a boxed Long, Integer, Short, Byte, Double or Float, depending on which helper
     * built it.
     */
    private static final class Corrected {
        final Object value;
        /**
         * {@code true} if the original value did not exactly match the declared type;
         * {@link #validateAndCorrect(Object, String)} uses this to decide whether to warn about
         * the coercion.
         */
        final boolean mismatched;

        Corrected(Object value, boolean mismatched) {
            this.value = value;
            this.mismatched = mismatched;
        }
    }

    /**
     * Leniently parses a raw {@link Object} into a {@code long}, accepting {@link Number}s directly,
     * and {@link String}s by extracting a leading (optionally-negative, optionally-fractional)
     * numeric prefix, then validates the result against the inclusive bounds {@code minAllowed}
     * and {@code maxAllowed}. Any leftover non-numeric content after the numeric prefix is
     * silently discarded.
     * @param value         The raw value to parse.
     * @param minAllowed    The minimum allowed value for the exact target type.
     * @param maxAllowed    The maximum allowed value for the exact target type.
     * @return A {@link Corrected} wrapping the parsed {@code long}, or {@code null} if the
     *         value cannot be parsed or falls outside the required bounds.
     */
    private Corrected correctWholeNumber(Object value, long minAllowed, long maxAllowed) {
        long longValue;
        boolean mismatched = false;
        // Double and Float must be tested before the general Number case, since both are Numbers.
        // longValue truncates toward zero, so 3.9 becomes 3 and -3.9 becomes -3, and even 5.0 is
        // flagged as mismatched.
        if (value instanceof Double || value instanceof Float) {
            longValue = ((Number) value).longValue();
            mismatched = true;
        } else if (value instanceof Number n) {
            longValue = n.longValue();
        } else if (value instanceof String str) {
            // Leading whitespace is not skipped: "12abc" gives 12, but " 12" and "abc" give an
            // empty prefix and fail.
            String numPart = this.extractNumericPrefix(str);
            if (numPart.isEmpty()) {
                return null;
            }
            // e.g. "3.7" becomes 3 and "-2.9" becomes -2, since the cast truncates toward zero.
            if (numPart.contains(".")) {
                // A decimal value stored in a whole-number field: strip the fractional part
                // rather than treating this as a failed parse.
                try {
                    longValue = (long) Double.parseDouble(numPart);
                    mismatched = true;
                } catch (NumberFormatException e) {
                    return null;
                }
            } else {
                // A lone "-" or a value past the long range, such as "9223372036854775808", makes
                // parseLong throw and fails the parse.
                try {
                    longValue = Long.parseLong(numPart);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        } else {
            return null;
        }
        // These are the inclusive limits of the target Java type, not minValue and maxValue. For
        // BYTE, 127 passes and 128 fails rather than wrapping to -128.
        if (longValue < minAllowed || longValue > maxAllowed) {
            return null;
        }
        return new Corrected(longValue, mismatched);
    }

    private Corrected correctInteger(Object value) {
        Corrected result = this.correctWholeNumber(value, Integer.MIN_VALUE, Integer.MAX_VALUE);
        if (result == null) {
            return null;
        }
        // result.value is a boxed Long, so it is unboxed to long before narrowing; the range check
        // already done means the cast cannot wrap.
        return new Corrected((int) (long) result.value, result.mismatched);
    }

    private Corrected correctLong(Object value) {
        // With the full long range as bounds the range check always passes; null comes only from a
        // failed parse.
        return this.correctWholeNumber(value, Long.MIN_VALUE, Long.MAX_VALUE);
    }

    private Corrected correctByte(Object value) {
        Corrected result = this.correctWholeNumber(value, Byte.MIN_VALUE, Byte.MAX_VALUE);
        if (result == null) {
            return null;
        }
        return new Corrected((byte) (long) result.value, result.mismatched);
    }

    private Corrected correctShort(Object value) {
        Corrected result = this.correctWholeNumber(value, Short.MIN_VALUE, Short.MAX_VALUE);
        if (result == null) {
            return null;
        }
        return new Corrected((short) (long) result.value, result.mismatched);
    }

    /**
     * Leniently parses a raw {@link Object} into a {@code double}, accepting {@link Number}s directly,
     * and {@link String}s by extracting a leading (optionally-negative, optionally-fractional)
     * numeric prefix.
     * @param value The raw value to parse.
     * @return A {@link Corrected} wrapping the parsed {@code double}, or {@code null} if the value
     *         cannot be parsed at all.
     */
    private Corrected correctDouble(Object value) {
        double doubleValue;
        boolean mismatched;
        // The mismatch flag is the reverse of the whole-number case: floating types are exact
        // here, while an Integer or Long is converted and flagged. A Float widens to its exact
        // double, so 0.1f becomes 0.10000000149011612.
        if (value instanceof Double || value instanceof Float) {
            doubleValue = ((Number) value).doubleValue();
            mismatched = false;
        } else if (value instanceof Number n) {
            doubleValue = n.doubleValue();
            mismatched = true;
        } else if (value instanceof String str) {
            String numPart = this.extractNumericPrefix(str);
            if (numPart.isEmpty()) {
                return null;
            }
            // A prefix of just "-" or "." makes parseDouble throw, so it fails here.
            try {
                doubleValue = Double.parseDouble(numPart);
            } catch (NumberFormatException e) {
                return null;
            }
            // A string without a decimal point, such as "5", counts as a whole number given for a
            // double and is warned about; "5.0" is not.
            mismatched = !numPart.contains(".");
        } else {
            return null;
        }
        return new Corrected(doubleValue, mismatched);
    }

    private Corrected correctFloat(Object value) {
        Corrected result = this.correctDouble(value);
        if (result == null) {
            return null;
        }
        double doubleValue = (double) result.value;
        float narrowed = (float) doubleValue;
        // Rejects only a finite double that overflows float, e.g. 1e39 turning into Infinity. An
        // input that is already infinite stays infinite, and a tiny value such as 1e-50 rounds to
        // 0.0 without failing.
        if (Double.isFinite(doubleValue) && Float.isInfinite(narrowed)) {
            return null;
        }
        return new Corrected(narrowed, result.mismatched);
    }

    private Boolean parseBoolean(Object value) {
        if (value instanceof Boolean b) {
            return b;
        }
        if (value instanceof String str) {
            // Surrounding whitespace and case are ignored, but only "true" and "false" count;
            // "yes", "1" or the Number 1 fail.
            String trimmed = str.trim();
            if (trimmed.equalsIgnoreCase("true")) {
                return Boolean.TRUE;
            }
            if (trimmed.equalsIgnoreCase("false")) {
                return Boolean.FALSE;
            }
        }
        return null;
    }

    /**
     * Extracts the leading numeric portion of a {@link String}, such as an optional leading minus
     * sign followed by digits and at most one decimal point, stopping at the first character that
     * does not belong to the numeric sequence. Any other leftover characters are discarded.
     * @param str The string to extract a numeric prefix from.
     * @return The leading numeric portion, or an empty string if no numeric prefix exists.
     */
    private String extractNumericPrefix(String str) {
        // Callers treat the empty result as a failed parse.
        if (str == null || str.isEmpty()) {
            return "";
        }
        StringBuilder numPart = new StringBuilder();
        boolean hasDecimal = false;
        for (char c : str.toCharArray()) {
            if (Character.isDigit(c)) {
                numPart.append(c);
                continue;
            }
            // Only the first point is kept, so "1.5.2" yields "1.5".
            if (c == '.' && !hasDecimal) {
                numPart.append(c);
                hasDecimal = true;
                continue;
            }
            // A minus sign counts only as the very first character: "--5" yields "-" and "5-3"
            // yields "5".
            if (c == '-' && numPart.isEmpty()) {
                numPart.append(c);
                continue;
            }
            break;
        }
        return numPart.toString();
    }

}
