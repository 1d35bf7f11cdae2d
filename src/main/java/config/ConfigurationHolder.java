package config;

/**
 * Holds the scan settings (an h3.o_2).
 */
public class ConfigurationHolder {
    public Object settings;
}
