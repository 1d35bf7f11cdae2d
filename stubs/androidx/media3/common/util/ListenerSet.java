// Stand-in for media3's ListenerSet: only its event interface is used.
package androidx.media3.common.util;

public class ListenerSet {
    public interface Event<T> {
        void invoke(T listener);
    }
}
