package audioplayer;

import player.MessageVisitor;

/**
 * Listener a waveform player registers on its ModelStore.
 */
public interface PlayerEventListener extends MessageVisitor {
}
