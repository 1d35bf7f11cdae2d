/*
 * Converts a YUV_420_888 Image into an ARGB Bitmap. toNv21 packs the planes into one NV21 array;
 * convert copies that array into a RenderScript allocation, runs the YUV-to-RGB intrinsic into an
 * allocation backed by the output bitmap, and copies the result back. The constructor creates the
 * RenderScript context and the script once, and the public Object fields hold them along with the
 * latest allocations.
 */
package app.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.Image;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import java.nio.ByteBuffer;

/**
 * Converts a YUV_420_888 camera image to an ARGB bitmap with RenderScript. The caller destroys the four objects.
 */
public final class ComponentBuilder {
    public Object renderScript;
    public Object yuvToRgb;
    public Object inputAllocation;
    public Object outputAllocation;

    public ComponentBuilder(Context context) {
        RenderScript rs = RenderScript.create(context);
        renderScript = rs;
        yuvToRgb = ScriptIntrinsicYuvToRGB.create(rs, Element.U8_4(rs));
    }

    public void convert(Image yuv, Bitmap out) {
        RenderScript rs = (RenderScript) renderScript;
        ScriptIntrinsicYuvToRGB script = (ScriptIntrinsicYuvToRGB) yuvToRgb;
        byte[] nv21 = toNv21(yuv);
        // Both allocations are created anew on every call and replace the previous ones in the
        // fields; the input is sized to the NV21 length.
        Allocation in = Allocation.createTyped(rs, new Type.Builder(rs, Element.U8(rs)).setX(nv21.length).create(),
                Allocation.USAGE_SCRIPT);
        Allocation result = Allocation.createFromBitmap(rs, out);
        inputAllocation = in;
        outputAllocation = result;
        in.copyFrom(nv21);
        script.setInput(in);
        script.forEach(result);
        result.copyTo(out);
    }

    // NV21: the full Y plane, then V and U interleaved at half resolution.
    public static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // For example, 640x480 gives 307200 Y bytes plus 153600 chroma bytes, 460800 in all.
        byte[] out = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // Row and pixel strides are applied per pixel, so padded rows and interleaved
                // planes are read correctly.
                out[pos++] = y.get(row * planes[0].getRowStride() + col * planes[0].getPixelStride());
            }
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                // V from plane 2 comes before U from plane 1, sampled at half width and half
                // height.
                out[pos++] = v.get(row * planes[2].getRowStride() + col * planes[2].getPixelStride());
                out[pos++] = u.get(row * planes[1].getRowStride() + col * planes[1].getPixelStride());
            }
        }
        return out;
    }
}
