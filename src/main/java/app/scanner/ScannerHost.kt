package app.scanner

import android.app.Activity
import android.graphics.Bitmap
import app.scanner.objects.DetectionSpeed
import com.google.mlkit.vision.barcode.BarcodeScanner

/**
 * The scanner's settings and state shared by ScannerAnalyzer and FrameTask. resultCallback gets each barcode event
 * ({"name": "barcode", "data": [...], "image": {...}}), normally ScannerEventStream::postEvent.
 */
class ScannerHost(
    val activity: Activity,
    val returnImage: Boolean,
    val detectionSpeed: DetectionSpeed,
    val timeout: Long,
    val errorCallback: ErrorCallback,
    val resultCallback: (Map<String, Any?>) -> Unit,
) {
    var normalSpeedDone = false
    var barcodeScanner: BarcodeScanner? = null

    // The raw values of the last barcodes reported in NO_DUPLICATES mode.
    var lastScanned: List<String?>? = null

    companion object {
        // A copy the caller owns, so the source bitmap can be recycled.
        fun prepareBitmap(bitmap: Bitmap): Bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false)
    }
}
