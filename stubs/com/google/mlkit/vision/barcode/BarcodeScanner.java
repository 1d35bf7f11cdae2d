// Stand-in for ML Kit's BarcodeScanner client (Google Play services, not on Maven Central).
package com.google.mlkit.vision.barcode;

import java.io.Closeable;
import java.util.List;

public interface BarcodeScanner extends Closeable {
    // Detects the barcodes of one frame; the task completes with one q2.a_2 per barcode.
    tasks.PendingTask<List<q2.a_2>> y(app.vision.ImageInput image);

    @Override
    void close();
}
