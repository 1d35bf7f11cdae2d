/*
 * Declares the app's Application subclass, which adds nothing to the platform base class.
 */
package com.ralrolia.record;

import android.app.Application;

public final class RalroLiaApplication extends Application{
}
