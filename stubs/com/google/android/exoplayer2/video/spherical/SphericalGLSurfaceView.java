// Stand-in for ExoPlayer's SphericalGLSurfaceView: its video-surface listeners and the current texture and surface.
package com.google.android.exoplayer2.video.spherical;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.util.concurrent.CopyOnWriteArrayList;

public class SphericalGLSurfaceView extends GLSurfaceView {
    public final CopyOnWriteArrayList a = new CopyOnWriteArrayList();
    public SurfaceTexture g;
    public Surface h;

    public SphericalGLSurfaceView(Context context) {
        super(context);
    }
}
