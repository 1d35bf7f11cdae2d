package persistence;

/** Work that runs inside one store transaction. */
public interface CriticalSection {
    Object execute();
}
