package app.core;

/** Which barcode module produced a usage event. */
public enum ModuleType {
    TYPE_THICK,
    TYPE_THIN
}
