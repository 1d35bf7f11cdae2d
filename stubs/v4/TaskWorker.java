// Stand-in for the reactive library's trampoline worker (obfuscated package v4): queued tasks run in
// time order, disposed ones are skipped.
package v4;

import java.util.concurrent.PriorityBlockingQueue;

public class TaskWorker {
    public final PriorityBlockingQueue<TimedTask> tasks = new PriorityBlockingQueue<>();

    public TimedTask schedule(Runnable run, long execTime) {
        TimedTask task = new TimedTask(run, execTime);
        tasks.add(task);
        return task;
    }

    public void drain() {
        TimedTask task;
        while ((task = tasks.poll()) != null) {
            if (!task.disposed) {
                task.run.run();
            }
        }
    }
}
