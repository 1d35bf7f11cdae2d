package schedulers;

/** Where queued BLE operations run. */
public interface CallbackScheduler extends app.scheduling.TaskScheduler {
}
