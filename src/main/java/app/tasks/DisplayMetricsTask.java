/*
 * Runs one of several fixed jobs chosen by mode. Modes 0 to 2 do nothing, and mode 3 tidies the
 * shared scheduler pools. Any other mode copies the system display's horizontal density into each
 * DisplayMetrics it can reach: the app context's resources and, by reflection, each DisplayMetrics
 * field on the system Resources object. The reflected fields are found once and kept in
 * EntryListHolder.entries for later runs.
 */
package app.tasks;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.core.EntryListHolder;
import app.core.ContextProvider;

public final class DisplayMetricsTask implements Runnable {
    public final int mode;

    public DisplayMetricsTask(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
                // Iterates over a copy of the keys, so shut-down pools can be removed from the map
                // during the loop; live pools are purged of cancelled tasks.
                for (ScheduledThreadPoolExecutor executor :
                        new ArrayList<>(v4.SchedulerPools.pools.keySet())) {
                    if (executor.isShutdown()) {
                        v4.SchedulerPools.pools.remove(executor);
                    } else {
                        executor.purge();
                    }
                }
                break;
            default:
                Resources system = Resources.getSystem();
                float xdpi = Resources.getSystem().getDisplayMetrics().xdpi;
                system.getDisplayMetrics().xdpi = xdpi;
                ContextProvider.getContext().getResources().getDisplayMetrics().xdpi = xdpi;
                ArrayList cached = EntryListHolder.entries;
                if (cached == null) {
                    // The list is installed before the scan, so a scan that finds no fields is
                    // still not repeated.
                    EntryListHolder.entries = new ArrayList();
                    Class type = system.getClass();
                    Field[] declaredFields = type.getDeclaredFields();
                    // Walks from the runtime class of the system Resources up through each
                    // superclass and stops after Object, whose superclass is null.
                    while (declaredFields != null && declaredFields.length > 0) {
                        int length = declaredFields.length;
                        for (int i = 0; i < length; i++) {
                            Field field = declaredFields[i];
                            // Fields typed as a supertype of DisplayMetrics, such as Object, also
                            // match. A value that is not a DisplayMetrics fails the cast inside
                            // the try, leaves metrics null and is not cached.
                            if (field.getType().isAssignableFrom(DisplayMetrics.class)) {
                                field.setAccessible(true);
                                DisplayMetrics metrics = null;
                                try {
                                    metrics = (DisplayMetrics) field.get(system);
                                } catch (Exception ignored) {
                                }
                                if (metrics != null) {
                                    EntryListHolder.entries.add(field);
                                    metrics.xdpi = xdpi;
                                }
                            }
                        }
                        type = type.getSuperclass();
                        if (type == null) {
                            return;
                        }
                        declaredFields = type.getDeclaredFields();
                    }
                    return;
                }
                // Later runs only reread the cached fields and set xdpi; a failing read is printed
                // and the remaining fields are still updated.
                Iterator<Field> iterator = cached.iterator();
                while (iterator.hasNext()) {
                    try {
                        DisplayMetrics metrics = (DisplayMetrics) iterator.next().get(system);
                        if (metrics != null) {
                            metrics.xdpi = xdpi;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;
        }
    }

    @Override
    public String toString() {
        switch (mode) {
            case 2:
                return "EmptyRunnable";
            default:
                return super.toString();
        }
    }
}
