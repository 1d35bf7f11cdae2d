package app.operation;

/** A unit of work queued on a connection's operation queue; its toString is logged. */
public interface Operation {
}
