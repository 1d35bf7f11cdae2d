/*
 * Exercises SessionRequestHandler in several separate roles, each test setting its primary,
 * secondary and number fields directly to different kinds of objects. The roles are: a worker
 * thread running posted messages; a seeker that finds FLAC frames around a target sample; a floor
 * lookup over a SparseArray; an RTSP request builder with resending; a growing entry array; and a
 * renderer of a logging event as JSON or binary. The field meanings therefore differ from test to
 * test.
 */
package handler.dispatch;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Process;
import android.util.SparseArray;

import client.AuthInfo;
import client.ParserTable;
import collect.ListHolder;
import extractor.ExtractorInput;
import extractor.SeekResult;
import extractor.TimeIndex;
import extractor.WorkCriteria;

import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionRequestHandlerTest {

    @Test
    public void workerRunsPostedTasksOnItsThread() throws Exception {
        // Built with background thread priority; posted messages run on its thread, named Sqflite.
        SessionRequestHandler worker = new SessionRequestHandler(Process.THREAD_PRIORITY_BACKGROUND);
        worker.start();
        String[] seen = new String[1];
        CountDownLatch ran = new CountDownLatch(1);
        worker.post(new worker.Message(() -> {
            seen[0] = Thread.currentThread().getName();
            ran.countDown();
        }));
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals("Sqflite", seen[0]);
        worker.stop();
        // stop clears primary; a second stop call must not fail.
        assertNull(worker.primary);
        worker.stop();
    }

    // A FLAC frame of 20 bytes: 256 samples, 44.1 kHz, stereo, 16 bit, frame number n.
    static byte[] frame(int n, boolean goodCrc) {
        byte[] f = new byte[20];
        // The fifth header byte holds the frame number n.
        byte[] head = {(byte) 0xFF, (byte) 0xF8, (byte) 0x89, 0x18, (byte) n};
        System.arraycopy(head, 0, f, 0, 5);
        int crc = 0;
        for (byte b : head) {
            crc ^= b & 255;
            // Bitwise CRC-8 with polynomial 0x07, most significant bit first, over the five header
            // bytes. The remaining 14 bytes stay zero.
            for (int i = 0; i < 8; i++) crc = (crc & 0x80) != 0 ? (crc << 1 ^ 7) & 255 : crc << 1 & 255;
        }
        // Adding 1 makes the stored CRC wrong, so the frame fails its check.
        f[5] = (byte) (goodCrc ? crc : crc + 1);
        return f;
    }

    static ExtractorInput stream(boolean goodSecond, long position) {
        // Frames sit at bytes 0, 20 and 40, followed by 10 zero bytes.
        byte[] all = new byte[70];
        System.arraycopy(frame(0, true), 0, all, 0, 20);
        System.arraycopy(frame(1, goodSecond), 0, all, 20, 20);
        System.arraycopy(frame(2, true), 0, all, 40, 20);
        ExtractorInput input = new ExtractorInput(all);
        input.position = position;
        return input;
    }

    static String seek(SessionRequestHandler seeker, ExtractorInput input, long target) throws Exception {
        SeekResult r = seeker.seek(input, target);
        return r.type + " " + r.value + " " + r.position;
    }

    @Test
    public void seekFindsFramesAroundTheTarget() throws Exception {
        TimeIndex index = new TimeIndex();
        index.sampleRate = 44100;
        index.channels = 2;
        index.bitsPerSample = 16;
        index.maxBlockSize = 256;
        // 768 = 3 frames × 256 samples.
        index.totalCount = 768;
        index.minHeader = 10;
        SessionRequestHandler seeker = new SessionRequestHandler();
        seeker.primary = index;
        seeker.secondary = new WorkCriteria();
        // Matches the first two bytes of every frame header written by frame().
        seeker.number = 0xFFF8;
        // Sample 100 falls inside frame 0 (samples 0–255), giving result type 0. The value is
        // Long.MIN_VALUE + 1.
        assertEquals("0 -9223372036854775807 0", seek(seeker, stream(true, 0), 100));
        // Target 300 lies past frame 0, so the result points at frame 1: first sample 256, at byte
        // 20.
        assertEquals("-2 256 20", seek(seeker, stream(true, 0), 300));
        // Starting at byte 20, the first frame found (sample 256) is already past target 100.
        assertEquals("-1 256 20", seek(seeker, stream(true, 20), 100));
        // A frame with a bad CRC is skipped.
        assertEquals("-2 512 40", seek(seeker, stream(false, 0), 600));
        ExtractorInput empty = new ExtractorInput(new byte[10]);
        // With no frame in 10 zero bytes, the result is totalCount (768) and the peek position has
        // moved to the end.
        assertEquals(768, seeker.findFrameSampleNumber(empty));
        assertEquals(10, empty.getPeekPosition());
    }

    @Test
    public void lookupFindsTheFloorKey() {
        SparseArray values = new SparseArray();
        values.append(0, "a");
        values.append(10, "b");
        values.append(20, "c");
        SessionRequestHandler floor = new SessionRequestHandler();
        floor.primary = values;
        floor.number = -1;
        // Returns the value at the greatest key not above the argument: 15 gives b, 25 gives c,
        // and 10 gives b. An argument below the first key (-5) gives the first value, a.
        assertEquals(Arrays.asList("b", "c", "a", "b"), Arrays.asList(floor.lookup(15), floor.lookup(25), floor.lookup(-5), floor.lookup(10)));
        // number ends at 1, matching the position of key 10, the last key found.
        assertEquals(1, floor.number);
    }

    @Test
    public void rtspRequestsAreBuiltSentAndResent() {
        List<List<String>> sent = new ArrayList<>();
        ParserTable table = new ParserTable();
        table.defaultMethod = "RecordApp";
        table.sender = (ListHolder m) -> sent.add(m.lines);
        SessionRequestHandler client = new SessionRequestHandler();
        client.secondary = table;
        client.number = 1;
        Uri uri = Uri.parse("rtsp://127.0.0.1/live");
        // Type 4 builds an OPTIONS request. Lines are the request line, User-Agent from
        // defaultMethod, CSeq from number, the extra headers, and a blank line.
        client.sendRequest(client.buildRequest(4, null, Collections.singletonMap("Transport", "RTP/AVP"), uri));
        assertEquals(Arrays.asList("OPTIONS rtsp://127.0.0.1/live RTSP/1.0", "User-Agent: RecordApp", "CSeq: 1",
                "Transport: RTP/AVP", ""), sent.get(0));
        client.number = 1;
        // With number set back to 1 and no headers, the call throws and nothing further is sent.
        assertThrows(IllegalArgumentException.class, () -> client.sendRequest(client.buildRequest(4, null, Collections.emptyMap(), uri)));
        assertEquals(1, sent.size());
        table.sessionId = "S1";
        table.params = new AuthInfo(false, null, null, null);
        table.mode = new AuthInfo.User("u", "p");
        client.number = 5;
        // onError sends the request again with CSeq 5, adding Session and Authorization before the
        // Transport header kept from the first request.
        client.onError();
        assertEquals(Arrays.asList("OPTIONS rtsp://127.0.0.1/live RTSP/1.0", "User-Agent: RecordApp", "CSeq: 5", "Session: S1",
                "Authorization: Basic dTpw", "Transport: RTP/AVP", ""), sent.get(1));
        // Receiving the query answer sends DESCRIBE next.
        client.onQueryReceived(uri, "S2");
        assertEquals("DESCRIBE rtsp://127.0.0.1/live RTSP/1.0", sent.get(2).get(0));
    }

    @Test
    public void entriesGrowTheArray() {
        SessionRequestHandler builder = new SessionRequestHandler();
        for (int i = 0; i < 5; i++) {
            builder.putEntry("k" + i, new model.Value());
        }
        Object[] entries = (Object[]) builder.primary;
        // After five entries, the array has grown to 13 slots, the fifth key sits at index 8, and
        // number counts the 5 entries.
        assertEquals(13, entries.length);
        assertEquals("k4", entries[8]);
        assertEquals(5, builder.number);
    }

    public static class Event extends logging.Session {
        /**
         * missing stays null; count and name are set; kind 6 is passed to the superclass
         * constructor.
         */
        public String name = "close";
        public Object missing;
        public Integer count = 3;

        public Event() {
            super(6);
        }
    }

    @Test
    public void logIsRenderedAsJsonOrBinary() {
        Event event = new Event();
        SessionRequestHandler log = new SessionRequestHandler(event, 0);
        // Mode 0 gives JSON with keys in alphabetical order, includes kind from the superclass,
        // and leaves out the null field.
        assertEquals("{\"count\":3,\"kind\":6,\"name\":\"close\"}", new String(log.instant(0), StandardCharsets.UTF_8));
        assertTrue(event.listener.isJson);
        assertEquals(Boolean.FALSE, event.listener.flag);
        // Mode 1 gives binary output and switches the listener's isJson to false.
        assertArrayEquals(new byte[]{8, 3, 16, 6, 34, 5, 'c', 'l', 'o', 's', 'e'}, log.instant(1));
        assertFalse(event.listener.isJson);
    }
}
