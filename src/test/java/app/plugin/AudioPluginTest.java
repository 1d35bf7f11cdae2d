package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import app.voice.VoicePlayer;

import io.flutter.embedding.engine.dart.DartMessenger;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import M3.c_2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Channel "com.ralrolia.record/audioPlugin" (SHELL-17..26). */
@RunWith(RobolectricTestRunner.class)
public class AudioPluginTest {
    private static final String CHANNEL = "com.ralrolia.record/audioPlugin";
    private c_2 engine;
    private DartMessenger dart;
    private AudioPlugin plugin;

    @Before
    public void setUp() {
        VoicePlayer.getInstance().mediaPlayer = null;
        engine = new c_2(RuntimeEnvironment.getApplication());
        dart = engine.messenger;
        plugin = new AudioPlugin();
        engine.d.a(plugin);
    }

    private Object call(String method, Object args) {
        return dart.callFromDart(CHANNEL, method, args).value();
    }

    private static Map<String, Object> tts(String path) {
        Map<String, Object> map = new HashMap<>();
        map.put("path", path);
        map.put("style", 1);
        return map;
    }

    private List<io.flutter.plugin.common.MethodCall> ttsResults() {
        return dart.sentCalls(CHANNEL, "ttsResult");
    }

    @Test
    public void plainMethodsAnswerAsWritten() {
        assertSame(plugin, AudioPlugin.instance);
        assertEquals(0, call("classicBluetoothState", null));
        for (String m : new String[] {"initConfig", "setLanguage", "voiceViewWillAppear", "voiceViewDidDisappear", "startRecord",
                "stopRecord", "permissionBlueGranted", "stopTTS", "startOCR", "unknown"}) {
            DartMessenger.Answer answer = dart.callFromDart(CHANNEL, m, null);
            assertTrue(m, answer.replied && answer.reply != null && answer.value() == null);
        }
        assertFalse(dart.callFromDart(CHANNEL, "isRecording", null).replied);
        assertEquals("youdao", call("getOCREngine", null));

        assertEquals(false, call("isBluetoothHeadsetConnected", null));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setProfileConnectionState(BluetoothProfile.HEADSET, BluetoothAdapter.STATE_CONNECTED);
        assertEquals(true, call("isBluetoothHeadsetConnected", null));

        engine.d.destroy();
        assertNull(plugin.channel);
        assertSame(plugin, AudioPlugin.instance);
        assertTrue(dart.callFromDart(CHANNEL, "getOCREngine", null).notImplemented());
    }

    @Test
    public void ttsPlaysAFileAndReportsTheOutcome() throws IOException {
        File wav = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tts.wav");
        Files.write(wav.toPath(), new byte[44 + 16000]); // 0.5 s of 16 kHz mono silence
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(500, 0));

        assertEquals(true, call("startTTSPlay", tts(wav.getPath())));
        assertEquals(false, call("isPlaying", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(true, call("isPlaying", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(false, call("isPlaying", null));
        assertEquals("{\"type\":2,\"data\":\"{\\\"success\\\":true}\"}", ttsResults().get(0).arguments);

        // stopTTSPlay stops a playing player
        assertEquals(true, call("startTTSPlay", tts(wav.getPath())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(true, call("stopTTSPlay", null));
        assertEquals(false, call("isPlaying", null));
        assertEquals(1, ttsResults().size());

        String missing = new File(wav.getParent(), "missing.wav").getPath();
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("No such file"));
        assertEquals(true, call("startTTSPlay", tts(missing)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"type\":2,\"data\":\"{\\\"success\\\":false}\"}", ttsResults().get(1).arguments);
        assertNull(VoicePlayer.getInstance().mediaPlayer);
        assertEquals(false, call("isPlaying", null));
    }
}
