/*
 * Supplies two encoders and installs them into a Template or WriteOptions. SessionView values are
 * written as their fields value, and everything else goes through a fallback that reflects over
 * public fields. init creates the static instance once, and configure changes the target's encoder
 * map and fallback in place.
 */
package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;

import output.Encoder;
import output.WriteOptions;

/**
 * The log encoders: a SessionView is written as its fields, any other object as its public fields
 * by name.
 */
public final class LogRegistry {
    public static LogRegistry instance;

    /**
     * The cast is unchecked, so this encoder is registered only under SessionView.class.
     */
    private static final Encoder VIEW = value -> ((SessionView) value).fields;
    /**
     * Classes whose names start with android. or java. are written with toString instead of
     * reflection; for example, an Integer 5 becomes "5".
     */
    private static final Encoder FIELDS = value -> value.getClass().getName().startsWith("android.")
            || value.getClass().getName().startsWith("java.") ? value.toString() : fieldsOf(value);

    /**
     * Synchronized so that racing callers end up sharing one instance.
     */
    public static synchronized void init() {
        if (instance == null) {
            instance = new LogRegistry();
        }
    }

    // The public instance fields of an object, sorted by name.
    static Map<String, Object> fieldsOf(Object value) {
        Map<String, Object> fields = new LinkedHashMap<>();
        Field[] all = value.getClass().getFields();
        Arrays.sort(all, Comparator.comparing(Field::getName));
        for (Field field : all) {
            if (!Modifier.isStatic(field.getModifiers())) {
                try {
                    fields.put(field.getName(), field.get(value));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return fields;
    }

    public void configure(Template template) {
        template.encoders.put(SessionView.class, VIEW);
        template.fallbackEncoder = FIELDS;
    }

    public void configure(WriteOptions options) {
        options.encoders.put(SessionView.class, VIEW);
        options.fallbackEncoder = FIELDS;
    }
}
