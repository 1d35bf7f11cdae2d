/*
 * Callback invoked when a task or its continuation is canceled.
 */
package tasks;

public interface CancelCallback {
    void onCanceled();
}
