// Stand-in for CameraX's DefaultSurfaceProcessor: runs a task unless the processor is released.
package androidx.camera.core.processing;

public class DefaultSurfaceProcessor {
    public boolean released;

    /** A released processor runs onFailure instead of the task. */
    public static void m(DefaultSurfaceProcessor processor, Runnable onFailure, Runnable task) {
        if (processor.released) {
            onFailure.run();
        } else {
            task.run();
        }
    }
}
