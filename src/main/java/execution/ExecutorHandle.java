package execution;

import persistence.CriticalSection;

/** Runs a section inside one store transaction. */
public interface ExecutorHandle {
    Object execute(CriticalSection section);
}
