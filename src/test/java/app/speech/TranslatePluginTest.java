/*
 * Drives the translate_control channel as Dart would: each call sends a method with a map of
 * arguments and takes the plugin's direct answer. Results produced later on worker threads come
 * back to Dart as calls whose arguments are JSON strings, and the tests wait for those. Calls that
 * use a speech engine answer false until initSDK succeeds, and unInit closes that gate again. The
 * translate test runs without initSDK. The tests cover real-time and short recognition of streamed
 * PCM, text translation, speech synthesis with stopping, and file transcription through upload and
 * result queries.
 */
package app.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.ralrolia.record.RalroLiaMainActivity;

import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodCall;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.engine.FlutterEngine;

import com.iflytek.sparkchain.core.raasr.RAASR;
import com.iflytek.sparkchain.core.raasr.RAASRCallbacks;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Dart side of "translate_control", through the engine stand-in, with the local speech engines. */
@RunWith(RobolectricTestRunner.class)
public class TranslatePluginTest {
    private static final String CH = "translate_control";
    private DartMessenger dart;
    private FlutterTranslatePlugin plugin;

    @Before
    public void setUp() {
        // Each test gets a fresh engine and plugin, so the recorded calls start empty and the init
        // gate starts closed.
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        dart = engine.messenger;
        plugin = new FlutterTranslatePlugin(Robolectric.buildActivity(RalroLiaMainActivity.class).get());
        engine.getPlugins().add(plugin);
    }

    /**
     * Pairs the varargs as key and value in order. An odd count fails at kv[i + 1]. Returns the
     * value the plugin answered with.
     */
    private Object call(String method, Object... kv) {
        HashMap<String, Object> args = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            args.put((String) kv[i], kv[i + 1]);
        }
        return dart.callFromDart(CH, method, args).value();
    }

    private void init() {
        // initSDK answers true only with complete credentials; the first test shows an empty
        // apiKey making it answer false.
        assertEquals(true, call("initSDK", "uid", "u", "appID", "app", "apiKey", "k", "apiSecret", "s", "apiType", 0, "logPath", ""));
    }

    /** Waits for the engine threads, then runs the posted tasks, until count calls of method went to Dart. */
    private List<MethodCall> await(String method, int count) throws InterruptedException {
        // Allows up to 500 rounds of 10 ms, about five seconds, before the assertion fails with
        // the method name and the count reached.
        for (int i = 0; i < 500; i++) {
            // Idling runs what the plugin posted to the main looper from its worker threads, and
            // that is how results reach Dart.
            shadowOf(Looper.getMainLooper()).idle();
            if (dart.sentCalls(CH, method).size() >= count) {
                break;
            }
            Thread.sleep(10);
        }
        List<MethodCall> calls = dart.sentCalls(CH, method);
        assertTrue(method + " " + calls.size(), calls.size() >= count);
        return calls;
    }

    private static JSONObject json(MethodCall call) throws Exception {
        return new JSONObject((String) call.arguments);
    }

    /** 16 kHz 16-bit mono 440 Hz sine at half scale: RMS level 35. */
    private static byte[] pcm(int ms) {
        // 16000 samples a second at 2 bytes each is 32 bytes a millisecond, so 1000 ms gives 32000
        // bytes, or 16000 samples.
        byte[] out = new byte[ms * 32];
        for (int n = 0; n < out.length / 2; n++) {
            // 16384 is half of the 16-bit sample range.
            int s = (int) Math.round(16384 * Math.sin(2 * Math.PI * 440 * n / 16000.0));
            // Samples are stored little-endian, low byte first.
            out[2 * n] = (byte) s;
            out[2 * n + 1] = (byte) (s >> 8);
        }
        return out;
    }

    @Test
    public void engineCallsNeedInitSdkAndUnInitClosesTheGateAgain() throws Exception {
        // Before initSDK, start and the three status queries all answer false.
        assertEquals(false, call("start", "src", "en_us", "target", "cn", "transType", 0, "rtAsrApiKey", "k",
                "apiType", 0, "roleType", 0, "accent", "", "domain", ""));
        assertEquals(false, call("isRuning"));
        assertEquals(false, call("hasStop", "style", 0));
        assertEquals(false, call("isAsrRuing"));
        // unInit answers true even when nothing was initialised.
        assertEquals(true, call("unInit"));
        // A failed init leaves the gate closed, and the next initSDK tries again.
        assertEquals(false, call("initSDK", "uid", "u", "appID", "app", "apiKey", "", "apiSecret", "s", "apiType", 0, "logPath", ""));
        init();
        assertEquals(true, call("unInit"));
        // After unInit, start answers false again until the next successful initSDK.
        assertEquals(false, call("start", "src", "en_us", "target", "cn", "transType", 0, "rtAsrApiKey", "k",
                "apiType", 0, "roleType", 0, "accent", "", "domain", ""));
    }

    @Test
    public void realTimeRecognitionAndTranslationOfStreamedAudio() throws Exception {
        init();
        // This session asks for target cn with transType 2, and the final message checked below
        // carries the translated dst.
        assertEquals(true, call("start", "src", "en_us", "target", "cn", "transType", 2, "rtAsrApiKey", "k",
                "apiType", 0, "roleType", 0, "accent", "", "domain", ""));
        assertEquals(true, call("isRuning"));
        byte[] audio = pcm(1000);
        // The first 16000 bytes are 500 ms of audio, so the partial result, with status 1, reports
        // 500ms and level 35.
        call("audioData", "data", java.util.Arrays.copyOfRange(audio, 0, 16000));
        JSONObject partial = json(await("onMessage", 1).get(0));
        assertEquals(1, partial.getInt("status"));
        // rawResult is a JSON string whose data field is itself a JSON string, hence the two
        // nested parses.
        assertEquals("en_us 500ms L35", new JSONObject(new JSONObject(partial.getString("rawResult"))
                .getString("data")).getString("src"));
        // The second half brings the total to 1000 ms; stop then answers true and the session no
        // longer runs.
        call("audioData", "data", java.util.Arrays.copyOfRange(audio, 16000, 32000));
        assertEquals(true, call("stop"));
        assertEquals(false, call("isRuning"));
        // onOpen, onEndOfSpeech and the final onMessage all arrive asynchronously, so each is
        // awaited. The final message has recordType 2, status 3 and isEnd set.
        await("onOpen", 1);
        await("onEndOfSpeech", 1);
        List<MethodCall> messages = await("onMessage", 2);
        JSONObject last = json(messages.get(messages.size() - 1));
        assertEquals(2, last.getInt("recordType"));
        assertEquals(3, last.getInt("status"));
        JSONObject data = new JSONObject(new JSONObject(last.getString("rawResult")).getString("data"));
        assertEquals("en_us 1000ms L35", data.getString("src"));
        assertEquals("[cn] en_us 1000ms L35", data.getString("dst"));
        assertTrue(data.getBoolean("isEnd"));

        // a default-region engine without a key fails on the first write
        assertEquals(true, call("start", "src", "en_us", "target", "", "transType", 0, "rtAsrApiKey", "",
                "apiType", 0, "roleType", 0, "accent", "", "domain", ""));
        // start still answered true; the failure, with code 11200, arrives only later, and
        // afterwards the session is no longer running.
        call("audioData", "data", audio);
        assertEquals(11200, json(await("onFailure", 1).get(0)).getInt("code"));
        assertEquals(false, call("isRuning"));
    }

    @Test
    public void shortRecognitionEndsWithTheFinalResult() throws Exception {
        init();
        // The recordType 3 given here is echoed in the final message.
        call("startShortAsr", "src", "en_us", "target", "cn", "recordType", 3, "accent", "", "domain", "",
                "apiType", 0, "vadEos", 0, "style", 0);
        assertEquals(true, call("isAsrRuing"));
        call("shortAsrAudioData", "data", pcm(1000));
        call("stopShortAsr", "style", 0);
        await("onEndOfSpeech", 1);
        // type 2 marks the final result, and ed equals the 1000 ms of audio sent.
        List<MethodCall> messages = await("onMessage", 1);
        JSONObject last = json(messages.get(messages.size() - 1));
        assertEquals(2, last.getInt("type"));
        assertEquals("en_us 1000ms L35", last.getString("src"));
        assertEquals(1000, last.getInt("ed"));
        assertEquals(3, last.getInt("recordType"));
        assertEquals(false, call("isAsrRuing"));

        // A malformed src language with apiType 1 fails once audio arrives, with code 10107, and
        // recognition then stops.
        call("startShortAsr", "src", "bad!", "target", "cn", "recordType", 3, "accent", "", "domain", "",
                "apiType", 1, "vadEos", 0, "style", 1);
        call("shortAsrAudioData", "data", pcm(100));
        assertEquals(10107, json(await("onFailure", 1).get(0)).getInt("code"));
        assertEquals(false, call("isAsrRuing"));
    }

    @Test
    public void translateAnswersWithTheTranslatedTextOrTheError() throws Exception {
        // mainId comes back in both the result and the error, which lets the caller match answers
        // to requests.
        call("translate", "mainId", 7, "style", 1, "text", "hello", "from", "en", "to", "cn");
        JSONObject result = json(await("onITSResult", 1).get(0));
        assertEquals("[cn] hello", result.getString("toText"));
        assertEquals("hello", result.getString("fromText"));
        assertEquals(7, result.getInt("mainId"));
        assertTrue(result.getBoolean("success"));
        // Blank text is rejected, and the error string is errorcode:10160.
        call("translate", "mainId", 8, "style", 1, "text", " ", "from", "en", "to", "cn");
        JSONObject error = json(await("onITSError", 1).get(0));
        assertEquals(8, error.getInt("mainId"));
        assertEquals("errorcode:10160", error.getString("error"));
    }

    /**
     * The voice settings are fixed. mainId 5, recordType 1 and style 2 come back in the callbacks
     * checked by the tests.
     */
    private void startTts(String text, String vcn) {
        call("startTTS", "text", text, "vcn", vcn, "mainId", 5, "recordType", 1, "style", 2, "gender", "f",
                "pitch", 50, "rate", 50, "volume", 50);
    }

    @Test
    public void speechSynthesisStreamsPcmUntilTheEndOrAStop() throws Exception {
        init();
        // Two characters yield two onTTSData chunks with different contents, the first decoding to
        // 5120 bytes. onTTSEnd follows, and hasStop for style 2 then answers true.
        startTts("ab", "xiaoyan");
        assertEquals(5, json(await("onTTSStart", 1).get(0)).getInt("mainId"));
        JSONObject end = json(await("onTTSEnd", 1).get(0));
        assertEquals(2, end.getInt("style"));
        assertEquals(1, end.getInt("recordType"));
        List<MethodCall> chunks = dart.sentCalls(CH, "onTTSData");
        assertEquals(2, chunks.size());
        byte[] a = Base64.decode(json(chunks.get(0)).getString("data"), 0);
        byte[] b = Base64.decode(json(chunks.get(1)).getString("data"), 0);
        assertEquals(5120, a.length);
        assertFalse(java.util.Arrays.equals(a, b));
        assertEquals(true, call("hasStop", "style", 2));

        // Blank text gives an onTTSError whose message contains 10163.
        startTts(" ", "xiaoyan");
        assertTrue(json(await("onTTSError", 1).get(0)).getString("error").contains("10163"));

        // 3000 characters keep synthesis running long enough for stopTTS to interrupt it. hasStop
        // flips from false to true, onTTSEnd stays at the single call from the first synthesis,
        // and fewer than 3002 data chunks are sent.
        startTts(new String(new char[3000]).replace('\0', 'x'), "xiaoyan");
        assertEquals(false, call("hasStop", "style", 2));
        call("stopTTS", "mainId", 5);
        assertEquals(true, call("hasStop", "style", 2));
        // Gives the worker threads time to post anything still pending before the counts are
        // taken.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dart.sentCalls(CH, "onTTSEnd").size());
        assertTrue(dart.sentCalls(CH, "onTTSData").size() < 3002);
    }

    @Test
    public void fileTranscriptionUploadsThenAnswersTheLattice() throws Exception {
        init();
        File wav = File.createTempFile("rec", ".wav");
        byte[] audio = pcm(2500);
        // Builds a 44-byte header region in which only "RIFF" is written, followed by 2500 ms of
        // PCM.
        byte[] file = new byte[44 + audio.length];
        System.arraycopy("RIFF".getBytes(), 0, file, 0, 4);
        System.arraycopy(audio, 0, file, 44, audio.length);
        Files.write(wav.toPath(), file);
        // filePath is the last pair, so the missing-file case can replace just that last entry.
        Object[] upload = {"fileUid", "f1", "code", "cn", "uid", "u", "raAsrApiKey", "k", "ostEncoding", "",
                "roleType", 0, "pd", "", "ostTaskType", "transfer", "engRlang", -1, "region", 0, "filePath", wav.getPath()};
        call("startRaAsr", upload);
        // The upload answers with tag UPLOAD, status 0 and the orderId used for the result query.
        JSONObject uploaded = json(await("onRAMessage", 1).get(0));
        assertEquals("UPLOAD", uploaded.getString("tag"));
        assertEquals("f1", uploaded.getString("fileUid"));
        assertEquals(0, uploaded.getInt("status"));
        String orderId = uploaded.getString("orderId");

        call("getRaAsrResult", "orderId", orderId, "fileUid", "f1", "uid", "u", "raAsrApiKey", "k", "region", 0);
        // The query answers with tag SELETE and status 4. Its text holds a lattice of three
        // entries for 2.5 s of audio; the third begins at 2000 and reads "[2s L35]".
        JSONObject done = json(await("onRAMessage", 2).get(1));
        assertEquals("SELETE", done.getString("tag"));
        assertEquals(4, done.getInt("status"));
        org.json.JSONArray lattice = new JSONObject(done.getString("text")).getJSONArray("lattice");
        assertEquals(3, lattice.length());
        JSONObject st = new JSONObject(lattice.getJSONObject(2).getString("json_1best")).getJSONObject("st");
        assertEquals("2000", st.getString("bg"));
        assertEquals("[2s L35]", st.getJSONArray("rt").getJSONObject(0).getJSONArray("ws").getJSONObject(0)
                .getJSONArray("cw").getJSONObject(0).getString("w"));

        // A missing file answers status -1 with code 26002, and an unknown orderId answers SELETE
        // with errMsg "task not found".
        upload[upload.length - 1] = wav.getPath() + ".missing";
        call("startRaAsr", upload);
        JSONObject missing = json(await("onRAMessage", 3).get(2));
        assertEquals(-1, missing.getInt("status"));
        assertEquals(26002, missing.getInt("code"));
        call("getRaAsrResult", "orderId", "nope", "fileUid", "f1", "uid", "u", "raAsrApiKey", "k", "region", 1);
        JSONObject unknown = json(await("onRAMessage", 4).get(3));
        assertEquals("SELETE", unknown.getString("tag"));
        assertEquals("task not found", unknown.getString("errMsg"));

        // Answers to requests sent without an action tag: the result matches no action, the error is still posted.
        BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
        // A separate client queries both orders with a null tag. The queue carries each answer
        // from the client's callback thread to the test.
        RAASR raasr = new RAASR("k");
        raasr.registerCallbacks(new RAASRCallbacks() {
            public void onResult(RAASR.RaAsrResult result, Object usrTag) { answers.add(result); }
            public void onError(RAASR.RaAsrError error, Object usrTag) { answers.add(error); }
        });
        raasr.getResultOnceAsync(orderId, null);
        raasr.getResultOnceAsync("nope", null);
        // RecognitionCallbacks reports through the plugin held in the owner's callback field.
        ShareManager owner = new ShareManager();
        owner.callback = plugin;
        RecognitionCallbacks callbacks = new RecognitionCallbacks(owner);
        callbacks.onResult((RAASR.RaAsrResult) answers.poll(5, TimeUnit.SECONDS), null);
        callbacks.onError((RAASR.RaAsrError) answers.poll(5, TimeUnit.SECONDS), null);
        // The fifth onRAMessage is therefore the error for "nope", with code 26005 and an empty
        // tag.
        JSONObject untagged = json(await("onRAMessage", 5).get(4));
        assertEquals(26005, untagged.getInt("code"));
        assertEquals("", untagged.getString("tag"));
    }
}
