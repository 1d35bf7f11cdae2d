// Stand-in for androidx.work's BackoffPolicy (WorkManager is not on Maven Central).
package androidx.work;

public enum BackoffPolicy {
    EXPONENTIAL,
    LINEAR
}
