package app.registry;

/** The client part of a log event. */
public class ClientInfo {
}
