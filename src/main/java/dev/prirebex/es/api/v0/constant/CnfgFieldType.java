package dev.prirebex.es.api.v0.constant;

/**
 * Represents the available data types for config fields.
 */
public enum CnfgFieldType {

    /**
     * Represents human-readable text.
     */
    STRING,

    /**
     * Represents a 32-bit integer.
     */
    INTEGER,

    /**
     * Represents a 64-bit integer.
     */
    LONG,

    /**
     * Represents a 64-bit double-precision IEEE 754 floating point number.
     */
    DOUBLE,

    /**
     * Represents a 32-bit floating point number.
     */
    FLOAT,

    /**
     * Represents a byte containing 8 bits.
     */
    BYTE,

    /**
     * Represents a short with a range of -32768 to 32767.
     */
    SHORT,

    /**
     * Represents a logical boolean data type with the value of either true or false.
     */
    BOOLEAN,

    /**
     * Represents a list of items, such as a list of integers, strings, etc.
     */
    LIST,

    /**
     * Represents a collection of entries organized using a key/value pair system. It is not limited
     * to a specific data type in the pair.
     */
    MAP,

    /**
     * Represents an enumerated value, matched by name against the constants of the default value's
     * enum class.
     */
    ENUM

}
