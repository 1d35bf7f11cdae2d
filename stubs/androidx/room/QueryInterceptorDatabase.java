// Stand-in for Room's QueryInterceptorDatabase: reports each query and its arguments to the query callback.
package androidx.room;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QueryInterceptorDatabase {
    public interface QueryCallback {
        void onQuery(String sql, List<Object> args);
    }

    /**
     * The callback is called directly here, while Room runs it on its given executor.
     */
    public final QueryCallback queryCallback;

    public QueryInterceptorDatabase(QueryCallback queryCallback) {
        this.queryCallback = queryCallback;
    }

    public static void D(QueryInterceptorDatabase db, String sql, Object[] args) {
        db.queryCallback.onQuery(sql, Arrays.asList(args));
    }

    public static void a(QueryInterceptorDatabase db, String sql, ArrayList<Object> args) {
        db.queryCallback.onQuery(sql, args);
    }
}
