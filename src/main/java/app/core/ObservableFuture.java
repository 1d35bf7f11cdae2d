package app.core;

/** A future whose completion can be checked without blocking. */
public interface ObservableFuture extends java.util.concurrent.Future<Object> {
}
