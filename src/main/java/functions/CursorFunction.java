package functions;

/** Reads a result from a cursor (input is an android.database.Cursor). */
public interface CursorFunction {
    Object apply(Object input);
}
