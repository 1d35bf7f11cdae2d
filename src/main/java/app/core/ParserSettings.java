package app.core;

/**
 * Log settings under construction: JSON or binary output, and a flag.
 */
public class ParserSettings {
    public boolean isJson;
    public Boolean flag;
}
