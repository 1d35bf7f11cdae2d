// Stand-in for Flutter's TextureRegistry: only the surface producer's lifecycle callback.
package io.flutter.view;

public interface TextureRegistry {
    interface SurfaceProducer {
        interface Callback {
            void onSurfaceAvailable();

            void onSurfaceCleanup();
        }
    }
}
