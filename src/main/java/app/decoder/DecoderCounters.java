package app.decoder;

/**
 * A decoder's counters; callers synchronize on it before reading them.
 */
public final class DecoderCounters {
}
