package app.vision;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Log;

/**
 * One frame handed to the barcode detector: either a bitmap or a camera image, with its rotation.
 */
public final class ImageInput {
    public final Bitmap bitmap;
    public final Image image;
    public final int width;
    public final int height;
    public final int rotation;

    public ImageInput(Bitmap bitmap, int rotation) {
        checkRotation(rotation);
        this.bitmap = bitmap;
        this.image = null;
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.rotation = rotation;
    }

    public ImageInput(Image image, int width, int height, int rotation) {
        checkRotation(rotation);
        this.bitmap = null;
        this.image = image;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    // Logs the size, format and latency of a frame given to the detector.
    public static void recordImageStats(int format, int inputType, long startMs, int height, int width, int byteCount,
                                        int rotation) {
        Log.d("ImageInput", "format=" + format + " input=" + inputType + " " + width + "x" + height + " bytes="
                + byteCount + " rotation=" + rotation + " since=" + startMs);
    }

    public static void checkRotation(int rotation) {
        if (rotation != 0 && rotation != 90 && rotation != 180 && rotation != 270) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
        }
    }
}
