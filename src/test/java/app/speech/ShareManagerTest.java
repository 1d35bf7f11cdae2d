/*
 * Exercises the many roles one ShareManager object takes on, each test filling its fields host,
 * params, callback, eventTimes and focusRequest with what that role expects and then calling the
 * role's methods. The roles covered are text and file sharing through chooser intents, an audio
 * focus request, main-thread posting and a provider that builds objects, subtitle timing and cues,
 * and storage of key entries by prefix. The same fields hold unrelated types from test to test, so
 * values read back are cast to the type the role stored. A separate test checks that a Gate opens
 * only once.
 */
package app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Provider;

import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import P1.G0_2;
import P1.Z0_2;
import P1.x0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** ShareManager's roles other than file transcription, and the Gate. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    /**
     * Robolectric's application, used as the share host and as the context that starts activities
     * and owns the files directory.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sets up the sharing role: the application as host and the given activity as params, where
     * null means no activity. focusRequest gets a lazy zero, eventTimes gets the content-provider
     * authority that appears later in shared URIs, and callback gets success, which receives the
     * answers.
     */
    private ShareManager sharer(Activity activity, x3.c_2 success) {
        ShareManager m = new ShareManager();
        m.host = app;
        m.params = activity;
        m.focusRequest = LazyKt.lazyOf(0);
        m.eventTimes = LazyKt.lazyOf("com.ralrolia.record.flutter.share_provider");
        m.callback = success;
        return m;
    }

    @Test
    public void gateOpensForTheFirstCallerOnly() {
        Gate gate = new Gate();
        // Only the first tryOpen on a Gate returns true; every later call on the same Gate returns
        // false.
        assertTrue(gate.tryOpen());
        assertFalse(gate.tryOpen());
    }

    @Test
    public void shareTextWithoutActivityAnswersUnavailableOnceAndStartsTheChooser() {
        // With no activity the chooser has to start from the application context, which is why
        // FLAG_ACTIVITY_NEW_TASK is expected on it.
        List<Object> answers = new ArrayList<>();
        x3.c_2 success = new x3.c_2();
        success.a = new MethodChannel.Result() {
            public void success(Object o) { answers.add(o); }
            public void error(String c, String m, Object d) { }
            public void notImplemented() { }
        };
        ShareManager m = sharer(null, success);
        m.shareText("hi", "subject");
        // This is taken before the second share, so the chooser checked below is the one from the
        // first call, with "hi" and "subject".
        Intent chooser = shadowOf(app).getNextStartedActivity();
        m.shareText("again", null);
        // shareText was called twice, yet the unavailable answer reached the result callback only
        // once.
        assertEquals(Arrays.asList("dev.fluttercommunity.plus/share/unavailable"), answers);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The chooser carries the actual send intent in EXTRA_INTENT, and the text and subject are
        // read from that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("hi", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("subject", send.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void shareFilesCopiesIntoTheShareCacheAndSendsThemUnderTheCommonType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ShareManager m = sharer(activity, new x3.c_2());
        File a = new File(app.getFilesDir(), "a.png");
        File b = new File(app.getFilesDir(), "b.jpg");
        Files.write(a.toPath(), new byte[] {1, 2});
        Files.write(b.toPath(), new byte[] {3});
        m.shareFiles(Arrays.asList(a.getPath(), b.getPath()), Arrays.asList("image/png", "image/jpeg"), "t", null);
        // With an activity present, the chooser is started for a result under request code 22643.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(22643, started.requestCode);
        Intent send = started.intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("image/*", send.getType());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
        // The stream URI points at the copy in the share cache through the provider authority set
        // in sharer, not at the original path under files.
        assertEquals("content://com.ralrolia.record.flutter.share_provider/cache/share_plus/a.png", uris.get(0).toString());
        File copy = new File(m.getShareCacheFolder(), "b.jpg");
        // b.jpg held one byte, so its cache copy must hold exactly one byte too.
        assertEquals(1, Files.readAllBytes(copy.toPath()).length);

        // Sharing a file that already sits in the share cache throws IOException, and a path that
        // does not exist throws kotlin's NoSuchFileException.
        assertThrows(IOException.class, () -> m.shareFiles(Arrays.asList(copy.getPath()), null, null, null));
        assertThrows(kotlin.io.NoSuchFileException.class,
                () -> m.shareFiles(Arrays.asList(app.getFilesDir() + "/none.txt"), null, null, null));
        // getMimeTypeBase keeps the part before the slash and falls back to "*" when there is no
        // slash, as with "text".
        assertEquals("image", ShareManager.getMimeTypeBase("image/png"));
        assertEquals("*", ShareManager.getMimeTypeBase("text"));
    }

    @Test
    public void audioFocusRequestForwardsFocusChangesAndIsAbandoned() {
        AudioManager audio = app.getSystemService(AudioManager.class);
        List<Object> seen = new ArrayList<>();
        ShareManager m = new ShareManager();
        // host reaches the audio manager through the wrappers shown, and eventTimes carries the
        // requested focus gain together with the audio attributes.
        m.host = new s5.n_2(new s5.m_2(audio));
        m.eventTimes = new r5.a_2(AudioManager.AUDIOFOCUS_GAIN, new AudioAttributes.Builder().build());
        m.callback = (Function1<Boolean, Unit>) loss -> { seen.add(loss); return Unit.INSTANCE; };
        m.params = (Function0<Unit>) () -> { seen.add("gain"); return Unit.INSTANCE; };
        m.buildAudioFocusRequest();
        AudioFocusRequest request = (AudioFocusRequest) m.focusRequest;
        // In Android's constants, -2 is LOSS_TRANSIENT and reports true, and -1 is LOSS and
        // reports false. 1 is GAIN and runs the params action. -3 is LOSS_TRANSIENT_CAN_DUCK and
        // records nothing, which leaves the three entries checked next.
        for (int change : new int[] {-2, -1, 1, -3}) {
            request.getOnAudioFocusChangeListener().onAudioFocusChange(change);
        }
        assertEquals(Arrays.asList(true, false, "gain"), seen);
        m.abandonAudioFocus();
        // abandonAudioFocus hands the very request built above to the audio manager.
        assertSame(request, shadowOf(audio).getLastAbandonedAudioFocusRequest());
        // A zero gain with no attributes makes buildAudioFocusRequest leave focusRequest null.
        m.eventTimes = new r5.a_2(0, null);
        m.buildAudioFocusRequest();
        assertNull(m.focusRequest);
    }

    @Test
    public void mainThreadCueAdapterAndProviderRoles() {
        ShareManager m = new ShareManager();
        boolean[] ran = {false};
        m.eventTimes = app;
        // eventTimes is the application here; runOnMainThread only posts the task, so it runs once
        // the main looper is idled.
        m.runOnMainThread(() -> ran[0] = true);
        assertFalse(ran[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ran[0]);
        // getCueAdapter returns one cached instance across calls.
        assertSame(m.getCueAdapter(), m.getCueAdapter());

        Executor executor = Runnable::run;
        // In the provider role every field holds a provider. Each get builds a new object whose
        // field a is the executor from host, while fields b and e differ between two calls.
        m.host = (Provider<Object>) () -> executor;
        m.params = (Provider<Object>) () -> new L.f() { };
        m.callback = (D.a_2) () -> new Q.d_2() { };
        m.eventTimes = (Provider<Object>) () -> new R.d_2() { };
        m.focusRequest = (Provider<Object>) () -> new S.c_2() { };
        P.b first = (P.b) m.get();
        P.b second = (P.b) m.get();
        assertSame(executor, first.a);
        assertNotSame(first.b, second.b);
        assertNotSame(first.e, second.e);
    }

    @Test
    public void subtitleEventTimesAndCues() {
        // The p spans 1000 to 3000 and the div 2000 to 5000. That gives the sorted event times
        // 1000, 2000, 3000 and 5000, a count of 4, and 2000 at index 1.
        H0.g root = new H0.g("body", null, -1, -1, "", null, null)
                .add(new H0.g("p", null, 1000, 3000, "r1", null, null)
                        .add(new H0.g("span", "  a   b ", -1, -1, "", null, null))
                        .add(new H0.g("br", null, -1, -1, "", null, null))
                        .add(new H0.g("span", " c", -1, -1, "", null, null)))
                .add(new H0.g("div", null, 2000, 5000, "r2", "img", null));
        HashMap<String, Object> regions = new HashMap<>();
        regions.put("r1", new H0.h("r1", 0.5f, 0.8f, 0, 0, 0.9f, 0.1f, 1, 0.05f, Integer.MIN_VALUE));
        regions.put("r2", new H0.h("r2", 0.1f, 0.1f, 0, 0, 0.2f, 0.2f, 1, 0.05f, Integer.MIN_VALUE));
        HashMap<String, Object> images = new HashMap<>();
        images.put("img", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
        ShareManager m = new ShareManager(root, new HashMap<>(), regions, images);
        assertEquals(4, m.getEventTimeCount());
        assertEquals(2000, m.getEventTime(1));
        // getNextEventTimeIndex returns the first index whose time is strictly after the argument,
        // and -1 at or past the last time, 5000.
        assertEquals(1, m.getNextEventTimeIndex(1000));
        assertEquals(-1, m.getNextEventTimeIndex(5000));
        // At 2500 both elements are active. The image cue comes first, and the test expects its
        // bitmap to be one pixel wide. The text cue follows: "  a   b " collapses to "a b", br
        // becomes a newline, and the leading space of " c" is dropped. Its line is the 0.8 given
        // for region r1.
        List<A0.c_2> cues = m.getCues(2500);
        assertEquals(2, cues.size());
        assertEquals(1, cues.get(0).bitmap.getWidth());
        assertEquals("a b\nc", cues.get(1).text.toString());
        assertEquals(0.8f, cues.get(1).line, 0);
        // At 1500 only the p is active, so there is one cue.
        assertEquals(1, m.getCues(1500).size());
    }

    @Test
    public void keyEntriesAreStoredByPrefixWithOnePrimary() throws Exception {
        ShareManager keys = new ShareManager();
        // The key role needs a map in params and a list in callback. With params null, addEntry
        // throws IllegalStateException.
        keys.params = new HashMap<>();
        keys.callback = new ArrayList<>();
        // TINK entries with id 7 share the five-byte prefix 1, 0, 0, 0, 7, so p1 and p2 land in
        // one bucket. The RAW entry goes under the empty prefix.
        keys.addEntry("p1", new G0_2(x0_2.ENABLED, Z0_2.TINK, 7, "url"), true);
        keys.addEntry("p2", new G0_2(x0_2.ENABLED, Z0_2.TINK, 7, "url"), false);
        keys.addEntry("p3", new G0_2(x0_2.ENABLED, Z0_2.RAW, 8, "url"), false);
        HashMap<?, ?> byPrefix = (HashMap<?, ?>) keys.params;
        assertEquals(2, ((List<?>) byPrefix.get(R1.a_2.a(new byte[] {1, 0, 0, 0, 7}))).size());
        assertEquals(1, ((List<?>) byPrefix.get(R1.a_2.a(new byte[0]))).size());
        // Every accepted entry is also appended to the list in callback, and the one marked
        // primary is kept in eventTimes.
        assertEquals(3, ((List<?>) keys.callback).size());
        assertEquals("p1", ((L1.F_2) keys.eventTimes).a);
        // A second primary throws IllegalStateException. A disabled entry or an unknown prefix
        // type throws GeneralSecurityException.
        assertThrows(IllegalStateException.class, () -> keys.addEntry("p4", new G0_2(x0_2.ENABLED, Z0_2.LEGACY, 9, "u"), true));
        assertThrows(GeneralSecurityException.class, () -> keys.addEntry("p5", new G0_2(x0_2.DISABLED, Z0_2.TINK, 1, "u"), false));
        assertThrows(GeneralSecurityException.class, () -> keys.addEntry("p6", new G0_2(x0_2.ENABLED, Z0_2.UNKNOWN_PREFIX, 1, "u"), false));
        keys.params = null;
        assertThrows(IllegalStateException.class, () -> keys.addEntry("p7", new G0_2(x0_2.ENABLED, Z0_2.RAW, 1, "u"), false));
    }
}
