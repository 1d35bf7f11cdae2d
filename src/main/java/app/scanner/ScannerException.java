package app.scanner;

/**
 * Checked exception with no message or fields; its type alone carries the meaning.
 */
public final class ScannerException extends Exception {}
