// Stand-in for ML Kit's BarcodeScanning client factory. There is no detection model here: the plain client records
// each frame it was given and completes with no barcodes (and with an error once closed).
package com.google.mlkit.vision.barcode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BarcodeScanning {
    private BarcodeScanning() {}

    public static Client getClient() {
        return new Client();
    }

    public static final class Client implements BarcodeScanner {
        public final List<app.vision.ImageInput> given = new ArrayList<>();
        public boolean closed;

        @Override
        public tasks.PendingTask<List<q2.a_2>> y(app.vision.ImageInput image) {
            tasks.PendingTask<List<q2.a_2>> task = new tasks.PendingTask<>();
            if (closed) {
                task.setException(new IllegalStateException("The barcode scanner is closed."));
            } else {
                given.add(image);
                task.setResult(Collections.emptyList());
            }
            return task;
        }

        @Override
        public void close() {
            closed = true;
        }
    }
}
