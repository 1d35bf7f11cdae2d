package disposal;

public final class DisposableSlots {
    /** Puts handle in without disposing the old one; a disposed container disposes handle instead. */
    public static boolean replace(DisposableContainer container, handles.DisposableHandle handle) {
        return app.handles.HandleHelper.replace(container, handle);
    }
}
