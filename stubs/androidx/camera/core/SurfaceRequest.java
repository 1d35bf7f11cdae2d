// Stand-in for CameraX's SurfaceRequest: a request that can be invalidated once.
package androidx.camera.core;

public class SurfaceRequest {
    private boolean invalid;
    private Runnable invalidationListener;

    public void setInvalidationListener(Runnable listener) {
        this.invalidationListener = listener;
    }

    public boolean isInvalid() {
        return invalid;
    }

    // Marks the request invalid; true the first time. Runs the registered listener then.
    public boolean invalidate() {
        if (invalid) {
            return false;
        }
        invalid = true;
        if (invalidationListener != null) {
            invalidationListener.run();
        }
        return true;
    }
}
