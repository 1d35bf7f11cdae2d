package model;

/** A timeline period scratch object. */
public class ProviderConfig {
}
