// Stand-in for CameraX's InternalImageProcessor: runs the wrapped processor and completes the caller's completer.
package androidx.camera.core.processing;

import androidx.camera.core.ImageProcessor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public class InternalImageProcessor {
    public final ImageProcessor wrapped;

    public InternalImageProcessor(ImageProcessor wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Runs process on the caller's thread; CameraX's version uses the effect's executor.
     */
    public static void b(InternalImageProcessor processor, ImageProcessor.Request request,
            CallbackToFutureAdapter.Completer<ImageProcessor.Response> completer) {
        try {
            completer.set(processor.wrapped.process(request));
        } catch (Exception e) {
            completer.setException(e);
        }
    }
}
