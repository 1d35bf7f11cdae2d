/*
 * Unchecked exception that carries only a message, with no cause.
 */
package componentgraph;

public class DependencyCycleException extends RuntimeException {
    public DependencyCycleException(String message) {
        super(message);
    }
}
