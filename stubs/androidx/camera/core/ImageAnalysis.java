// Stand-in for CameraX's ImageAnalysis: the analyzer interface only.
package androidx.camera.core;

public class ImageAnalysis {
    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
