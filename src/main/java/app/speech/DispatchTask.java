/*
 * Packs many unrelated jobs into one Runnable. Each constructor fills kind, target, payload and
 * extra, and run() switches on kind and casts those three objects to the types that branch
 * expects, so a constructor call with the wrong types fails with ClassCastException when the task
 * runs. Kind 0 queries a RAASR result, 1 emits an event as JSON, 2 drains an operation queue until
 * stopped, 3 schedules a network operation, 4 to 6 forward player events, 7 sends a message, 8
 * applies a config update, 9 schedules work into a handle, 10 serves secure-storage calls, and any
 * other kind prepares a VoicePlayer's MediaPlayer.
 */
package app.speech;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import app.bridge.BridgeTask;
import app.cancellation.Cancellable;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import app.concurrent.Worker;
import app.config.ConfigStore;
import app.config.ConfigUpdate;
import app.connection.OperationListener;
import app.connection.OperationProcessor;
import app.connection.QueuedOperation;
import app.core.Logger;
import app.core.NetworkOperation;
import app.crypto.EncryptedPreferences;
import app.events.EventStreamHandler;
import app.handles.HandleHelper;
import app.handles.SerialHandle;
import app.json.JsonConverter;
import app.media.MediaCues;
import app.media.MediaEntity;
import app.messenger.MessengerClient;
import app.model.EventInfo;
import app.operation.Operation;
import app.player.PlayerEventDispatcher;
import app.plugin.AudioPlugin;
import app.plugin.TtsCallbackRunner;
import app.rtsp.RtspRequest;
import app.scheduling.TaskScheduler;
import app.securestorage.KeyValueStore;
import app.securestorage.StorageMethodHandler;
import app.sync.CompletionLatch;
import app.tasks.DeferredTask;
import app.timing.OperationTimer;
import app.voice.CompletionListener;
import app.voice.ErrorListener;
import app.voice.PreparedListener;
import app.voice.VoicePlayer;

import com.iflytek.sparkchain.core.raasr.RAASR;

import io.flutter.plugins.inapppurchase.H_2;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Map;

import org.json.JSONException;

public final class DispatchTask implements Runnable {

    /**
     * Branch selector for run(). Values 0 to 10 have their own case; every other value reaches the
     * default branch, including the 11 set by the VoicePlayer constructor.
     */
    public final int kind;
    /**
     * What target, payload and extra hold depends on kind; the casts in each case of run() define
     * the expected types.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * Kind 2: target is the processor whose queue is drained, extra is the scheduler each
     * operation executes on, and payload is the name logged on termination.
     */
    public DispatchTask(OperationProcessor sender, TaskScheduler scheduler, String name) {
        this.kind = 2;
        this.target = sender;
        this.extra = scheduler;
        this.payload = name;
    }
    /**
     * Kind 0: pid becomes the first argument to getResultOnceAsync, and name becomes the suffix of
     * the request tag.
     */
    public DispatchTask(String name, RAASR translate, String pid) {
        this.kind = 0;
        this.payload = name;
        this.target = translate;
        this.extra = pid;
    }

    /**
     * Kind 11 has no case of its own, so run() takes the default branch; the int argument is not
     * stored.
     */
    public DispatchTask(VoicePlayer target, int unused, String id, AudioPlugin plugin) {
        this.kind = 11;
        this.target = target;
        this.payload = id;
        this.extra = plugin;
    }

    /**
     * Fields are not filled in argument order: service goes to payload, rawInfo to extra and
     * converter to target, and cases 4 to 6 cast them back from those fields.
     */
    public DispatchTask(PlayerEventDispatcher service, Object rawInfo, Object converter, int kind) {
        this.kind = kind;
        this.payload = service;
        this.extra = rawInfo;
        this.target = converter;
    }
    /**
     * General form for the remaining kinds; the objects passed must match the casts in that kind's
     * case.
     */
    public DispatchTask(int kind, Object target, Object payload, Object extra) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public void run() {

        switch (kind) {

            case 0: {
                String name = (String) payload;
                // RecognitionCallbacks splits this tag on underscores into action SELETE and a
                // param. For example, name "abc" comes back as param "abc", while "a_b" comes back
                // as only "a".
                String prefixed = "SELETE_" + name;

                ((RAASR) target).getResultOnceAsync((String) extra, prefixed);
                break;
            }

            case 1: {
                // Holds payload's monitor while reading the sink and sending, so emissions locked
                // on the same object do not interleave. A null sink drops the event with no error.
                synchronized ((EventStreamHandler) payload) {
                    EventStreamHandler self = (EventStreamHandler) target;
                    EventChannel.EventSink channel = self.sink;
                    if (channel != null) {
                        try {
                            JsonConverter converter = self.converter;
                            EventInfo info = (EventInfo) extra;
                            // Dereferences the converter only so that a null converter throws
                            // NullPointerException; toJson itself is called statically.
                            converter.getClass();
                            // A JSONException from the conversion goes to the same sink as an
                            // error with code "-1", the message and the stack trace.
                            channel.success(JsonConverter.toJson(info));
                        } catch (JSONException e) {
                            ((EventStreamHandler) target).sink.error("-1", e.getMessage(), e.getStackTrace());
                        }
                    }
                }
                break;
            }

            case 2: {
                // Loops until the processor's running flag clears. take() blocks while the queue
                // is empty, so the thread running this case is held by the loop.
                while (((OperationProcessor) target).running) {
                    try {
                        QueuedOperation op = ((OperationProcessor) target).queue.items.take();
                        Operation operation = op.operation;
                        long startTime = java.lang.System.currentTimeMillis();
                        if (Logger.isLoggable(Log.DEBUG)) {
                            Logger.debug("STARTED  %s(%d)",
                                    operation.getClass().getSimpleName(),
                                    System.identityHashCode(operation));
                        }
                        Logger.verbose("RUNNING  %s", operation);

                        // A latch of count 1 is handed to the operation and then awaited.
                        // Operations therefore run one at a time in queue order, and the next one
                        // is not taken until this one counts the latch down.
                        CompletionLatch result = new CompletionLatch(1);
                        op.execute(result, (TaskScheduler) extra);

                        result.await();

                        long endTime = java.lang.System.currentTimeMillis();
                        OperationTimer.logDuration(operation, startTime, endTime);
                    } catch (InterruptedException e) {
                        // An interrupt wakes a blocked take() or await(). running is then reread
                        // under the processor's lock, and the loop exits only if it has been
                        // cleared; otherwise the interrupt is logged and waiting resumes.
                        boolean stillRunning;
                        OperationProcessor self = (OperationProcessor) target;
                        synchronized (self) {
                            stillRunning = ((OperationProcessor) target).running;
                        }
                        if (!stillRunning) break;
                        Logger.error("Error while processing connection operation queue", new Object[0], e);
                    }
                }

                // Fail every operation still queued once processing stops
                OperationProcessor self = (OperationProcessor) target;
                // Draining happens under the processor's lock, and each leftover operation's
                // callback receives the processor's terminationReason.
                synchronized (self) {
                    while (!((OperationProcessor) target).queue.items.isEmpty()) {
                        QueuedOperation op = ((OperationProcessor) target).queue.items.poll();
                        op.callback.fail(((OperationProcessor) target).terminationReason);
                    }
                }
                // payload is the name passed to the kind-2 constructor.
                Logger.info("Terminated (%s)", OperationTimer.describe((String) payload));
                break;
            }

            case 3: {
                // The cast requires the queued operation to be a NetworkOperation. The latch from
                // payload travels with it into a BridgeTask of kind 19, which is wrapped in a
                // DeferredTask, run on the scheduler in extra, and observed by an
                // OperationListener that holds this task.
                NetworkOperation operation = (NetworkOperation) ((QueuedOperation) target).operation;

                BridgeTask runnable =
                        new BridgeTask(19, operation,
                                (CompletionLatch) payload);
                DeferredTask task =
                        new DeferredTask(runnable, 4);
                task.runOn((TaskScheduler) extra)
                        .subscribe(new OperationListener(this, 0));
                break;
            }

            case 4: {
                RtspRequest request = (RtspRequest) extra;
                PlayerEventDispatcher service =
                        (PlayerEventDispatcher) payload;
                H_2 plugin =
                        (H_2) target;
                // Cases 4 to 6 only unpack fields and delegate to the dispatcher in payload; the
                // argument order differs for each handler method.
                service.handleRequest(request, plugin);
                break;
            }

            case 5: {
                androidx.media3.common.k_2 player = (androidx.media3.common.k_2) target;
                MediaCues cues = (MediaCues) extra;

                PlayerEventDispatcher service =
                        (PlayerEventDispatcher) payload;
                service.handleCues(player, cues);
                break;
            }

            case 6: {
                MediaEntity entity = (MediaEntity) extra;

                PlayerEventDispatcher service =
                        (PlayerEventDispatcher) payload;
                service.handleEntity(entity, (androidx.media3.common.k_2) target);
                break;
            }

            case 7: {
                MessengerClient client = (MessengerClient) target;
                String name = (String) payload;
                // Sends extra under the name in payload over the client's channel, with null as
                // the third argument.
                client.channel.send(name, (Serializable) extra, null);
                break;
            }

            case 8: {
                // The update is applied while holding the static ConfigStore.LOCK, and the result
                // is answered only after the lock is released. If applyUpdate throws, success is
                // never sent.
                Object lock = ConfigStore.LOCK;
                synchronized (lock) {
                    ConfigStore.applyUpdate((ConfigStore) target, (ConfigUpdate) payload);
                }
                ((MethodChannel.Result) extra).success(null);
                break;
            }

            case 9: {
                Runnable runnable = (Runnable) extra;
                // The runnable is scheduled first, and the returned Cancellable is then stored
                // into the handle in payload. The getClass() call throws NullPointerException for
                // a null handle, after the job is already scheduled.
                Cancellable job = ((Worker) target).schedule(runnable);
                ((SerialHandle) payload).getClass();
                HandleHelper.replace((SerialHandle) payload, job);
                break;
            }

            case 10: {
                MethodChannel.Result result = (MethodChannel.Result) extra;
                MethodCall call = (MethodCall) payload;
                // Any exception from handleMethodCall, including ClassCastException from malformed
                // arguments, goes back to the Flutter caller as error "Exception" with the method
                // name and the full stack trace, instead of escaping the runnable.
                try {
                    this.handleMethodCall(call, result);
                } catch (Exception exception) {
                    StringWriter writer = new StringWriter();
                    exception.printStackTrace(new PrintWriter(writer));
                    result.error(
                            "Exception",
                            "Error while executing method: " + call.method,
                            writer.toString());
                }
                break;
            }

            default: {
                String path = (String) payload;
                AudioPlugin plugin = (AudioPlugin) extra;
                VoicePlayer player = (VoicePlayer) target;
                try {
                    Log.d("VoicePlayer", "Setting data source: " + path);
                    // An existing MediaPlayer is reset and reused; a new instance is created only
                    // when the field is null.
                    MediaPlayer current = player.mediaPlayer;
                    if (current == null) {
                        player.mediaPlayer = new MediaPlayer();
                    } else {
                        current.reset();
                    }
                    player.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    player.mediaPlayer.setDataSource(path);
                    // Preparation is asynchronous. The prepared listener receives the player,
                    // while the completion and error listeners receive both the player and the
                    // plugin.
                    player.mediaPlayer.prepareAsync();
                    player.mediaPlayer.setOnPreparedListener(new PreparedListener(player));
                    player.mediaPlayer.setOnCompletionListener(new CompletionListener(player, plugin));
                    player.mediaPlayer.setOnErrorListener(new ErrorListener(player, plugin));
                } catch (IOException e) {
                    // IOException and IllegalStateException take the same path: log, post a
                    // TtsCallbackRunner with code 0 to the plugin's main handler when a plugin is
                    // present, then release the player.
                    Log.e("VoicePlayer", "Error setting data source: " + e.getMessage());
                    if (plugin != null) {
                        plugin.mainHandler.post(new TtsCallbackRunner(plugin, 0));
                    }
                    player.release();
                } catch (IllegalStateException e) {
                    Log.e("VoicePlayer", "IllegalStateException setting data source: " + e.getMessage());
                    if (plugin != null) {
                        plugin.mainHandler.post(new TtsCallbackRunner(plugin, 0));
                    }
                    player.release();
                }
                break;
            }
        }
    }
    /**
     * Serves secure-storage calls. target must be a StorageMethodHandler, and arguments a Map
     * holding "key" and, for write, "value"; each branch answers methodResult once. When
     * getPreferences() returns null, write and both deletes still report success, read answers
     * null, containsKey answers false, and readAll returns an empty map.
     */
    public void handleMethodCall(MethodCall call, MethodChannel.Result methodResult) {
        String name = call.method;
        Map raw = (Map) call.arguments;
        StorageMethodHandler self = (StorageMethodHandler) target;

        switch (name) {
            case "delete": {
                // The entry is stored under prefixedKey(key), not the raw key. apply() only queues
                // the change, and success is sent without waiting for it to be written.
                java.lang.String key = (java.lang.String) raw.get("key");
                KeyValueStore pref = self.store;
                android.content.SharedPreferences sp;
                java.lang.String k;
                sp = self.store.getPreferences();
                if (sp != null) {
                    k = pref.prefixedKey(key);
                    ((EncryptedPreferences) sp).edit().remove(k).apply();
                }
                methodResult.success(null);
                return;
            }

            case "deleteAll": {
                KeyValueStore pref = self.store;
                // clear() removes every entry in these preferences, not only those carrying the
                // store's prefix.
                SharedPreferences sp = pref.getPreferences();
                if (sp != null) {
                    ((EncryptedPreferences) sp).edit().clear().apply();
                }
                methodResult.success(null);
                return;
            }

            case "read": {
                java.lang.String key = (java.lang.String) raw.get("key");
                KeyValueStore pref = self.store;
                android.content.SharedPreferences sp;
                java.lang.String k;
                sp = self.store.getPreferences();
                java.lang.Object value = null;
                if (sp != null) {
                    k = pref.prefixedKey(key);
                    // Existence is checked first, then the preferences and prefixed key are
                    // fetched again for the read itself. A missing key answers null.
                    if (((EncryptedPreferences) sp).contains(k)) {
                        KeyValueStore readPref = self.store;
                        sp = readPref.getPreferences();
                        if (sp != null) {
                            k = readPref.prefixedKey(key);
                            value = ((EncryptedPreferences) sp).getString(k, null);
                        }
                    }
                }
                methodResult.success(value);
                return;
            }

            case "write": {
                java.lang.String key = (java.lang.String) raw.get("key");
                java.lang.String value = (java.lang.String) raw.get("value");
                // A null value is rejected with InvalidArgument and nothing is written; the key is
                // not checked for null here.
                if (value != null) {
                    KeyValueStore pref = self.store;
                    SharedPreferences sp = pref.getPreferences();
                    if (sp != null) {
                        SharedPreferences.Editor editor = ((EncryptedPreferences) sp).edit();
                        java.lang.String k = pref.prefixedKey(key);
                        editor.putString(k, value).apply();
                    }
                    methodResult.success(null);
                    return;
                }
                methodResult.error("InvalidArgument", "Value is null", null);
                return;
            }

            case "containsKey": {
                java.lang.String key = (java.lang.String) raw.get("key");
                KeyValueStore pref = self.store;
                android.content.SharedPreferences sp = pref.getPreferences();
                boolean contains = false;
                if (sp != null) {
                    java.lang.String k = pref.prefixedKey(key);
                    contains = ((EncryptedPreferences) sp).contains(k);
                }
                methodResult.success(Boolean.valueOf(contains));
                return;
            }

            case "readAll": {
                KeyValueStore pref = self.store;
                SharedPreferences sp = pref.getPreferences();
                java.util.HashMap<java.lang.String, java.lang.String> result = new java.util.HashMap<>();
                if (sp != null) {
                    java.util.Iterator entries = ((EncryptedPreferences) sp).getAll()
                            .entrySet().iterator();
                    while (entries
                            .hasNext()) {
                        java.util.Map.Entry entry = (java.util.Map.Entry) entries.next();
                        java.lang.String k = (java.lang.String) entry.getKey();
                        java.lang.Object v = entry.getValue();
                        // Only String values whose stored key starts with the store's prefix are
                        // returned, with the first prefix plus "_" removed. With prefix "p", the
                        // stored key "p_token" comes back as "token". replaceFirst treats that
                        // text as a regular expression.
                        if (k.startsWith(pref.prefix) && (v instanceof java.lang.String)) {
                            result.put(k.replaceFirst(pref.prefix + "_", ""), (java.lang.String) v);
                        }
                    }
                }
                methodResult.success(result);
                return;
            }

            default: {
                // Method names not listed above answer notImplemented.
                methodResult.notImplemented();
                return;
            }
        }
    }
}
