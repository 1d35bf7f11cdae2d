/*
 * Drives ScannerAnalyzer with fake camera frames under Robolectric and checks what reaches the
 * host's two callbacks, which analyzer() records in call order in out. A frame goes from analyze
 * to the BarcodeScanner as an ImageInput, and the completion runs on the main looper. Each test
 * therefore idles the main looper before it checks out or a pending frame's close count. The later
 * tests cover ScannerEventStream's delivery to a listening Dart side, the roles FilterHolder takes
 * from its constructors, and the permission and surface callbacks.
 */
package app.scanner;

import io.flutter.embedding.engine.FlutterEngine;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.*;
import android.media.Image;
import android.os.*;
import android.view.KeyEvent;
import androidx.camera.core.*;
import app.core.DetectedBarcode;
import app.rtsp.RtspRequest;
import app.scanner.objects.DetectionSpeed;
import app.vision.ImageInput;
import bluetooth.*;
import com.google.android.gms.internal.play_billing.m2_2;
import com.google.mlkit.vision.barcode.*;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import events.LogEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.*;
import javax.imageio.ImageIO;
import keyboard.PendingKeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import scanning.ScannedDevice;

@RunWith(RobolectricTestRunner.class)
public class ScannerTest {
    /**
     * Holds "error " plus the message for each error callback and the raw event object for each
     * event callback, in arrival order; the tests compare it whole, so any extra report fails
     * them.
     */
    private final List<Object> out = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    /**
     * A fake frame that is both an Image and an ImageProxy, so getImage can return the object
     * itself; closed counts close calls so a test can demand exactly one per frame.
     */
    private static final class Proxy extends Image implements ImageProxy {
        final int format, rotation, width;
        final ByteBuffer[] buffers;
        int closed;

        Proxy(int format, int rotation, int width, ByteBuffer... buffers) {
            this.format = format;
            this.rotation = rotation;
            this.width = width;
            this.buffers = buffers;
        }

        public int getFormat() { return format; }
        public int getWidth() { return width; }
        /**
         * Height is derived from the first buffer, e.g. 8 luma bytes at width 4 give 2 rows.
         */
        public int getHeight() { return buffers[0].capacity() / width; }
        public long getTimestamp() { return 0; }
        public int getTransform() { return 0; }
        public int getScalingMode() { return 0; }
        public Image getImage() { return this; }
        /**
         * Rotation is the only value this ImageInfo supplies, and the analyzer must either pass it
         * on or apply it.
         */
        public ImageInfo getImageInfo() { return () -> rotation; }
        public void close() { closed++; }
        public Plane[] getPlanes() {
            return Arrays.stream(buffers).map(b -> new Plane() {
                // The first plane (luma) has rows of width bytes and every other plane half that,
                // as in 4:2:0 chroma; a pixel stride of 1 means the bytes are packed.
                public int getRowStride() { return b == buffers[0] ? width : width / 2; }
                public int getPixelStride() { return 1; }
                public ByteBuffer getBuffer() { return b; }
            }).toArray(Plane[]::new);
        }
    }

    // A YUV_420_888 frame of the given Y plane (one byte a pixel, rows of width) with empty chroma planes.
    private static Proxy yuv(int rotation, int width, byte[] y) {
        // Each chroma plane gets a quarter of the luma size, e.g. 2 bytes for an 8-byte Y plane,
        // and stays all zero.
        return new Proxy(ImageFormat.YUV_420_888, rotation, width, ByteBuffer.wrap(y), ByteBuffer.allocate(y.length / 4),
                ByteBuffer.allocate(y.length / 4));
    }

    /**
     * The 500 ms passed to ScannerHost is the wait the first test idles through before normal
     * speed accepts frames again; both callbacks return Unit because they are Kotlin function
     * types.
     */
    private ScannerAnalyzer analyzer(boolean returnImage, DetectionSpeed speed, BarcodeScanner scanner) {
        ScannerHost host = new ScannerHost(activity, returnImage, speed, 500L,
                message -> { out.add("error " + message); return kotlin.Unit.INSTANCE; },
                event -> { out.add(event); return kotlin.Unit.INSTANCE; });
        host.setBarcodeScanner(scanner);
        return new ScannerAnalyzer(host);
    }

    @Test
    public void jpegIsScannedUprightAndNormalSpeedSkipsUntilTimeout() throws Exception {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 40 by 20 JPEG, sent with rotation 90, lets the test tell whether the analyzer turned
        // the bitmap itself.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        BarcodeScanning.Client detector = BarcodeScanning.getClient();
        ScannerAnalyzer analyzer = analyzer(false, DetectionSpeed.NORMAL, detector);
        Proxy first = new Proxy(ImageFormat.JPEG, 90, 4, ByteBuffer.wrap(jpeg.toByteArray()));
        analyzer.analyze(first);
        Proxy skipped = yuv(0, 4, new byte[8]);
        // At NORMAL speed this frame arrives while the first detection is still pending, so it is
        // closed at once and never reaches the detector.
        analyzer.analyze(skipped);
        ImageInput input = detector.given.get(0);
        // The detector got one input: 20 wide with rotation 0, so the JPEG was rotated upright
        // before detection rather than handed over with its rotation.
        assertTrue(skipped.closed == 1 && detector.given.size() == 1 && input.rotation == 0 && input.bitmap.getWidth() == 20);
        // Runs the posted detection completion, which closes the first frame and sets the
        // normal-speed flag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.closed == 1 && analyzer.getHost().getNormalSpeedDone());
        // Idling for the same 500 ms given to the host clears the flag, so the next frame is
        // scanned again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(analyzer.getHost().getNormalSpeedDone());
        analyzer.onFailure(new IllegalStateException("closed"));
        assertEquals(List.of("error closed"), out);
        detector.close(); // a failed scan reports its error and still closes its frame
        // With the flag cleared this frame reaches the now-closed detector, whose failure must end
        // in the error callback.
        Proxy failed = yuv(0, 4, new byte[8]);
        analyzer.analyze(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("error closed", "error The barcode scanner is closed."), out);
        assertEquals(1, failed.closed);
    }

    @Test
    public void cameraFramesReportTheQrCodesTheyHold() throws Exception {
        String url = "https://ralrolia.example/r/42";
        // Renders the URL as a 120 by 120 QR code so the real detector has something to find.
        BitMatrix qr = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, 120, 120);
        byte[] luma = new byte[120 * 120];
        for (int i = 0; i < luma.length; i++) {
            // Pixel i maps to x = i % 120 and y = i / 120; dark modules become 0 and light ones
            // 255.
            luma[i] = qr.get(i % 120, i / 120) ? 0 : (byte) 255;
        }
        BarcodeScanning.Client detector = BarcodeScanning.getClient();
        Proxy frame = yuv(90, 120, luma);
        // Moves the luma buffer one row in; the assertion below expects the analyzer to read from
        // the start and leave the position at 0.
        frame.buffers[0].position(120);
        ScannerAnalyzer analyzer = analyzer(false, DetectionSpeed.UNRESTRICTED, detector);
        analyzer.analyze(frame);
        assertEquals(0, frame.buffers[0].position());
        // Unlike the JPEG frame, a YUV frame keeps its rotation of 90 and the detector is told of
        // it.
        assertEquals(90, detector.given.get(0).rotation);
        analyzer.analyze(yuv(0, 120, new byte[120 * 120])); // no code: no event
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, out.size());
        // Each event is a map whose "data" entry is a list with one map per barcode.
        Map<?, ?> barcode = (Map<?, ?>) ((List<?>) ((Map<?, ?>) out.get(0)).get("data")).get(0);
        // Besides the raw value, the test fixes the format and type codes a QR code carrying this
        // URL must produce.
        assertTrue(barcode.get("rawValue").equals(url) && barcode.get("format").equals(256) && barcode.get("type").equals(8));
        // The code is 25 modules of 3 px inside a 4-module margin, centred in 120 px: it spans 22..97. Its points are
        // the finder patterns' centres, 3.5 modules in from its edges: bottom left, top left, top right.
        List<?> corners = (List<?>) barcode.get("corners");
        // Only the first three corner points are checked, as doubles in the order the existing
        // comment gives.
        assertEquals(List.of(Map.of("x", 33.0, "y", 87.0), Map.of("x", 33.0, "y", 33.0), Map.of("x", 87.0, "y", 33.0)),
                corners.subList(0, 3));
    }

    @Test
    public void returnImageFramesReportTheBarcodesWithTheImage() {
        DetectedBarcode code = new DetectedBarcode();
        code.b = "hello";
        code.a = 256;
        code.e = new Point[] {new Point(2, 5), new Point(8, 1)};
        code.h = new DetectedBarcode.Pair();
        code.h.b = "+100";
        code.r = new DetectedBarcode.Contact();
        // One null and one non-null phone entry; the assertion below expects a list of size one.
        code.r.d = new DetectedBarcode.Phone[] {null, new DetectedBarcode.Phone()};
        RtspRequest barcode = new RtspRequest(code);
        assertEquals(new Rect(2, 1, 8, 5), barcode.e());
        assertTrue(barcode.k().b.equals("+100") && barcode.n().phones.size() == 1 && barcode.getUrl() == null);
        assertNull(new RtspRequest(new DetectedBarcode()).e());
        List<ImageInput> given = new ArrayList<>();
        // A stub scanner that records each input and completes at once with the one wrapped
        // barcode, so no real detection runs.
        BarcodeScanner detector = new BarcodeScanner() {
            public tasks.PendingTask<List<q2.a_2>> y(ImageInput image) {
                given.add(image);
                tasks.PendingTask<List<q2.a_2>> task = new tasks.PendingTask<>();
                task.setResult(List.of(barcode));
                return task;
            }

            public void close() {}
        };
        Proxy withImage = yuv(0, 4, new byte[8]);
        // With returnImage true and NO_DUPLICATES speed, the frame is closed once after scanning
        // and the event must carry the frame.
        analyzer(true, DetectionSpeed.NO_DUPLICATES, detector).analyze(withImage);
        assertEquals(1, withImage.closed);
        // Width 4 matches the frame, since rotation 0 needs no turning.
        assertEquals(4, given.get(0).bitmap.getWidth());
        shadowOf(Looper.getMainLooper()).idle();
        Map<?, ?> event = (Map<?, ?>) out.get(0);
        // Corners keep the given points in their given order as doubles; fields that were never
        // set appear as null, and type as 0.
        assertEquals("[{rawValue=hello, displayValue=null, format=256, type=0, rawBytes=null, corners=[{x=2.0, y=5.0}, "
                + "{x=8.0, y=1.0}]}]", io.flutter.embedding.engine.dart.DartMessenger.format(event.get("data")));
        // The "image" key appears because the host was built with returnImage true.
        assertTrue(event.containsKey("image"));
    }

    @Test
    public void eventStreamSendsToTheListeningDartSide() throws Exception {
        FlutterEngine engine = new FlutterEngine(activity);
        String channel = "dev.steenbakker.mobile_scanner/scanner/event";
        ScannerEventStream stream = new ScannerEventStream(engine.messenger);
        // Posted before any listener exists, so it must never reach Dart.
        stream.postEvent(Map.of("name", "early"));
        shadowOf(Looper.getMainLooper()).idle();
        engine.messenger.listen(channel, null);
        stream.postEvent(Map.of("name", "barcode"));
        // The name argument replaces the map's own "event" value, and the expected list puts this
        // event before "barcode": postEvent waits for the main looper while sendEvent reaches Dart
        // first.
        stream.sendEvent("torchState", Map.of("data", 1, "event", "x"));
        shadowOf(Looper.getMainLooper()).idle();
        engine.messenger.cancel(channel, null);
        // Posted after cancel, so it too must be dropped; only the two events sent while listening
        // remain.
        stream.postEvent(Map.of("name", "late"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Map.of("data", 1, "event", "torchState"), Map.of("name", "barcode")),
                engine.messenger.sentCalls(channel, "success").stream().map(c -> c.arguments).toList());
    }

    @Test
    public void filterHolderRoles() {
        FilterHolder builder = new FilterHolder();
        // Added values are kept in order, so index 1 of the built result holds 9.
        builder.add(3);
        builder.add(9);
        assertEquals(9, builder.build().flagAt(1));
        // Once built, the holder refuses further adds with IllegalStateException.
        assertThrows(IllegalStateException.class, () -> builder.add(1));

        DeviceFilter filter = new DeviceFilter();
        filter.address = "00:11:22:33:44:55";
        FilterHolder filters = new FilterHolder(new DeviceFilter[] {filter});
        assertEquals("emulatedFilters=[" + filter + "]", filters.toString());
        // A filter with an address clears flag; a filter list holding only DeviceFilter.EMPTY sets
        // it.
        assertTrue(!filters.flag && new FilterHolder(new DeviceFilter[] {DeviceFilter.EMPTY}).flag);
        ScannedDevice device = new ScannedDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(filter.address), null);
        // The scanned device has the filter's address and no scan record, so it matches until the
        // filter also demands a service UUID.
        assertTrue(filters.matches(device));
        filter.serviceUuid = ParcelUuid.fromString("0000180d-0000-1000-8000-00805f9b34fb");
        assertFalse(filters.matches(device));

        List<KeyEvent> redispatched = new ArrayList<>();
        KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        // Both holders share one pending event with a count of 2; the key is redispatched only
        // once, after both report it unhandled.
        PendingKeyEvent pending = new PendingKeyEvent(2, (input.KeyEventDispatcher) redispatched::add, key);
        FilterHolder first = new FilterHolder(pending);
        first.onKeyEventHandled(false);
        new FilterHolder(pending).onKeyEventHandled(false);
        assertEquals(List.of(key), redispatched);

        List<LogEvent> sent = new ArrayList<>();
        // Built with false, the holder sends the log event at DEFAULT priority; built with true it
        // sends nothing, so exactly one event arrives.
        new FilterHolder(false, sent::add).log(new m2_2());
        new FilterHolder(true, sent::add).log(new m2_2());
        assertEquals(events.Priority.DEFAULT, sent.get(0).priority);
        assertEquals(1, sent.size());
    }

    @Test
    public void permissionAndSurfaceCallbacks() {
        TaskRunnerTest.Calls calls = new TaskRunnerTest.Calls();
        // A null status replies true and DENIED replies false; REQUEST_PENDING replies with an
        // error carrying that code, a fixed message and null details, and onSuccess passes its
        // value through.
        PermissionCallback camera = new PermissionCallback(calls, 0);
        camera.reportPermissionStatus(null);
        camera.reportPermissionStatus("MOBILE_SCANNER_CAMERA_PERMISSION_DENIED");
        camera.reportPermissionStatus("MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING");
        camera.onSuccess(5);
        assertEquals(List.of("success true", "success false", "error MOBILE_SCANNER_CAMERA_PERMISSION_REQUEST_PENDING "
                + "Another request is ongoing and multiple requests cannot be handled at once. null",
                "success 5"), calls.log);
        SurfaceRequest request = new SurfaceRequest();
        SurfaceCleanupCallback callback = new SurfaceCleanupCallback(request);
        // The surface request stays valid while the surface is available and is invalidated only
        // on cleanup.
        callback.onSurfaceAvailable();
        assertFalse(request.isInvalid());
        callback.onSurfaceCleanup();
        assertTrue(request.isInvalid());
    }
}
