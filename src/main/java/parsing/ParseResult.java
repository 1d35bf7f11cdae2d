package parsing;

/** A parsed node (null when nothing was parsed) and its id. */
public interface ParseResult {
    Object node();

    Object id();
}
