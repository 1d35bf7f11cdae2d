/*
 * Empty abstract class with no members; it cannot be instantiated directly.
 */
package app.registry;

public abstract class AbstractMarkerE {

}
