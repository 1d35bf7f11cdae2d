package billing;

/** Holds the purchases listener that billing updates go to (null = none set). */
public class BroadcastManager {
    public Object listener;
}
