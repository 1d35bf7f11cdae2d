package model;

/** Gives the player's current timeline. */
public interface ModelStore {
    Object models();
}
