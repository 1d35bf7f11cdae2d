/*
 * Handles the barcode list found in one camera frame. It drops repeats in NO_DUPLICATES mode,
 * turns each barcode into a map, optionally adds a JPEG of the frame and passes the event to the
 * host's resultCallback. The ImageProxy is closed in finally, whether the task reports, skips or
 * throws.
 */
package app.scanner

import android.graphics.Bitmap
import android.media.Image
import androidx.camera.core.ImageProxy
import app.scanner.objects.DetectionSpeed
import app.vision.ImageInput
import functions.ValueCallback
import java.io.ByteArrayOutputStream

/**
 * Receives the barcodes found in one frame, reports them through the host and closes the frame.
 */
class FrameTask(val host: ScannerHost, val proxy: ImageProxy, val input: ImageInput, val image: Image) : ValueCallback {
    override fun invoke(value: Any?) {
        try {
            val barcodes = (value as List<*>).map { it as q2.a_2 }
            if (host.detectionSpeed == DetectionSpeed.NO_DUPLICATES) {
                val rawValues = barcodes.map { it.f() }
                // Only non-empty lists are remembered, so an empty frame does not reset the check:
                // frames [A], [], [A] report A once.
                if (rawValues == host.lastScanned) return
                if (rawValues.isNotEmpty()) host.lastScanned = rawValues
            }
            if (barcodes.isEmpty()) return
            val data = barcodes.map {
                mapOf(
                    "rawValue" to it.f(),
                    "displayValue" to it.p(),
                    "format" to it.getFormat(),
                    "type" to it.i(),
                    "rawBytes" to it.s(),
                    "corners" to it.t()?.map { point -> mapOf("x" to point.x.toDouble(), "y" to point.y.toDouble()) },
                )
            }
            val event = mutableMapOf<String, Any?>("name" to "barcode", "data" to data)
            // The proxy and its Image may already be closed here, so the image comes from the input's bitmap.
            val bitmap = input.bitmap
            if (host.returnImage && bitmap != null) {
                val stream = ByteArrayOutputStream()
                // Quality 100 asks the compressor for its highest JPEG quality; width and height
                // are sent as doubles.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                event["image"] = mapOf("bytes" to stream.toByteArray(), "width" to bitmap.width.toDouble(), "height" to bitmap.height.toDouble())
            }
            host.resultCallback(event)
        } finally {
            proxy.close()
        }
    }
}
