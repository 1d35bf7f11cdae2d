// Stand-in for the reactive library's trampoline task (obfuscated package v4): a runnable queued by time.
package v4;

public class TimedTask implements Comparable<TimedTask> {
    public final Runnable run;
    public final long execTime;
    public volatile boolean disposed;

    public TimedTask(Runnable run, long execTime) {
        this.run = run;
        this.execTime = execTime;
    }

    @Override
    public int compareTo(TimedTask other) {
        return Long.compare(execTime, other.execTime);
    }
}
