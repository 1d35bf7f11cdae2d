package worker;

/**
 * A worker that is started, given messages, and stopped.
 */
public interface Lifecycle {
    void start();

    void stop();

    void post(Message message);
}
