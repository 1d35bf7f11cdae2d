package emitters;

/** Emits items to its observer (TaskRunnable kind 21). */
public class EmitTask {
    public final ItemObserver observer;

    public EmitTask(ItemObserver observer) {
        this.observer = observer;
    }
}
