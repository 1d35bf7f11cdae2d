package app.core;

/** The app's value future (app.tasks.TrustedValueFuture) as TaskRunnable kind 0 reads it. */
public class ResultFuture extends app.tasks.TrustedValueFuture implements ObservableFuture {
}
