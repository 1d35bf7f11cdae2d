package persistence;

/** The store's clock, in ms. */
public interface StoreClock {
    long time();
}
