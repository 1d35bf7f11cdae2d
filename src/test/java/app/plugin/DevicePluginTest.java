/*
 * Exercises DevicePlugin through a FlutterEngine built on the Robolectric application. Calls are
 * sent from the Dart side through the engine's DartMessenger, and the tests check the replies, the
 * activities started and the recorded sends. setUp registers one DevicePlugin before each test, so
 * every test starts with the plugin already bound to CHANNEL. Android state such as Build fields,
 * secure settings, and the USB and storage services is set through Robolectric shadows or
 * reflection before a call is made. The later tests use the messenger directly with plain
 * MethodChannel and EventChannel objects to check routing, error replies, duplicate replies and
 * stream listen and cancel.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/** The Flutter host stand-in, shown with DevicePlugin registered through the engine. */
@RunWith(RobolectricTestRunner.class)
public class DevicePluginTest {
    /**
     * Channel name that every DevicePlugin call in these tests uses; a call on any other name gets
     * a not-implemented answer.
     */
    private static final String CHANNEL = "com.record.note.plugin/RecordPlugin";
    private Application app;
    /**
     * The engine is rebuilt in setUp for each test, so registrations and recorded sends never
     * carry over from one test to the next.
     */
    private FlutterEngine engine;
    private DartMessenger dart;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        engine = new FlutterEngine(app);
        // Calls sent through this messenger reach the handlers that the engine's plugins register.
        dart = engine.messenger;
        // Because a DevicePlugin is already registered here, the first test can show that a second
        // instance of the same class is not attached.
        engine.getPlugins().add(new DevicePlugin());
    }

    /**
     * Builds an argument map from alternating key/value pairs, so args("mac", "x") gives {mac=x};
     * keys must be Strings, and an odd-length array throws ArrayIndexOutOfBoundsException on the
     * last key.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void registrationAttachesEachPluginClassOnceAndActivityAwareToTheActivity() {
        DevicePlugin second = new DevicePlugin();
        engine.getPlugins().add(second);
        // The second instance's channel stays null, which shows the engine skipped it because a
        // DevicePlugin of the same class is already registered.
        assertNull(second.channel);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        engine.getPlugins().attachToActivity(activity);
        // Looked up by class, this is the instance added in setUp, and its shareHelper holds the
        // attached activity.
        DevicePlugin plugin = (DevicePlugin) engine.getPlugins().plugins.get(DevicePlugin.class);
        assertEquals(activity, plugin.shareHelper.activity);
        engine.getPlugins().detachFromActivity();
        // Detaching from the activity clears the activity that shareHelper holds.
        assertNull(plugin.shareHelper.activity);
    }

    @Test
    public void dartCallsAreRoutedByChannelAndAnswered() {
        // Build fields are overwritten by reflection; for this BRAND value the expected brand code
        // is 3.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "samsung");
        assertEquals(3, dart.callFromDart(CHANNEL, "getBrand", null).value());
        // BRAND is set to a value that matches nothing, so the answer of 10 comes from the
        // MANUFACTURER value alone.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "unknown");
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Realme");
        assertEquals(10, dart.callFromDart(CHANNEL, "getBrand", null).value());
        // An upper-case form of the manufacturer set above still matches, so the comparison
        // ignores case; an empty candidate array never matches.
        assertTrue(DevicePlugin.isDeviceBrand(new String[] {"REALME"}));
        assertFalse(DevicePlugin.isDeviceBrand(new String[0]));

        // getDeviceUuid answers with the secure ANDROID_ID exactly as it was stored.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        assertEquals("abc123", dart.callFromDart(CHANNEL, "getDeviceUuid", null).value());
        // An unknown method on the plugin's own channel is answered as not implemented, not as an
        // error.
        assertTrue(dart.callFromDart(CHANNEL, "noSuchMethod", null).notImplemented());
        // permissionSetting replies true and starts an activity whose data is the app's package
        // URI.
        assertEquals(true, dart.callFromDart(CHANNEL, "permissionSetting", null).value());
        assertEquals("package:" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // A channel with no handler registered is also answered as not implemented.
        assertTrue(dart.callFromDart("no/channel", "x", null).notImplemented());
    }

    @Test
    public void devicesAndStoragesAreListed() {
        // With no USB device attached, the reply is an empty bracketed list.
        assertEquals("[]", dart.callFromDart(CHANNEL, "getUsbDevices", null).value());
        // UsbDevice is created without its constructor, so its name and an empty configuration
        // array are set by reflection before the shadow UsbManager reports it as attached.
        UsbDevice device = Shadow.newInstanceOf(UsbDevice.class);
        ReflectionHelpers.setField(device, "mName", "/dev/bus/usb/001/002");
        ReflectionHelpers.setField(device, "mConfigurations", new android.hardware.usb.UsbConfiguration[0]);
        shadowOf((UsbManager) app.getSystemService("usb")).addOrUpdateUsbDevice(device, true);
        // The vendor id that was never set shows as 0; each key and value is quoted and the two
        // are joined with =.
        assertTrue(((String) dart.callFromDart(CHANNEL, "getUsbDevices", null).value()).contains("\"vendorId\"=\"0\""));

        // The storage volume is filled in the same reflective way, and both isPrimary and the path
        // must appear in the reply.
        StorageVolume volume = Shadow.newInstanceOf(StorageVolume.class);
        ReflectionHelpers.setField(volume, "mPath", new File("/storage/emulated/0"));
        ReflectionHelpers.setField(volume, "mDescription", "Internal");
        ReflectionHelpers.setField(volume, "mPrimary", true);
        ReflectionHelpers.setField(volume, "mState", "mounted");
        shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(volume);
        String storages = (String) dart.callFromDart(CHANNEL, "getStorages", null).value();
        assertTrue(storages, storages.contains("\"isPrimary\"=\"true\"") && storages.contains("\"/storage/emulated/0\""));

        // With Robolectric's adapter, the reply for the given mac keeps the address, gives an
        // empty name and ends with type 0.
        String json = (String) dart.callFromDart(CHANNEL, "getBluetoothDevice", args("mac", "00:11:22:33:44:55")).value();
        assertTrue(json, json.startsWith("{\"address\": \"00:11:22:33:44:55\", \"name\": \"\""));
        assertTrue(json, json.endsWith(",\"type\": 0}"));
    }

    @Test
    public void sharingStartsAChooserOrAnswersTheIOException() throws Exception {
        // share replies null and starts an ACTION_CHOOSER intent that wraps the send intent
        // carrying the given text.
        assertNull(dart.callFromDart(CHANNEL, "share", args("text", "hi", "subject", "s", "chooserTitle", "t")).value());
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("hi", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // The file must exist on disk; shareFiles turns its path into a content URI under the
        // share provider's cache path, as the expected string shows.
        File file = new File(app.getFilesDir(), "a.txt");
        Files.write(file.toPath(), "x".getBytes());
        dart.callFromDart(CHANNEL, "shareFiles", args("text", "t", "subject", "s", "chooserTitle", "c",
                "paths", Arrays.asList(file.getPath()), "mimeTypes", Arrays.asList("text/plain")));
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content://com.ralrolia.record.flutter.share_provider/cache/share_plus/a.txt",
                String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        // A missing path does not throw to the caller; it is answered with an error reply whose
        // code includes the path.
        DartMessenger.Answer answer = dart.callFromDart(CHANNEL, "shareFiles", args("paths", Arrays.asList("/no/such/file")));
        assertEquals("error", answer.reply.kind);
        assertEquals("File not found: /no/such/file", answer.reply.code);
    }

    @Test
    public void appToDartSendsAreRecordedAndAnsweredByTheDartHandler() {
        // The Dart handler answers each app-to-Dart call with the method name followed by an
        // exclamation mark.
        dart.setDartHandler("c", call -> call.method + "!");
        Object[] got = new Object[1];
        new MethodChannel(dart, "c").invokeMethod("ping", 1, new MethodChannel.Result() {
            public void success(Object r) { got[0] = r; }
            public void error(String c, String m, Object d) { got[0] = "error"; }
            public void notImplemented() { got[0] = "notImplemented"; }
        });
        assertEquals("ping!", got[0]);
        // sentCalls records every call sent toward Dart, grouped by channel and method, together
        // with its arguments.
        assertEquals(1, dart.sentCalls("c", "ping").get(0).arguments);
        // Channel "d" has no Dart handler, so the result receives notImplemented.
        new MethodChannel(dart, "d").invokeMethod("x", null, new MethodChannel.Result() {
            public void success(Object r) { got[0] = r; }
            public void error(String c, String m, Object d) { }
            public void notImplemented() { got[0] = "notImplemented"; }
        });
        assertEquals("notImplemented", got[0]);
    }

    @Test
    public void handlerFailuresAndSecondRepliesAreReported() {
        MethodChannel channel = new MethodChannel(dart, "h");
        String[] second = new String[1];
        // The handler replies once and then tries a second success; that second success must throw
        // IllegalStateException, and catching it lets the test read the message.
        channel.setMethodCallHandler((call, result) -> {
            if (call.method.equals("fail")) {
                throw new IllegalArgumentException("bad argument");
            }
            result.success(1);
            try {
                result.success(2);
            } catch (IllegalStateException e) {
                second[0] = e.getMessage();
            }
        });
        // Only the first reply reaches Dart.
        assertEquals(1, dart.callFromDart("h", "m", null).value());
        assertEquals("Reply already submitted", second[0]);
        // An exception thrown inside a handler becomes an error reply that carries the exception's
        // message.
        DartMessenger.Answer answer = dart.callFromDart("h", "fail", null);
        assertEquals("error", answer.reply.kind);
        assertEquals("bad argument", answer.reply.message);
    }

    @Test
    public void eventChannelsListenAndCancel() {
        Object[] cancelled = new Object[1];
        // onListen fails when it gets no arguments; otherwise it sends one success event and then
        // one error event through the sink.
        new EventChannel(dart, "e").setStreamHandler(new EventChannel.StreamHandler() {
            public void onListen(Object arguments, EventChannel.EventSink events) {
                if (arguments == null) throw new IllegalStateException("no camera");
                events.success(arguments);
                events.error("E", "bad", null);
            }
            public void onCancel(Object arguments) { cancelled[0] = arguments; }
        });
        // Listening with null arguments makes the handler throw, and the listen is answered with
        // an error that carries the exception's message.
        DartMessenger.Answer failed = dart.listen("e", null);
        assertTrue(failed.reply.kind.equals("error") && failed.reply.message.equals("no camera"));
        assertEquals("success", dart.listen("e", "go").reply.kind);
        assertEquals("success", dart.cancel("e", "stop").reply.kind);
        // A method other than listen or cancel on an event channel gets an empty reply rather than
        // notImplemented.
        DartMessenger.Answer unknown = dart.callFromDart("e", "other", null);
        assertTrue(unknown.replied && unknown.reply == null);
        // Events are recorded as sends on the same channel under the method names success and
        // error; the error's arguments are the code, message and details in that order.
        assertEquals("go", dart.sentCalls("e", "success").get(0).arguments);
        assertEquals(Arrays.asList("E", "bad", null), dart.sentCalls("e", "error").get(0).arguments);
        // cancel passes its arguments through unchanged to onCancel.
        assertEquals("stop", cancelled[0]);
    }
}
