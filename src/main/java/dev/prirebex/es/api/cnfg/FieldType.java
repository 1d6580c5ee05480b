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
    SHORT,
    BOOLEAN,
    /**
     * LIST and MAP have no parsing case in FieldDefinition. validateAndCorrect returns their
     * default for a value that is no List or Map.
     */
    LIST,
    MAP
}
