package app.scanner;

import androidx.camera.core.SurfaceRequest;

import io.flutter.view.TextureRegistry;

/**
 * Ties a camera surface request to the lifetime of a Flutter surface producer.
 */
public final class SurfaceCleanupCallback implements TextureRegistry.SurfaceProducer.Callback {
    public final SurfaceRequest request;

    public SurfaceCleanupCallback(SurfaceRequest surfaceRequest) {
        this.request = surfaceRequest;
    }

    @Override
    public final void onSurfaceAvailable() {}

    @Override
    public final void onSurfaceCleanup() {
        // Invalidates the request once the producer's surface is cleaned up, so it is no longer
        // served by that surface.
        this.request.invalidate();
    }
}
