package reactive;

/** Subscribes an observer to its source (posted to a scheduler). */
public class SourceSubscriber {
    public final Source source;

    public SourceSubscriber(Source source) {
        this.source = source;
    }

    public interface Source {
        void subscribe(InnerObserver observer);
    }
}
