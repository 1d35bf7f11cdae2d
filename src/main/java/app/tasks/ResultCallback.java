package app.tasks;

/** Receives the outcome of a PlayerHandle (CallbackTask kind 0). */
public interface ResultCallback {
    void onSuccess(Object value);

    void onFailure(Throwable t);
}
