package tasks;

public class TaskExecutors {
    public static final DirectExecutor DIRECT = new DirectExecutor();
    // Runs each command on the main looper.
    public static final java.util.concurrent.Executor MAIN_THREAD =
            command -> new android.os.Handler(android.os.Looper.getMainLooper()).post(command);
}
