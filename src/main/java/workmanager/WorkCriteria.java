package workmanager;

/**
 * Which enqueued work a request selects (e.g. ByTag).
 */
public abstract class WorkCriteria {
}
