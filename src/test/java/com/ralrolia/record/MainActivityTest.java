/*
 * Starts the real activity under Robolectric and talks to its Flutter plugins through the engine's
 * DartMessenger, the same way Dart would. call returns the reply value, and idle moves the main
 * looper clock forward for timed work. The tests cover plugin order and the app title, the audio
 * channel including TTS playback on a shadow media player, and voice processing that works only
 * between init and stop, with a decode that replies from another thread.
 */
package com.ralrolia.record;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.util.Base64;

import alvirio.VoiceEnginePlugin;
import app.plugin.*;
import app.speech.FlutterTranslatePlugin;
import app.voice.VoicePlayer;
import dispatch.DispatchPlugin;
import io.flutter.embedding.engine.dart.DartMessenger;
import permission.PermissionPlugin;
import reply.ReplyPlugin;

import java.io.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The app's start and its audioPlugin and engine_voice_control channels. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String AUDIO = "com.ralrolia.record/audioPlugin", VOICE = "engine_voice_control";
    /**
     * setup() drives the activity through create, start and resume before any test runs.
     */
    private final ActivityController<RalroLiaMainActivity> controller = Robolectric.buildActivity(RalroLiaMainActivity.class).setup();
    private final RalroLiaMainActivity activity = controller.get();
    private final DartMessenger dart = activity.getFlutterEngine().messenger;

    /**
     * Arguments come in key and value pairs; an odd count fails with an index error on the last
     * key.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    private Object call(String channel, String method, Object args) {
        return dart.callFromDart(channel, method, args).value();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void startAttachesEveryPluginAndShowsTheAppName() {
        // Plugins are expected to be registered in exactly this order.
        assertEquals(List.of(FlutterTranslatePlugin.class, DispatchPlugin.class, DevicePlugin.class, ReplyPlugin.class,
                AudioPlugin.class, VoiceEnginePlugin.class, PermissionPlugin.class), new ArrayList<>(activity.getFlutterEngine().getPlugins().plugins.keySet()));
        assertEquals("RalroLia", activity.getTitle().toString());
        // The label set on the recents entry is read by reflection because it is kept in a private
        // field.
        assertEquals("RalroLia", ((ActivityManager.TaskDescription) ReflectionHelpers.getField(activity, "mTaskDescription")).getLabel());
        // After resume the title is set back 1000 ms later: at 999 ms it still reads "other", and
        // one more millisecond restores it.
        idle(1000);
        controller.pause().resume();
        activity.setTitle("other");
        idle(999);
        assertEquals("other", activity.getTitle().toString());
        idle(1);
        assertEquals("RalroLia", activity.getTitle().toString());
        AudioPlugin audio = AudioPlugin.instance;
        // Destroying the activity clears the plugin's channel but leaves the static instance in
        // place.
        controller.destroy();
        assertNull(audio.channel);
        assertSame(audio, AudioPlugin.instance);
    }

    @Test
    public void audioPluginAnswersAndPlaysTts() throws IOException {
        assertSame(activity.getFlutterEngine().getPlugins().plugins.get(AudioPlugin.class), AudioPlugin.instance);
        assertEquals(0, call(AUDIO, "classicBluetoothState", null));
        // Each of these methods must reply with a null value rather than leave the call
        // unanswered.
        for (String m : new String[] {"initConfig", "setLanguage", "voiceViewWillAppear", "voiceViewDidDisappear", "startRecord",
                "stopRecord", "permissionBlueGranted", "stopTTS", "startOCR", "unknown"}) {
            DartMessenger.Answer answer = dart.callFromDart(AUDIO, m, null);
            assertTrue(m, answer.reply != null && answer.value() == null);
        }
        assertEquals(false, call(AUDIO, "isRecording", null)); // nothing records
        assertEquals("youdao", call(AUDIO, "getOCREngine", null));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(1, BluetoothAdapter.STATE_CONNECTED);
        assertEquals(true, call(AUDIO, "isBluetoothHeadsetConnected", null));

        File wav = new File(activity.getCacheDir(), "tts.wav");
        // 44 header bytes plus 16000 bytes of 16-bit samples at 16000 per second is 0.5 s.
        Files.write(wav.toPath(), new byte[44 + 16000]); // 0.5 s of 16 kHz mono PCM
        // The shadow player reports a 500 ms duration for this path, which sets when playback
        // ends.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));
        assertEquals(true, call(AUDIO, "startTTSPlay", args("path", wav.getPath(), "style", 1)));
        // Playback starts only after the looper runs 100 ms, then finishes 500 ms later, and a
        // ttsResult whose data is a nested JSON string with success true is sent to Dart.
        assertEquals(false, call(AUDIO, "isPlaying", null));
        idle(100);
        assertEquals(true, call(AUDIO, "isPlaying", null));
        idle(500);
        assertEquals(false, call(AUDIO, "isPlaying", null));
        assertEquals("{\"type\":2,\"data\":\"{\\\"success\\\":true}\"}", dart.sentCalls(AUDIO, "ttsResult").get(0).arguments);

        call(AUDIO, "startTTSPlay", args("path", wav.getPath(), "style", 1));
        idle(100);
        // Stopping during playback returns true and isPlaying then reads false.
        assertEquals(true, call(AUDIO, "stopTTSPlay", null));
        assertEquals(false, call(AUDIO, "isPlaying", null));

        String missing = wav.getPath() + ".missing";
        // The shadow player throws for the missing path, so the second ttsResult reports success
        // false and the shared player is released to null.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("No such file"));
        call(AUDIO, "startTTSPlay", args("path", missing, "style", 1));
        idle(0);
        assertEquals("{\"type\":2,\"data\":\"{\\\"success\\\":false}\"}", dart.sentCalls(AUDIO, "ttsResult").get(1).arguments);
        assertNull(VoicePlayer.getInstance().mediaPlayer);
    }

    /** Decodes on the plugin's own thread; waits for the reply posted back on the main looper. */
    private DartMessenger.Answer decode(String input, File out) throws InterruptedException {
        DartMessenger.Answer answer = dart.callFromDart(VOICE, "decode", args("input", input, "output", out.getPath()));
        // Polls for up to 500 rounds of 10 ms, about 5 seconds, running the main looper each time
        // so the posted reply can arrive.
        for (int i = 0; i < 500 && !answer.replied; i++) {
            Thread.sleep(10);
            idle(0);
        }
        return answer;
    }

    @Test
    public void voiceEngineEnhancesAudioOnlyWhileInitialised() throws Exception {
        byte[] pcm = {(byte) 0xe8, 0x03, 0x0a, 0x00}; // samples 1000 and 10
        assertEquals(true, call(VOICE, "unInit", null));
        // Before init, start returns an empty string instead of processed audio.
        assertEquals("", call(VOICE, "start", args("data", pcm)));
        assertEquals(true, call(VOICE, "initSDK", args("uid", "u1", "appID", "a1")));
        // After init the loud sample, 1000, is kept and the quiet one, 10, becomes 0, and the
        // result comes back Base64-encoded.
        assertArrayEquals(new byte[] {(byte) 0xe8, 0x03, 0, 0}, Base64.decode((String) call(VOICE, "start", args("data", pcm)), 0));

        File in = new File(activity.getCacheDir(), "in.pcm"), out = new File(activity.getCacheDir(), "out.pcm");
        // Each sample here is 0x4040, a loud value, so the decoded output must match the input
        // byte for byte.
        byte[] loud = new byte[5000];
        Arrays.fill(loud, (byte) 0x40);
        Files.write(in.toPath(), loud);
        assertEquals(true, decode(in.getPath(), out).value());
        assertArrayEquals(loud, Files.readAllBytes(out.toPath()));
        // A missing input file gives an error reply instead of a value.
        assertEquals("error", decode(in.getPath() + ".missing", out).reply.kind);
        assertEquals(true, call(VOICE, "stop", null));
        // After stop the engine is uninitialised again, so start once more returns an empty
        // string.
        assertEquals("", call(VOICE, "start", args("data", pcm)));
    }
}
