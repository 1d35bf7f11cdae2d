// Stand-in for the Play Billing client (no billing service here): every operation ends in a failure; nothing is bought.
package billing;

/** Holds the purchases listener that billing updates go to (null = none set). */
public class BroadcastManager {
    public Object listener;
}
