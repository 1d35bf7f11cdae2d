package timing;

/**
 * A delay in milliseconds and the schedulers (an h3.o_2) to run it on.
 */
public class TimingSettings {
    public Object schedulers;
    public long millis;
}
