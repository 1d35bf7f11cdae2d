/*
 * Policy a Binding carries; DEFAULT is the only value.
 */
package app.registry;

public enum RegistrationPolicy {
    DEFAULT
}
