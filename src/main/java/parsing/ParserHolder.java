package parsing;

/** Holds the source whose parser state (b_2) a parse updates. */
public class ParserHolder {
    public static final class Source {
        public Object b_2;
    }

    public final Source source = new Source();
}
