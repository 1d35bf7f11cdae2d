// Stand-in for CameraX's SurfaceEdge: one edge (stream) of the processing graph.
package androidx.camera.core.processing;

public class SurfaceEdge {
}
