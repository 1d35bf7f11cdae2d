package reactive;

/** Delivers an error downstream on a worker, then disposes of the worker. */
public class ErrorRelay {
    public final InnerObserver downstream;
    public final Disposable worker;

    public ErrorRelay(InnerObserver downstream, Disposable worker) {
        this.downstream = downstream;
        this.worker = worker;
    }

    public interface Disposable {
        void dispose();
    }
}
