/*
 * Turns each CameraX analysis frame into an ImageInput, hands it to the host's barcode scanner,
 * and routes the outcome back on the main thread. When host.returnImage is set, the frame is
 * converted to an ARGB bitmap through ComponentBuilder and prepareBitmap. Otherwise JPEG frames
 * are decoded and rotated into a bitmap, and YUV frames are wrapped directly with their rotation.
 * All scan state is shared through host: detectionSpeed and normalSpeedDone gate frames in NORMAL
 * mode, and timeout schedules a ScanTimeoutTask. The class also acts as a FailureListener that
 * forwards error text to host.errorCallback.
 */
package app.scanner

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.renderscript.Allocation
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicYuvToRGB
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import tasks.FailureListener
import tasks.TaskExecutors
import app.check.Preconditions
import app.handlers.EventDispatcher
import app.imaging.ComponentBuilder
import app.scanner.objects.DetectionSpeed
import app.vision.ImageInput
import java.nio.ByteBuffer

/**
 * Keeps no state apart from host, so a second instance registered as a failure listener shares
 * everything with the analyzer that created it.
 */
class ScannerAnalyzer(val host: ScannerHost) : ImageAnalysis.Analyzer, FailureListener {
    override fun analyze(proxy: ImageProxy) {
        proxy.image?.let { image ->
            val inputImage: ImageInput
            if (host.returnImage) {
                // Reads proxy.image again and throws IllegalArgumentException if it is null at
                // this point.
                val nv21Image = proxy.image ?: throw IllegalArgumentException("Image is null")
                // The target bitmap takes the frame's own width and height, and convert fills it
                // with the frame's pixels.
                val bitmap = Bitmap.createBitmap(nv21Image.width, nv21Image.height, Bitmap.Config.ARGB_8888)
                try {
                    val componentBuilder = ComponentBuilder(host.activity.applicationContext).also { it.convert(nv21Image, bitmap) }
                    val convertedBitmap = ScannerHost.prepareBitmap(bitmap)
                    // Release the RenderScript resources used for the YUV conversion
                    (componentBuilder.inputAllocation as Allocation?)?.destroy()
                    (componentBuilder.outputAllocation as Allocation?)?.destroy()
                    (componentBuilder.yuvToRgb as ScriptIntrinsicYuvToRGB).destroy()
                    (componentBuilder.renderScript as RenderScript).destroy()
                    // The rotation is not applied to the pixels on this path; it travels with the
                    // ImageInput.
                    val imageRotation = proxy.imageInfo.rotationDegrees
                    val startScanTime = SystemClock.elapsedRealtime()
                    inputImage = ImageInput(convertedBitmap, imageRotation)
                    ImageInput.recordImageStats(
                        -1,
                        1,
                        startScanTime,
                        convertedBitmap.height,
                        convertedBitmap.width,
                        convertedBitmap.allocationByteCount,
                        imageRotation,
                    )
                } finally {
                    // Runs even when conversion throws, so the temporary bitmap is recycled and
                    // the proxy is closed on both success and failure.
                    bitmap.recycle()
                    proxy.close()
                }
            } else {
                val cameraImage = image
                val imageRotation = proxy.imageInfo.rotationDegrees
                val startScanTime = SystemClock.elapsedRealtime()
                // Validates the rotation before any format checks or buffer reads.
                ImageInput.checkRotation(imageRotation)
                var byteCount: Int

                // Any format other than JPEG or YUV_420_888 fails here, before a single buffer is
                // touched.
                Preconditions.verify(
                    "Only JPEG and YUV_420_888 are supported now",
                    cameraImage.format == ImageFormat.JPEG || cameraImage.format == ImageFormat.YUV_420_888,
                )
                if (cameraImage.format == ImageFormat.JPEG) {
                    // For JPEG the recorded size is the compressed byte count, which is the single
                    // plane's buffer limit.
                    byteCount = cameraImage.planes[0].buffer.limit()
                    Preconditions.verify("Only JPEG is supported now", cameraImage.format == ImageFormat.JPEG)
                    val planes = cameraImage.planes
                    // A JPEG frame must carry exactly one plane, and a null plane array is
                    // rejected as well.
                    require(!(planes == null || planes.size != 1)) {
                        "Unexpected image format, JPEG should have exactly 1 image plane"
                    }
                    val buffer: ByteBuffer = planes[0].buffer
                    // Rewinding makes the copy start at byte 0 even if the buffer's position was
                    // advanced earlier.
                    buffer.rewind()
                    val bytes = ByteArray(buffer.remaining())
                    buffer.get(bytes)
                    val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
                    val bitmapWidth = bitmap.width
                    val bitmapHeight = bitmap.height
                    // The rotation is baked into the pixels, so this ImageInput gets rotation 0;
                    // for 90 degrees a 640x480 decode becomes a 480x640 bitmap, while the stats
                    // still record 90.
                    inputImage =
                        ImageInput(
                            if (imageRotation == 0) {
                                Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight)
                            } else {
                                val matrix =
                                    Matrix().also {
                                        it.postRotate(imageRotation.toFloat())
                                    }
                                // The final true turns on bilinear filtering for the rotated copy.
                                Bitmap.createBitmap(
                                    bitmap,
                                    0,
                                    0,
                                    bitmapWidth,
                                    bitmapHeight,
                                    matrix,
                                    true,
                                )
                            },
                            0,
                        )
                } else {
                    // Every plane is rewound so the scanner reads each one from its start.
                    for (plane in cameraImage.planes) {
                        plane.buffer?.rewind()
                    }
                    val imageWidth = cameraImage.width
                    val imageHeight = cameraImage.height
                    inputImage = ImageInput(cameraImage, imageWidth, imageHeight, imageRotation)
                    // Estimates the YUV 4:2:0 size as the luma plane plus half of that for chroma;
                    // a luma limit of 307200 gives 460800.
                    byteCount = cameraImage.planes[0].buffer.limit() * 3 / 2
                }
                ImageInput.recordImageStats(
                    cameraImage.format,
                    5,
                    startScanTime,
                    cameraImage.height,
                    cameraImage.width,
                    byteCount,
                    imageRotation,
                )
            }
            // In NORMAL mode only one frame is scanned at a time, and later frames are closed and
            // dropped while normalSpeedDone is set.
            if (host.detectionSpeed == DetectionSpeed.NORMAL && host.normalSpeedDone) {
                proxy.close()
                return
            }
            if (host.detectionSpeed == DetectionSpeed.NORMAL) {
                // The flag is set before the scan starts, so frames that arrive while it runs take
                // the early return above.
                host.normalSpeedDone = true
            }
            val barcodeScanner = host.barcodeScanner
            // When there is no scanner, no listeners are attached and the frame goes straight to
            // the timeout step.
            if (barcodeScanner != null) {
                // The success listener runs on the main thread with this frame's proxy and input.
                // Failures go to a fresh analyzer's onFailure, and the frame is closed.
                val task = barcodeScanner.y(inputImage)
                task.addSuccessListener(
                    TaskExecutors.MAIN_THREAD,
                    EventDispatcher(FrameTask(host, proxy, inputImage, image), 1),
                )
                task.addFailureListener(TaskExecutors.MAIN_THREAD, ScannerAnalyzer(host))
                task.addFailureListener(TaskExecutors.MAIN_THREAD) { proxy.close() }
            }
            // In NORMAL mode a ScanTimeoutTask is posted to the main looper for each frame that
            // gets this far, delayed by host.timeout milliseconds.
            if (host.detectionSpeed == DetectionSpeed.NORMAL) {
                Handler(
                    Looper.getMainLooper(),
                ).postDelayed(
                    ScanTimeoutTask(host, 0),
                    host.timeout,
                )
            }
        }
    }

    /**
     * Uses the localized message, or the exception's toString when that message is null.
     */
    override fun onFailure(e: Exception) {
        (host.errorCallback)(e.localizedMessage ?: e.toString())
    }
}
