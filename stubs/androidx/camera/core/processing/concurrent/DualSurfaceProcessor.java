// Stand-in for CameraX's DualSurfaceProcessor: runs a task unless the processor is released.
package androidx.camera.core.processing.concurrent;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;

import java.util.ArrayList;
import java.util.List;

public class DualSurfaceProcessor {
    public boolean released;
    // The input surface request it serves, and the output surfaces it renders to.
    public SurfaceRequest inputRequest;
    public final List<SurfaceOutput> outputs = new ArrayList<>();

    /** A released processor invalidates the request instead of taking it. */
    public static void g(DualSurfaceProcessor processor, SurfaceRequest request) {
        if (processor.released) {
            request.invalidate();
        } else {
            processor.inputRequest = request;
        }
    }

    public static void f(DualSurfaceProcessor processor, SurfaceOutput output) {
        if (!processor.released) {
            processor.outputs.add(output);
        }
    }

    /** A released processor runs onFailure instead of the task. */
    public static void a(DualSurfaceProcessor processor, Runnable onFailure, Runnable task) {
        if (processor.released) {
            onFailure.run();
        } else {
            task.run();
        }
    }
}
