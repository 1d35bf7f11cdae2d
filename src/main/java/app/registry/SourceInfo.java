package app.registry;

/** The source part of a log event. */
public class SourceInfo {
}
