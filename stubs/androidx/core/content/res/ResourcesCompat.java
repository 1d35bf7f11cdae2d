// Stand-in for androidx.core's ResourcesCompat: the font-loading callback.
package androidx.core.content.res;

import android.graphics.Typeface;

public class ResourcesCompat {
    /**
     * This class lacks androidx's onFontRetrievalFailed callback.
     */
    public abstract static class FontCallback {
        public abstract void onFontRetrieved(Typeface typeface);

        public static void a(FontCallback callback, Typeface typeface) {
            callback.onFontRetrieved(typeface);
        }
    }
}
