package app.recorder;

import android.os.Binder;

/**
 * Adds no members to Binder; clients get only the base Binder from it.
 */
public final class LocalBinder extends Binder {}
