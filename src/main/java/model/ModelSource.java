package model;

/** The player whose periods are tracked. */
public interface ModelSource {
}
