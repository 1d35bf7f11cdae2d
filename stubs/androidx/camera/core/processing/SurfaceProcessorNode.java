// Stand-in for CameraX's SurfaceProcessorNode: hands each output edge, made from the input edge, to its processor.
package androidx.camera.core.processing;

import java.util.Map;

public class SurfaceProcessorNode {
    public final Processor processor;

    public SurfaceProcessorNode(Processor processor) {
        this.processor = processor;
    }

    public interface Processor {
        void onOutputSurface(Object output);
    }

    /** The output surface made for one output config of the node. */
    public static final class Output {
        public final SurfaceEdge input;
        public final Object config;
        public final Object edge;

        Output(SurfaceEdge input, Object config, Object edge) {
            this.input = input;
            this.config = config;
            this.edge = edge;
        }
    }

    public static void a(SurfaceProcessorNode node, SurfaceEdge input, Map.Entry<?, ?> output) {
        node.processor.onOutputSurface(new Output(input, output.getKey(), output.getValue()));
    }
}
