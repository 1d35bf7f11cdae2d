/*
 * Routes many unrelated callback interfaces through one class: each instance holds an integer
 * [type] and an untyped [target], and most methods cast [target] to the class they need. Where one
 * method serves several cases, [type] picks the branch. Because [type] and [target] are paired
 * only by the caller, a mismatched pair fails at the cast with ClassCastException. The methods
 * cover task results, event-store database jobs, a gzip JSON HTTP upload, display vsync timing,
 * player listener dispatch, key-event replies and overlay window method calls. Both fields are
 * read-only, so every effect lands on the target objects or their databases.
 */
package app.handlers

import app.core.TransportLogging
import app.core.OverlayFlags
import app.scanner.ErrorCallback
import app.scanner.FilterHolder
import app.scanner.ResultCallback
import functions.ValueCallback

import analytics.EventTimeInfo
import backend.CctBackend
import backend.HttpRequest
import backend.HttpResponse
import builders.MetricsBuilder
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.BasicMessageChannel
import components.ComponentBag
import cues.CueGroupData
import encoders.EncodingFailure
import base.FlagSet
import events.IterationFinishedEvent
import events.ListenerEvent
import functions.CursorFunction
import json.JsonEncoderConfig
import json.JsonEncoderContext
import mappers.ContextReader
import metrics.ClientMetrics
import metrics.DropReason
import persistence.CriticalSection
import persistence.SqliteEventStore
import player.DeviceDetails
import player.PlayerContext
import player.PlayerListener
import player.PlayerUpdate
import player.UpdateHolder
import protocol.LogResponse
import scheduling.DroppedEventsReader
import tasks.CompleteListener
import tasks.FailureListener
import tasks.PendingTask
import tasks.SuccessListener
import transport.EventContext
import transport.Failures
import upload.MetricsUploader
import upload.WorkInitializer
import video.VideoFrameReleaser
import app.video.VideoSize

import android.database.Cursor
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.Display
import android.view.View
import android.view.WindowManager

import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.Tracks
import androidx.media3.common.util.ListenerSet

import com.google.mlkit.vision.barcode.BarcodeScanner
import com.talreria.amplituda.AmplitudaResult
import com.talreria.amplituda.callback.AmplitudaErrorListener
import com.talreria.amplituda.callback.AmplitudaSuccessListener
import com.talreria.amplituda.exceptions.AmplitudaException
import com.namidaco.waveform_extractor.WaveformExtractorPlugin

import flutter.overlay.window.flutter_overlay_window.OverlayService

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import kotlin.jvm.internal.Ref

import org.json.JSONException
import org.json.JSONObject

// One class serving many callbacks; [type] selects which behaviour applies to [target].
class EventDispatcher : SuccessListener<Any?>, FailureListener, CompleteListener, MethodCallHandler, CursorFunction,
    AmplitudaSuccessListener<String>, AmplitudaErrorListener, CriticalSection, BasicMessageChannel.Reply,
    IterationFinishedEvent, ListenerEvent, CallbackToFutureAdapter.Resolver<Any?>,
    InputConnectionCompat.OnCommitContentListener, ListenerSet.Event<Player.Listener> {
    /**
     * Selector read only by onSuccess(Any?), attachCompleter, execute, dispatch and invoke; the
     * other methods ignore it.
     */
    @JvmField
    val type: Int
    /**
     * Receiver of the callback. Its runtime class must match what the called method casts it to,
     * for example a SqliteEventStore for execute with type 10 or 11.
     */
    @JvmField
    val target: Any?

    constructor(bag: ComponentBag, context: PlayerContext) {
        // Fixes type 23 and keeps the bag as target, the shape onIterationFinished relies on when
        // it reads the bag's eventTimes.
        type = 23
        target = bag
    }

    override fun onSuccess(result: AmplitudaResult<String>) {
        // Writes the result into the shared Ref.ObjectRef, so whoever created the holder can read
        // it after the callback. Any earlier element is overwritten.
        val holder = target as Ref.ObjectRef<Any?>
        holder.element = result
    }

    constructor(eventTime: EventTimeInfo, target: Any?, time: Long) {
        // Fixes type 24 and keeps only the target.
        type = 24
        this.target = target
    }

    constructor(target: Any?, type: Int) {
        // General form where the caller picks the code. For example, execute passes 16 with a
        // SqliteEventStore so that apply can record dropped events.
        this.type = type
        this.target = target
    }

    override fun onSuccess(value: Any?) {
        // Type 1 forwards the value to a ValueCallback. Every other type, including unrecognised
        // ones, goes to a ResultCallback rather than being rejected.
        when (type) {
            1 -> (target as ValueCallback).invoke(value)
            else -> (target as ResultCallback).invoke(value)
        }
    }

    override fun onFailure(exception: Exception) {
        val callback = target as ErrorCallback
        val localizedMessage = exception.localizedMessage
        // Falls back to toString() when the localized message is null, so the callback always
        // receives a non-null string.
        callback.invoke(localizedMessage ?: exception.toString())
    }

    override fun onIterationFinished(listener: PlayerListener?, flags: FlagSet) {
        if (listener != null) {
            throw ClassCastException()
        }
        val eventTimes = (target as ComponentBag).eventTimes as SparseArray<*>
        val flagArray = flags.flags
        // Builds a SparseArray with one entry per flag, paired with the event time the bag stored
        // under the same key. A flag missing from eventTimes yields null, which fails the cast to
        // EventTimeInfo.
        val array = SparseArray<EventTimeInfo>(flagArray.size())
        for (index in 0 until flagArray.size()) {
            val flag = flags.flagAt(index)
            val eventTime = eventTimes.get(flag) as EventTimeInfo
            array.append(flag, eventTime)
        }
        throw NullPointerException()
    }

    override fun apply(input: Any?): Any? {
        // Each row carries a count in column 0 and a name in column 1, the shape of the grouped
        // COUNT(*), transport_name query in execute type 11. Every row is recorded as dropped with
        // reason MESSAGE_TOO_OLD; an empty cursor records nothing, and null is always returned.
        val cursor = input as Cursor
        val store = target as SqliteEventStore
        while (cursor.moveToNext()) {
            val count = cursor.getInt(0)
            val name = cursor.getString(1)
            store.recordDroppedEvents(count, DropReason.MESSAGE_TOO_OLD, name)
        }
        return null
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // Type 25 hands the completer to CameraRepository's static helper. Any other type assumes
        // a LiveDataObservable target.
        return when (type) {
            25 -> CameraRepository.b(target as CameraRepository, completer)
            else -> LiveDataObservable.a(target as LiveDataObservable<*>, completer)
        }
    }

    @Throws(IOException::class)
    fun sendRequest(input: Any?): HttpResponse {
        val request = input as HttpRequest
        val backend = target as CctBackend
        val url = request.url
        val tag = "TRuntime.".plus("CctTransportBackend")
        // Checks that INFO is loggable for the tag first, so the URL is only formatted when it
        // will actually be logged.
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url))
        }
        val connection = request.url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms, while the read timeout comes from the backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed automatically, so the 301/302/307 path below can hand the
        // Location back to the caller.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/")
        // Declaring gzip here matches the GZIPOutputStream that wraps the body below.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        // The key header is sent only when the request carries a key.
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // The nested use blocks close the gzip stream before the connection stream, and
            // closing the gzip stream writes its trailer.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoderHolder = backend.encoder
                    val body = request.body
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    val config = encoderHolder.builder as JsonEncoderConfig
                    // Object encoders, value encoders, the fallback and the null handling all come
                    // from the backend's builder, which must be a JsonEncoderConfig or the cast
                    // throws.
                    val context = JsonEncoderContext(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNulls
                    )
                    context.add(body)
                    context.close()
                    // Flushes buffered JSON text into the gzip stream before the use blocks close
                    // it.
                    context.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            // ConnectException and UnknownHostException are subclasses of IOException. These two
            // catches must stay ahead of the IOException one, or network failures would be
            // reported as 400 instead of 500.
            TransportLogging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            TransportLogging.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return HttpResponse(500, null, 0L)
        } catch (e: EncodingFailure) {
            TransportLogging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        } catch (e: IOException) {
            TransportLogging.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return HttpResponse(400, null, 0L)
        }
        // Read only after the body has been fully written; this call waits for the server's status
        // line.
        val responseCode = connection.responseCode
        val statusTag = "TRuntime.".plus("CctTransportBackend")
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        TransportLogging.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLogging.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Any code other than 301, 302 or 307 is handled here. For example, 503 returns
        // HttpResponse(503, null, 0), while 200 goes on to parse the body.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return HttpResponse(responseCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val stream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                stream.use {
                    // Returns from inside both use blocks, so both streams are closed on the way
                    // out. An exception from parsing is outside the earlier try and propagates
                    // from sendRequest.
                    val nextRequestWaitMs = LogResponse.parse(BufferedReader(InputStreamReader(it))).nextRequestWaitMs
                    return HttpResponse(responseCode, null, nextRequestWaitMs)
                }
            }
        }
        val location = connection.getHeaderField("Location")
        // On a redirect, the Location header becomes the response URL, and the wait is zero.
        return HttpResponse(responseCode, URL(location), 0L)
    }

    fun onDisplayChanged(display: Display?) {
        // Derives vsync timing from the refresh rate. At 60 Hz, 1E09 / 60 truncates to 16666666
        // ns, and the offset is 80% of that: 16666666 * 80 / 100 = 13333332 ns.
        val releaser = target as VideoFrameReleaser
        if (display != null) {
            releaser.vsyncDurationNs = (1E09 / display.refreshRate).toLong()
            releaser.vsyncOffsetNs = releaser.vsyncDurationNs * 80L / 100L
        } else {
            Log.w("VideoFrameReleaseHelper", "Unable to query display refresh rate")
            // Without a display, both fields are set to the same constant rather than keeping
            // values from an earlier display.
            releaser.vsyncDurationNs = -9223372036854775807L
            releaser.vsyncOffsetNs = -9223372036854775807L
        }
    }

    override fun execute(): Any? {
        // Runs one database job chosen by type, each in its own transaction. Type 10 loads client
        // metrics, 11 purges old events and 12 clears dropped-event counts. Any other type
        // schedules the transport contexts that still have events.
        val source = target
        when (type) {
            10 -> {
                val store = source as SqliteEventStore
                // The builder starts with an empty log-source list and an empty namespace. It is
                // handed, together with the map, to DroppedEventsReader, whose result is returned
                // as ClientMetrics.
                val builder = MetricsBuilder(6)
                builder.timeWindow = null
                builder.logSourceMetrics = ArrayList<Any?>()
                builder.globalMetrics = null
                builder.appNamespace = ""
                val map = HashMap<Any?, Any?>()
                val database = store.database()
                database.beginTransaction()
                val metrics = try {
                    val loaded = SqliteEventStore.withCursor(
                        database.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf<String>()
                        ),
                        DroppedEventsReader(3, store, map, builder)
                    ) as ClientMetrics
                    // Marked successful only if reading completed. If an exception is thrown,
                    // endTransaction in finally runs without this mark and the transaction is
                    // rolled back.
                    database.setTransactionSuccessful()
                    loaded
                } finally {
                    database.endTransaction()
                }
                return metrics
            }
            11 -> {
                val store = source as SqliteEventStore
                // The cutoff is now minus the cleanup age. For example, time 1000000 with age
                // 600000 removes events stamped before 400000.
                val cutoff = store.clock.time() - store.config.cleanupAgeMs
                val database = store.database()
                database.beginTransaction()
                val deleted = try {
                    val args = arrayOf(cutoff.toString())
                    // Counts expired events per transport before deleting them, and type 16 makes
                    // apply record each count as dropped. The same args feed the delete, so the
                    // count and the delete use one cutoff.
                    SqliteEventStore.withCursor(
                        database.rawQuery(
                            "SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name",
                            args
                        ),
                        EventDispatcher(store, 16)
                    )
                    // The number of rows removed becomes execute's result for type 11.
                    val count = database.delete("events", "timestamp_ms < ?", args)
                    database.setTransactionSuccessful()
                    count
                } finally {
                    database.endTransaction()
                }
                return deleted
            }
            12 -> {
                // The target is a MetricsUploader whose store must be a SqliteEventStore.
                val store = (source as MetricsUploader).store as SqliteEventStore
                val database = store.database()
                database.beginTransaction()
                try {
                    // Both statements share one transaction, so the drop counters are cleared and
                    // the upload time is stored together or not at all.
                    database.compileStatement("DELETE FROM log_event_dropped").execute()
                    // The clock value is concatenated into the SQL text instead of being bound as
                    // a parameter.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.clock.time())
                        .execute()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
                return null
            }
            else -> {
                val initializer = source as WorkInitializer
                // The distinct join on context_id returns each transport context that has at least
                // one stored event.
                val database = (initializer.store as SqliteEventStore).database()
                database.beginTransaction()
                val contexts = try {
                    val loaded = SqliteEventStore.withCursor(
                        database.rawQuery(
                            "SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id",
                            arrayOf<String>()
                        ),
                        ContextReader(12)
                    ) as List<*>
                    database.setTransactionSuccessful()
                    loaded
                } finally {
                    database.endTransaction()
                }
                // Scheduling runs only after the read transaction has ended. Each context is
                // passed to the scheduler with 1 and false.
                for (context in contexts) {
                    initializer.scheduler.schedule(context as EventContext, 1, false)
                }
                return null
            }
        }
    }

    override fun reply(message: Any?) {
        // Treats the key event as unhandled when the reply is null, or when getBoolean throws
        // because the field is missing or not a boolean.
        var handled = false
        if (message != null) {
            try {
                handled = (message as JSONObject).getBoolean("handled")
            } catch (e: JSONException) {
                io.flutter.Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e)
            }
        }
        ((target as EventDispatcher).target as FilterHolder).onKeyEventHandled(handled)
    }

    override fun dispatch(listener: PlayerListener) {
        // Types 18 to 22 each call one listener method with the target cast to that method's
        // argument. Type 19 reads the update from the holder's pending field when dispatch runs.
        // Any other type throws the exception built by Failures.unexpectedListener.
        when (type) {
            18 -> listener.onUpdate(target as PlayerUpdate)
            19 -> listener.onUpdate((target as UpdateHolder).pending.update)
            20 -> listener.onCues(target as CueGroupData)
            21 -> listener.onDeviceDetails(target as DeviceDetails)
            22 -> listener.onVideoSize(target as VideoSize)
            else -> throw Failures.unexpectedListener(listener)
        }
    }

    override fun onComplete(task: PendingTask<Any?>) {
        // Closes the scanner once the task finishes, without inspecting whether it succeeded.
        val scanner = target as BarcodeScanner
        scanner.close()
    }

    override fun invoke(listener: Player.Listener) {
        // Type 28 delivers a Tracks target; any other type assumes MediaMetadata.
        when (type) {
            28 -> SimpleBasePlayer.d(target as Tracks, listener)
            else -> SimpleBasePlayer.F(target as MediaMetadata, listener)
        }
    }

    override fun onCommitContent(inputContentInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        // Delegates to the static helper with the target view, and its boolean result is returned
        // as the listener's answer.
        return InputConnectionCompat.a(target as View, inputContentInfo, flags, opts)
    }

    override fun onError(exception: AmplitudaException) {
        // Only logs the error; the target is not touched.
        Log.d(WaveformExtractorPlugin::class.java.name, "Error Extracting Waveform Data", exception)
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Handles overlay channel calls against the service target. Each branch that changes state
        // answers false when service.d is null and true after applying the change.
        // updateOverlayPosition passes its coordinates and the result on to service.b.
        val service = target as OverlayService
        if (call.method == "updateFlag") {
            // Calling toString() on a missing flag argument yields the text "null" rather than
            // failing.
            val flag = call.argument<Any>("flag").toString()
            if (service.d != null) {
                OverlayFlags.setFlag(flag)
                val layoutParams = service.e_2.layoutParams as WindowManager.LayoutParams
                // The stored flag is bitwise-ORed with a fixed mask, so the mask bits are set
                // whatever the flag is.
                layoutParams.flags = OverlayFlags.flag or 0x1010300
                // On API level S and above, when the new flag equals service.h, the overlay gets
                // 0.8 alpha; otherwise it is fully opaque.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && OverlayFlags.flag == service.h) {
                    layoutParams.alpha = 0.8F
                } else {
                    layoutParams.alpha = 1.0F
                }
                service.d.updateViewLayout(service.e_2, layoutParams)
                result.success(true)
            } else {
                result.success(false)
            }
        } else {
            val method = call.method
            if (method == "updateOverlayPosition") {
                service.b(call.argument<Int>("x"), call.argument<Int>("y"), result)
            } else if (method == "resizeOverlay") {
                // Each !! throws if its argument is absent, before any layout change is made.
                val width: Int = call.argument<Int>("width")!!
                val height: Int = call.argument<Int>("height")!!
                val enableDrag: Boolean = call.argument<Boolean>("enableDrag")!!
                if (service.d != null) {
                    val layoutParams = service.e_2.layoutParams as WindowManager.LayoutParams
                    // Both -1999 and -1 produce -1, which WindowManager.LayoutParams treats as
                    // MATCH_PARENT. Any other size is converted by service.a, so width 200 becomes
                    // service.a(200).
                    layoutParams.width = if (width != -1999 && width != -1) service.a(width) else -1
                    layoutParams.height = if (height != -1999 && height != -1) service.a(height) else -1
                    OverlayFlags.enableDrag = enableDrag
                    service.d.updateViewLayout(service.e_2, layoutParams)
                    result.success(true)
                } else {
                    result.success(false)
                }
            } else if (method == "enableDrag") {
                // Only the drag setting changes here; the layout is not updated.
                val enableDrag: Boolean = call.argument<Boolean>("enableDrag")!!
                if (service.d != null) {
                    OverlayFlags.enableDrag = enableDrag
                    result.success(true)
                } else {
                    result.success(false)
                }
            }
        }
    }
}
