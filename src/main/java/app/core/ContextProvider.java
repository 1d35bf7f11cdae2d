/*
 * Lazily gets the application context by calling ActivityThread.currentApplication through
 * reflection, then caches it in a static field so later calls skip the reflection.
 */
package app.core;

import android.content.Context;

/** The application context, taken from the running ActivityThread. */
public class ContextProvider {
    private static Context context;

    /**
     * Synchronized so that concurrent first calls resolve the context only once. Any reflection
     * failure becomes an IllegalStateException.
     */
    public static synchronized Context getContext() {
        if (context == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                context = ((Context) app).getApplicationContext();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No application context", e);
            }
        }
        return context;
    }
}
