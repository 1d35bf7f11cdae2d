package futures;

/** Marks a future that can report its failure without a call to get(). */
public abstract class FailureCarrier {
}
