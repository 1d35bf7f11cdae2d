// Stand-in for ML Kit's BarcodeScanning client factory. ML Kit's model can't be had here, so the client hands each
// frame on to ZXing (com.google.zxing:core): a camera frame's luminance is its Y plane, a bitmap frame's its pixels.
// Each barcode found becomes an app.rtsp.RtspRequest over an app.core.DetectedBarcode with ML Kit's format and
// value-type numbers. The client records each frame it was given and completes with an error once closed.
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {
    // ML Kit's Barcode.FORMAT_* and TYPE_* numbers.
    private static final int FORMAT_UNKNOWN = -1;
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_TEXT = 7;
    private static final int TYPE_URL = 8;
    private static final Map<BarcodeFormat, Integer> FORMATS = Map.ofEntries(
            Map.entry(BarcodeFormat.CODE_128, 1), Map.entry(BarcodeFormat.CODE_39, 2),
            Map.entry(BarcodeFormat.CODE_93, 4), Map.entry(BarcodeFormat.CODABAR, 8),
            Map.entry(BarcodeFormat.DATA_MATRIX, 16), Map.entry(BarcodeFormat.EAN_13, 32),
            Map.entry(BarcodeFormat.EAN_8, 64), Map.entry(BarcodeFormat.ITF, 128),
            Map.entry(BarcodeFormat.QR_CODE, 256), Map.entry(BarcodeFormat.UPC_A, 512),
            Map.entry(BarcodeFormat.UPC_E, 1024), Map.entry(BarcodeFormat.PDF_417, 2048),
            Map.entry(BarcodeFormat.AZTEC, 4096));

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
                task.setResult(detect(image));
            }
            return task;
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    private static List<q2.a_2> detect(app.vision.ImageInput input) {
        List<q2.a_2> barcodes = new ArrayList<>();
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(
                    new BinaryBitmap(new HybridBinarizer(luminance(input))), Map.of(DecodeHintType.TRY_HARDER, true));
        } catch (NotFoundException e) {
            return barcodes;
        }
        for (Result result : results) {
            app.core.DetectedBarcode code = new app.core.DetectedBarcode();
            code.a = FORMATS.getOrDefault(result.getBarcodeFormat(), FORMAT_UNKNOWN);
            code.b = result.getText();
            ParsedResult parsed = ResultParser.parseResult(result);
            code.c = parsed.getDisplayResult();
            code.d = parsed.getType() == ParsedResultType.TEXT ? TYPE_TEXT
                    : parsed.getType() == ParsedResultType.URI && code.b.toLowerCase().matches("https?://.*") ? TYPE_URL
                    : TYPE_UNKNOWN;
            ResultPoint[] points = result.getResultPoints();
            if (points != null) {
                code.e = new Point[points.length];
                for (int i = 0; i < points.length; i++) {
                    code.e[i] = new Point(Math.round(points[i].getX()), Math.round(points[i].getY()));
                }
            }
            code.t = result.getRawBytes();
            barcodes.add(new app.rtsp.RtspRequest(code));
        }
        return barcodes;
    }

    private static LuminanceSource luminance(app.vision.ImageInput input) {
        if (input.bitmap != null) {
            Bitmap bitmap = input.bitmap;
            int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
            for (int i = 0; i < pixels.length; i++) { // pixel by pixel: Robolectric's bitmaps may hold no pixel array
                pixels[i] = bitmap.getPixel(i % bitmap.getWidth(), i / bitmap.getWidth());
            }
            return new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        }
        // The luminance is the Y plane, which heads the NV21 copy of the frame.
        byte[] nv21 = app.imaging.ComponentBuilder.toNv21(input.image);
        return new PlanarYUVLuminanceSource(nv21, input.width, input.height, 0, 0, input.width, input.height, false);
    }
}
