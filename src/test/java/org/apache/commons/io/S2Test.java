/*
 * Builds s_2 objects around many kinds of targets, each with an integer, calls one functional
 * method on each (apply, accept, get, onSuccess, onFailure or onComplete), or hands it to
 * CallbackToFutureAdapter as a resolver, and checks that the target's own operation ran. The
 * targets are commons-io streams, readers and builders, location callbacks, a MethodChannel result
 * fed by settings tasks, and a background worker. Callback results are collected in the got list
 * in arrival order, and each assertion compares that list with the expected sequence.
 */
package org.apache.commons.io;

import static org.junit.Assert.*;

import android.location.*;
import androidx.work.ListenableWorker;
import errors.LocationError;
import io.flutter.plugin.common.MethodChannel;
import java.io.*;
import java.util.*;
import org.apache.commons.io.filefilter.MagicNumberFileFilter;
import org.apache.commons.io.input.*;
import org.apache.commons.io.output.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import settings.SettingsResponse;
import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class S2Test {
    /**
     * Collects everything the callbacks deliver, in arrival order, for comparison as a single
     * list.
     */
    private final List<Object> got = new ArrayList<>();
    private final position.PositionCallback positions = new position.PositionCallback() {
        public void onPosition(Location l) { got.add(l); }
        public void onError(LocationError e) { got.add(e); }
    };

    @Test
    public void readsWritesAndSupplies() throws Exception {
        byte[] buf = new byte[8];
        // Reads "abc" into buf from offset 1, asking for up to 5 bytes; 3 come back.
        assertEquals(3, new s_2(new ByteArrayInputStream("abc".getBytes()), 0).apply(buf, 1, 5));
        File f = File.createTempFile("s2test", null);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[] {9, 'P', 'K', 3}); }
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            assertEquals(4, new s_2(raf, 2).apply(buf, 0, 8));
            // MagicNumberFileFilter looks for "PK" at offset 1, which the bytes written above
            // hold.
            assertEquals(true, new s_2(new MagicNumberFileFilter("PK".getBytes(), 1), 3).apply(raf));
        }
        UnsynchronizedByteArrayOutputStream sink = new UnsynchronizedByteArrayOutputStream();
        // apply returns the same sink instance.
        assertSame(sink, new s_2(sink, 1).apply(new ThresholdingOutputStream(10)));
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // Writes 2 bytes from offset 1 of "xyz", so "yz" reaches the underlying stream.
        new s_2(new UncheckedFilterOutputStream(raw), 9).accept("xyz".getBytes(), 1, 2);
        assertEquals("yz", raw.toString());

        assertEquals('a', ((InputStream) new s_2(new CharSequenceInputStream.Builder().setCharSequence("a"), 4).get()).read());
        StringReader second = new StringReader("b");
        // get must return the second reader itself.
        assertSame(second, new s_2(new SequenceReader(new StringReader("a"), second), 5).get());
        assertEquals('l', ((Reader) new s_2(new UncheckedBufferedReader.Builder().setReader(new StringReader("l")), 6).get()).read());
        assertEquals('q', ((InputStream) new s_2(new UncheckedFilterInputStream.Builder()
                .setInputStream(new ByteArrayInputStream("q".getBytes())), 7).get()).read());
        assertEquals('r', ((Reader) new s_2(new UncheckedFilterReader.Builder().setReader(new StringReader("r")), 8).get()).read());
    }

    @Test
    public void deliversLocationsAndSettings() throws Exception {
        LocationRequest request = new LocationRequest.Builder(1000).build();
        new s_2(new updates.LocationClient(RuntimeEnvironment.getApplication(), "gps", request, positions) {
            public void requestUpdates(LocationRequest r) { got.add(r); }
        }, 11).onSuccess("x");
        Location fix = new Location("gps");
        new s_2(positions, 12).onSuccess(fix);
        // A failure arrives as LocationError.errorWhileAcquiringPosition, not as the exception
        // itself.
        new s_2(positions, 12).onFailure(new Exception("x"));
        new s_2((functions.ValueCallback) got::add, 14).onSuccess("v14");
        // Both 14 and 99 forward onSuccess to the ValueCallback.
        new s_2((functions.ValueCallback) got::add, 99).onSuccess("v99");
        assertEquals(List.of(request, fix, LocationError.errorWhileAcquiringPosition, "v14", "v99"), got);

        got.clear();
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object r) { got.add(r); }
            // Only the error code is collected.
            public void error(String c, String m, Object d) { got.add(c); }
            public void notImplemented() { }
        };
        SettingsResponse gps = new SettingsResponse();
        gps.settingsResult.states = new SettingsResponse.States();
        gps.settingsResult.states.networkUsable = true;
        // A usable network yields true, default settings yield false, and a failed task yields the
        // LOCATION_SERVICES_DISABLED error code.
        for (Object answer : Arrays.asList(gps, new SettingsResponse(), new Exception("off"))) {
            PendingTask<Object> task = new PendingTask<>();
            if (answer instanceof Exception) task.setException((Exception) answer); else task.setResult(answer);
            new s_2(new replies.ReplyHolder(result), 0).onComplete(task);
        }
        assertEquals(List.of(true, false, "LOCATION_SERVICES_DISABLED"), got);

        dev.fluttercommunity.workmanager.BackgroundWorker worker = new dev.fluttercommunity.workmanager.BackgroundWorker();
        // CallbackToFutureAdapter calls the resolver at once with a completer; the future
        // completes only when that completer is set.
        java.util.concurrent.Future<Object> future = androidx.concurrent.futures.CallbackToFutureAdapter.getFuture(new s_2(worker, 0));
        ListenableWorker.Result success = ListenableWorker.Result.success();
        worker.a(success);
        // assertSame requires the very Result instance, not an equal one.
        assertSame(success, future.get());
    }
}
