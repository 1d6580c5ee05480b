package dev.prirebex.es.api.cnfg;

/**
 * Supported field types
 */
public enum FieldType {
    STRING,
    INTEGER,
    LONG,
    DOUBLE,
    FLOAT,
    BYTE,
    /**
     * SHORT, LIST and MAP have no parsing case in FieldDefinition. validateAndCorrect returns
     * their default.
     */
    SHORT,
    BOOLEAN,
    LIST,
    MAP
}
