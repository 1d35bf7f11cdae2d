package reactive;

/** Observer subscribed to an inner source. */
public interface InnerObserver {
    void onNext(Object item);

    void onError(Throwable t);

    void onComplete();
}
