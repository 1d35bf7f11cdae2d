package app.tasks;

/** An asynchronous transform: the next future for the input value. */
public interface PeriodData {
    PlayerHandle apply(Object input) throws Exception;
}
