/*
 * Contract for handling a value together with a caller-supplied context object.
 */
package handlers;

public interface RegistryHandler {
    void handle(Object value, Object context);
}
