package worker;

/**
 * Work handed to a worker.
 */
public class Message {
    public final Runnable task;

    public Message(Runnable task) {
        this.task = task;
    }
}
