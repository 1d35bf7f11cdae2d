/*
 * Boots the app's main activity under Robolectric, then reads one command per line from the file
 * named by the console.input system property, or from standard input when that property is unset.
 * Each line is echoed and passed to execute. A command either calls into the app as the Dart side
 * would, through the engine's DartMessenger, or acts as the system would: sending broadcasts,
 * starting and stopping services, listing notifications and letting time pass. After every
 * command, settle pumps the main looper until messages to Dart stop arriving, so their output
 * appears before the next line. Started services are kept by simple name and destroyed when input
 * ends.
 */
package com.ralrolia.record.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.dart.DartMessenger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start console: launches RalroLiaMainActivity with the Flutter host stand-in and plays the Dart side and the
 * system, one command a line (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartConsole {
    private static final String PACKAGE = "com.ralrolia.record";
    /**
     * Keyed by the simple class name given to :service. A repeated :service on the same name sends
     * another start command to the existing instance instead of creating a second one.
     * :stopservice removes the entry.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private Application app;
    /**
     * settle reads dart.toDart, so this must be assigned before the first settle call; run assigns
     * it just before.
     */
    private DartMessenger dart;

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Installed before the activity is built, so recorders and players created from setup
        // onward use these sources.
        standInForTheDevice();
        // Loaded by name from PACKAGE. A missing class fails here, before any command is read.
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(PACKAGE + ".RalroLiaMainActivity");
        // setup() drives the activity through create, start and resume. The cast fails with
        // ClassCastException unless the main activity extends FlutterActivity.
        FlutterActivity activity = (FlutterActivity) Robolectric.buildActivity(main).setup().get();
        dart = activity.getFlutterEngine().messenger;
        // Lets startup traffic to Dart finish before the banner is printed.
        settle(null);
        System.out.println("[started] " + main.getSimpleName() + " \"" + activity.getTitle() + "\"; channels: <channel> <method> [json]");
        String file = System.getProperty("console.input");
        BufferedReader in = new BufferedReader(file != null ? new FileReader(file) : new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped without being echoed.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // An exception from one command, including a missing argument that leaves parts too
            // short, is printed, and the loop goes on with the next line.
            try {
                execute(line);
            } catch (Exception e) {
                System.out.println("[console error] " + e);
            }
        }
        // Services already stopped with :stopservice were removed from the map, so each running
        // service is destroyed exactly once here.
        for (ServiceController<? extends Service> controller : services.values()) {
            controller.destroy();
        }
    }

    /** The device: a microphone that delivers silence in real time, and a media player that plays files on disk. */
    private static void standInForTheDevice() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    // The sleep paces reads like real capture, with a minimum of 1 ms; for
                    // example, a 640-byte read sleeps 20 ms.
                    Thread.sleep(Math.max(1, size / 32)); // 16 kHz mono 16-bit: 32 bytes a millisecond
                } catch (InterruptedException e) {
                    // An interrupted reader gets a zero-byte read instead of an exception.
                    return 0;
                }
                Arrays.fill(buffer, offset, offset + size, (byte) 0);
                return size;
            }
        });
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // The path is read from the shadow's private dataSource field.
            File file = new File((String) ReflectionHelpers.getField(source, "dataSource"));
            if (!file.isFile()) {
                throw StartConsole.<RuntimeException>sneaky(new FileNotFoundException(file.getPath()));
            }
            // Duration in milliseconds is the file length divided by 32, with a minimum of 1, so a
            // 32000-byte file reports 1000 ms. The second argument gives no preparation delay.
            return new ShadowMediaPlayer.MediaInfo((int) Math.max(1, file.length() / 32), 0);
        });
    }

    /** Throws a checked exception where the device's player would (setDataSource declares IOException). */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneaky(Throwable e) throws E {
        // The cast is erased at runtime, so the checked exception leaves unchanged. At the call
        // site, E is inferred as RuntimeException, so the lambda compiles without declaring it.
        throw (E) e;
    }

    private void execute(String line) throws Exception {
        // At most three parts, so JSON containing spaces stays whole in the third part; for
        // example, ':listen events {"a": 1}' gives [":listen", "events", "{\"a\": 1}"].
        String[] parts = line.split("\\s+", 3);
        String rest = parts.length > 2 ? parts[2] : null;
        switch (parts[0]) {
            case ":listen":
                // settle waits on the returned answer and prints [no reply] if none arrives within
                // 5 s.
                settle(dart.listen(parts[1], arg(rest)));
                break;
            case ":cancel":
                settle(dart.cancel(parts[1], arg(rest)));
                break;
            case ":broadcast": {
                // setPackage limits delivery to the app's own receivers. Extras come from an
                // optional JSON object after the action.
                Intent intent = new Intent(parts[1]).setPackage(PACKAGE);
                putExtras(intent, rest);
                app.sendBroadcast(intent);
                settle(null);
                break;
            }
            case ":service":
                startService(parts);
                break;
            case ":stopservice": {
                // remove returns null for a name never started or already stopped, which is
                // reported as not running.
                ServiceController<? extends Service> controller = services.remove(parts[1]);
                if (controller != null) {
                    controller.destroy();
                }
                settle(null);
                System.out.println("[service] " + parts[1] + (controller != null ? " destroyed" : " not running"));
                break;
            }
            case ":notifications":
                printNotifications();
                break;
            case ":wait":
                // A non-numeric argument throws NumberFormatException, which run reports.
                long end = System.currentTimeMillis() + Long.parseLong(parts[1]);
                while (System.currentTimeMillis() < end) {
                    // Advances the main looper's clock in 50 ms steps while background threads get
                    // the same real time; ':wait 200' runs about four rounds.
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                    Thread.sleep(50);
                }
                settle(null);
                break;
            default:
                // Any other first word is taken as a channel name and must be followed by a method
                // name.
                if (parts.length < 2) {
                    System.out.println("[console error] expected: <channel> <method> [json-args]");
                    return;
                }
                settle(dart.callFromDart(parts[0], parts[1], arg(rest)));
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(String[] parts) throws Exception {
        // The text after the service name is split into a possible action and the rest, which is
        // treated as extras.
        String[] actionAndExtras = parts.length > 2 ? parts[2].split("\\s+", 2) : new String[0];
        Intent intent = new Intent();
        int extras = 0;
        // A first word not starting with { is the action. For example, 'ACTION_X {"k":1}' sets
        // action ACTION_X and extras {"k":1}.
        if (actionAndExtras.length > 0 && !actionAndExtras[0].startsWith("{")) {
            intent.setAction(actionAndExtras[0]);
            extras = 1;
        }
        if (actionAndExtras.length > extras) {
            // Extras start at the first {, so any text after an action must contain one.
            putExtras(intent, parts[2].substring(parts[2].indexOf('{')));
        }
        ServiceController<? extends Service> controller = services.get(parts[1]);
        if (controller == null) {
            // Services are looked up in the service subpackage by their simple name.
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(PACKAGE + ".service." + parts[1]);
            // create() runs onCreate once, with the first intent attached.
            controller = Robolectric.buildService(cls, intent).create();
            services.put(parts[1], controller);
        }
        // Every start uses flags 0 and startId 1, whether or not the service was just created.
        controller.withIntent(intent).startCommand(0, 1);
        settle(null);
        System.out.println("[service] " + parts[1] + " started");
    }

    private void printNotifications() {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        StatusBarNotification[] active = manager.getActiveNotifications();
        if (active.length == 0) {
            System.out.println("[notifications] none");
        }
        for (StatusBarNotification sbn : active) {
            Bundle extras = sbn.getNotification().extras;
            // Missing progress values read as 0, since Bundle.getInt defaults to 0. Missing title
            // or text print as null.
            System.out.println("[notification] id=" + sbn.getId() + " title=" + extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " text=" + extras.getCharSequence(Notification.EXTRA_TEXT)
                    + " progress=" + extras.getInt(Notification.EXTRA_PROGRESS) + "/" + extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        }
    }

    /** Runs the main looper until idle and gives the app's background threads time to finish (bounded). */
    private void settle(DartMessenger.Answer answer) throws InterruptedException {
        int quiet = 0;
        long end = System.currentTimeMillis() + 5000;
        int seen = -1;
        // The loop ends after four quiet rounds in a row, or after 5 s. With no traffic it runs
        // five rounds (about 250 ms), because seen starts at -1 and the first round never counts
        // as quiet.
        while (quiet < 4 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            int now = dart.toDart.size();
            boolean waiting = answer != null && !answer.replied;
            // A round counts as quiet only if the number of messages to Dart did not change and no
            // reply is still awaited. An answer that never replies therefore keeps the loop
            // running for the full 5 s.
            quiet = now == seen && !waiting ? quiet + 1 : 0;
            seen = now;
            Thread.sleep(50);
        }
        if (answer != null && !answer.replied) {
            System.out.println("[no reply]");
        }
    }

    private static void putExtras(Intent intent, String json) throws Exception {
        Object extras = arg(json);
        // JSON arrays, scalars, null or blank text add no extras.
        if (!(extras instanceof Map)) {
            return;
        }
        for (Map.Entry<?, ?> e : ((Map<?, ?>) extras).entrySet()) {
            // The cast holds because convert builds maps with String keys only.
            String key = (String) e.getKey();
            Object v = e.getValue();
            if (v instanceof Integer) {
                intent.putExtra(key, (int) (Integer) v);
            } else if (v instanceof Long) {
                intent.putExtra(key, (long) (Long) v);
            } else if (v instanceof Double) {
                intent.putExtra(key, (double) (Double) v);
            } else if (v instanceof Boolean) {
                intent.putExtra(key, (boolean) (Boolean) v);
            } else if (v instanceof byte[]) {
                intent.putExtra(key, (byte[]) v);
            } else {
                // Strings, nested maps, lists and null are all stored as String.valueOf, so null
                // becomes the text "null".
                intent.putExtra(key, String.valueOf(v));
            }
        }
    }

    /** JSON as the standard codec would deliver it; "file:<path>" strings become the file's bytes. */
    static Object arg(String json) throws Exception {
        // Commands without a JSON argument pass null arguments.
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        // nextValue reads a single JSON value; any text after it is not read.
        return convert(new JSONTokener(json.trim()).nextValue());
    }

    /**
     * Converts recursively: objects become HashMaps and arrays become ArrayLists. Numbers and
     * booleans are returned as the tokener produced them.
     */
    private static Object convert(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(convert(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof String && ((String) value).startsWith("file:")) {
            // Drops the 5-character file: prefix, so "file:/tmp/a.wav" becomes the bytes of
            // /tmp/a.wav. A missing file throws an IOException.
            return Files.readAllBytes(Paths.get(((String) value).substring(5)));
        }
        return value;
    }
}
