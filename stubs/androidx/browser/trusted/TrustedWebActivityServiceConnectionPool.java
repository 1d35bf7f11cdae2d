// Stand-in for androidx.browser's TrustedWebActivityServiceConnectionPool: its cache of connections by scope.
package androidx.browser.trusted;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class TrustedWebActivityServiceConnectionPool {
    public final Map<Uri, Object> connections = new HashMap<>();

    // Forgets the connection cached for the scope.
    public static void a(TrustedWebActivityServiceConnectionPool pool, Uri scope) {
        pool.connections.remove(scope);
    }
}
