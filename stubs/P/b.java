// Stand-in for the data-transport library's uploader bundle (obfuscated name): holds its five collaborators.
package P;

import java.util.concurrent.Executor;

public final class b {
    public final Executor a;
    public final L.f b;
    public final Q.d_2 c;
    public final R.d_2 d;
    public final S.c_2 e;

    public b(Executor executor, L.f registry, Q.d_2 scheduler, R.d_2 store, S.c_2 guard) {
        this.a = executor;
        this.b = registry;
        this.c = scheduler;
        this.d = store;
        this.e = guard;
    }
}
