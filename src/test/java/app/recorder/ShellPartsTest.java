/*
 * Drives individual parts of the recorder shell through their public calls under Robolectric, with
 * one DartMessenger shared by each test's channels. Work posted to the main looper runs only when
 * idle advances paused time. Each test therefore posts messages or runnables, calls idle, and then
 * checks what was recorded. The areas covered are codec buffer queuing, messenger routing, the
 * waveform player's position polling and stop, the mapping of worker results, and a set of small
 * value and logging rules.
 */
package app.recorder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.*;
import android.os.*;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.work.BackoffPolicy;
import androidx.work.ListenableWorker.Result;
import app.plugin.LogHelper;
import app.tasks.CallbackTask;
import audioplayer.*;
import codec.*;
import com.blankj.utilcode.util.MessengerUtils$ServerService;
import com.it_nomads.fluttersecurestorage.ciphers.d_2;
import com.talreria.amplituda.exceptions.AmplitudaException;
import config.LimitProvider;
import dev.fluttercommunity.workmanager.BackgroundWorker;
import io.flutter.embedding.engine.dart.DartMessenger;
import io.flutter.plugin.common.MethodChannel;
import listeners.ListenerHolder;
import messaging.SubscriberRegistry;
import player.*;
import workmanager.*;

import java.time.Duration;
import java.util.*;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The shell's parts reached through their public calls. */
@RunWith(RobolectricTestRunner.class)
public class ShellPartsTest {
    /**
     * JUnit creates a fresh instance for each test, so recorded sends start empty every time.
     */
    private final DartMessenger dart = new DartMessenger();

    /**
     * Runs the main-looper tasks that fall due within ms of paused Robolectric time; idle(0) runs
     * only the tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A Dart call whose pending result goes to app. */
    private DartMessenger.Answer dartCall(String channel, Consumer<MethodChannel.Result> app) {
        // The handler never answers by itself; it passes the pending result to app, which may
        // answer at once or keep it to answer later.
        new MethodChannel(dart, channel).setMethodCallHandler((call, result) -> app.accept(result));
        return dart.callFromDart(channel, "m", null);
    }

    @Test
    public void dispatchHandlerQueuesCodecInputAndServesMessengers() throws Exception {
        // A decoder whose transform copies its input to its output, so the codec can start and
        // hand out an input buffer index.
        ShadowMediaCodec.addDecoder("audio/raw", new ShadowMediaCodec.CodecConfig(64, 64, (in, out) -> out.put(in)));
        MediaCodec codec = MediaCodec.createDecoderByType("audio/raw");
        codec.configure(MediaFormat.createAudioFormat("audio/raw", 16000, 1), null, null, 0);
        codec.start();
        BufferEnqueuer enqueuer = new BufferEnqueuer(codec);
        Handler handler = new MessageDispatchHandler(enqueuer, Looper.getMainLooper());
        EnqueueParams params = new EnqueueParams();
        params.index = codec.dequeueInputBuffer(0);
        params.size = 4;
        // Message 0 carries the enqueue parameters; once it is handled, they are returned to
        // paramsPool for reuse.
        handler.obtainMessage(0, params).sendToTarget();
        // What values 2, 9 and 10 are sent empty; afterwards the enqueuer's condition is open and
        // the pending exception reads "9".
        for (int what : new int[] {2, 9, 10}) {
            handler.sendEmptyMessage(what);
        }
        idle(0);
        assertTrue(BufferEnqueuer.paramsPool.contains(params));
        // block(0) returns true only if the condition has already been opened.
        assertTrue(enqueuer.condition.block(0));
        assertEquals("9", enqueuer.pendingException.get().getMessage()); // the queuing itself did not fail

        MessengerUtils$ServerService server = Robolectric.buildService(MessengerUtils$ServerService.class).create().get();
        Messenger messenger = new Messenger(server.onBind(new Intent()));
        List<String> got = new ArrayList<>();
        Messenger client = new Messenger(new Handler(Looper.getMainLooper(), msg -> got.add("client " + msg.getData().getString("v"))));
        SubscriberRegistry.subscribers.put("topic", data -> got.add("subscriber " + data.getString("v")));
        // What 0 with arg1 7 registers replyTo as a client; what 1 with the same arg1 later leaves
        // server.a empty.
        Message register = Message.obtain(null, 0, 7, 0);
        register.replyTo = client;
        messenger.send(register);
        // What 2 is a payload whose MESSENGER_UTILS string chooses the subscriber topic; the
        // expected order shows the local subscriber runs before the registered client gets the
        // message.
        Message payload = Message.obtain(null, 2);
        payload.getData().putString("MESSENGER_UTILS", "topic");
        payload.getData().putString("v", "hi");
        messenger.send(payload);
        idle(0);
        assertEquals(List.of("subscriber hi", "client hi"), got);
        messenger.send(Message.obtain(null, 1, 7, 0));
        idle(0);
        assertTrue(server.a.isEmpty());
        // The subscriber registry is static, so it is cleared so that later tests are not
        // affected.
        SubscriberRegistry.subscribers.clear();
    }

    /** The player's key is also the listener it registered. */
    static class KeyListener extends d_2 implements MessageVisitor { KeyListener() { super("KeyListener", 0); } }

    @Test
    public void waveformPlayerPollsPositionAndStops() {
        List<String> dispatched = new ArrayList<>();
        // The store reports each dispatch as the listener and its flags, so the test can see which
        // listeners were notified on stop.
        ModelStore store = new ModelStore((listener, flags) -> dispatched.add(listener + " " + flags.flags));
        AudioPlayer player = new AudioPlayer();
        player.playerId = "p1";
        player.waveSource = new MethodChannel(dart, "waveforms");
        player.callback = () -> 200;
        player.handler = new Handler(Looper.getMainLooper());
        player.exoPlayer = store;
        // load(1500) sets the position that polling reports, so the second onCurrentDuration send
        // carries current 1500.
        store.load(1500);
        MethodChannel.Result[] poll = new MethodChannel.Result[1];
        DartMessenger.Answer pollAnswer = dartCall("poll", r -> poll[0] = r);
        // CallbackTask wraps the player and the held poll result; posting it starts the polling
        // loop on the main looper.
        player.setProgressRunnable(new CallbackTask(18, player, poll[0]));
        player.handler.post(player.getProgressRunnable());
        idle(200);
        List<io.flutter.plugin.common.MethodCall> sent = dart.sentCalls("waveforms", "onCurrentDuration");
        assertEquals(Map.of("current", 1500L, "playerKey", "p1"), sent.get(1).arguments);
        // After the store stops, the next poll cannot read a position, and the held poll result is
        // answered with this error.
        store.stop(null);
        idle(200);
        assertEquals("Can't get current Position of player", pollAnswer.reply.message);

        KeyListener key = new KeyListener();
        player.setPlayerKey(key);
        // mine is keyed by the player's own key, while other uses an unrelated visitor.
        ListenerHolder mine = new ListenerHolder(key), other = new ListenerHolder(new MessageVisitor() { });
        // A pending holder with flag 4 is flushed on stop, which is why dispatched holds exactly
        // the key followed by [4].
        mine.pending = true;
        mine.flagsBuilder.add(4);
        store.listenerSet.holders.addAll(List.of(mine, other));
        store.load(100);
        // This delayed poll is still queued when stopPlayer runs; the later idle adds no sends,
        // which shows stop removes it.
        player.handler.postDelayed(player.getProgressRunnable(), 200);
        // stopPlayer answers true, releases and removes the holder registered under the player
        // key, and keeps the other holder.
        assertEquals(true, dartCall("stop", player::stopPlayer).value());
        assertTrue(mine.released);
        assertEquals(List.of(key + " [4]"), dispatched);
        assertEquals(Set.of(other), store.listenerSet.holders);
        idle(400);
        assertEquals(2, dart.sentCalls("waveforms", "onCurrentDuration").size());
        AudioPlayer.replyError(poll[0], "late", "d"); // already answered: logged, not thrown
        // The expected text is the duplicate-reply message followed directly by the code and the
        // details.
        assertEquals("Reply already submittedlate   errDetaild", ShadowLog.getLogsForTag("AudioWaveforms:AudioPlayer").get(0).msg);
    }

    /**
     * Hands a WorkResultCallback for a fresh BackgroundWorker to reply, then waits on the
     * completer stored in f; reply must complete it, or get blocks forever.
     */
    private static Object work(Consumer<WorkResultCallback> reply) throws Exception {
        BackgroundWorker worker = new BackgroundWorker();
        Future<Object> future = CallbackToFutureAdapter.getFuture(c -> worker.f = c);
        reply.accept(new WorkResultCallback(worker));
        return future.get();
    }

    @Test
    public void smallPartsKeepTheirRules() throws Exception {
        // true maps to success, null to retry, and both error and notImplemented map to failure.
        assertTrue(work(c -> c.success(true)) instanceof Result.Success);
        assertTrue(work(c -> c.success(null)) instanceof Result.Retry);
        assertTrue(work(c -> c.error("E", "m", null)) instanceof Result.Failure);
        assertTrue(work(WorkResultCallback::notImplemented) instanceof Result.Failure);

        MethodChannel.Result[] r = new MethodChannel.Result[2];
        dartCall("a", x -> r[0] = x);
        dartCall("b", x -> r[1] = x);
        // ResultFunction equality follows the wrapped result: the same result gives equal objects,
        // and different results do not.
        assertEquals(new ResultFunction(r[0]), new ResultFunction(r[0]));
        assertNotEquals(new ResultFunction(r[0]), new ResultFunction(r[1]));

        StringBuilder sb = LogHelper.buildMessage("tag", "tag", "other", "other", "content ");
        // Passing null for a value throws NullPointerException, and its message contains the name
        // passed next to that value.
        assertTrue(assertThrows(NullPointerException.class, () -> LogHelper.buildMessage("t", "tag", null, "other", "c")).getMessage().contains("other"));
        // logError logs the builder's content followed by the given text under the given tag.
        LogHelper.logError(sb, "failed", "ShellTag");
        assertEquals("content failed", ShadowLog.getLogsForTag("ShellTag").get(0).msg);

        assertEquals(33554432, (int) LimitProvider.INSTANCE.invoke());
        // With LINEAR, 5000 and 10000, the reported backoff delay is 10000.
        assertEquals(10000, new BackoffPolicyTaskConfig(BackoffPolicy.LINEAR, 5000, 10000).getBackoffDelay());
        // ByTag equality depends only on the tag string.
        assertEquals(new ByTag("sync"), new ByTag("sync"));
        assertNotEquals(new ByTag("sync"), new ByTag("upload"));
        // The default code is 1; the two-argument form's message starts with the given text, then
        // a newline, then a pointer to the documentation.
        assertEquals(1, new AmplitudaException().getCode());
        assertTrue(new AmplitudaException("bad", 7).getMessage().startsWith("bad\nRead Amplituda doc here"));
    }
}
