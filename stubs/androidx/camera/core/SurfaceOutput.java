// Stand-in for CameraX's SurfaceOutput: an output surface of a surface processor.
package androidx.camera.core;

public interface SurfaceOutput {
}
