package player;

/**
 * A listener of player events, kept in ModelStore.listenerSet.
 */
public interface MessageVisitor {
}
