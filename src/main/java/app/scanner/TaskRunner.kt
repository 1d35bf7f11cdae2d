/*
 * Runs many small posted actions from one Runnable, choosing the action by an integer kind. The
 * target and argument objects are cast to whatever types that kind expects. Most kinds deliver a
 * result to Flutter, either through an event sink, a pending or direct MethodChannel.Result, or a
 * method-channel call. The others drive audio recording, player state updates, message delivery
 * and surface swaps, or pass target and argument on to a static helper. A mismatched kind and
 * payload fails with a ClassCastException inside run.
 */
package app.scanner

import android.app.job.JobParameters
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.MediaFormat
import android.net.Uri
import android.view.Surface
import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool
import androidx.camera.core.SurfaceOutput
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.utils.Threads
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.DispatchQueue
import androidx.media3.common.SimpleBasePlayer
import app.analytics.AnalyticsEvent
import app.audio.AudioRecorder
import app.audio.AudioSource
import app.audio.RecordState
import app.common.DebugUtil
import app.common.SdkInfo
import app.common.StateHolder
import io.flutter.plugin.common.EventChannel.EventSink
import app.decoder.DecoderCounters
import app.encoder.AudioEncoder
import app.handlers.EventDispatcher
import components.ComponentBuilder
import app.json.JsonUtil
import app.listener.StateListener
import app.orientation.OrientationSerializer
import app.platform.DeviceOrientation
import io.flutter.plugin.common.MethodChannel
import app.player.DeliveryException
import app.player.ListenerEvent
import app.player.PlaybackInfoUpdate
import app.player.PlayerComponentListener
import app.player.PlayerImpl
import app.player.PlayerInternal
import app.player.PlayerMessage
import app.player.PlaylistTimeline
import app.recorder.ComponentBag
import app.recorder.RecordListener
import app.result.ResultPoster
import app.scanner.objects.CameraInfo
import app.source.SourcePeriod
import app.speech.FlutterTranslatePlugin
import app.state.RecorderEventStream
import app.stream.ByteStreamHandler
import app.tasks.PlayerHandle
import app.video.VideoEventDispatcher
import app.video.VideoSize
import com.ralrolia.record.bean.RATranslateInfo
import com.ralrolia.record.bean.TranslateInfo
import com.ralrolia.record.bean.TranslateInfoNew
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView
import dev.steenbakker.mobile_scanner.DeviceOrientationListener
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean

// Runs one of several posted actions, selected by [kind], on [target] with [argument].
class TaskRunner(val kind: Int, val target: Any?, val argument: Any?) : Runnable {
    /**
     * A kind outside 0 to 28 falls to the default branch, which still casts target to
     * SimpleBasePlayer.
     */
    override fun run() {
        when (kind) {
            // The argument, which may be null, is passed to the sink unchanged; nothing is sent if
            // no listener is attached.
            0 -> (target as ScannerEventStream).eventSink?.success(argument)

            1 -> {
                val stream = target as ScannerEventStream
                val message = argument as String
                // The scanner's error text becomes the message of a Flutter error event that has
                // no details.
                stream.eventSink?.error(
                    "MOBILE_SCANNER_BARCODE_ERROR",
                    message,
                    null,
                )
            }

            2 -> {
                val callback = DeviceOrientationListener.e
                val listener = target as DeviceOrientationListener
                val orientation = argument as DeviceOrientation
                // The orientation is serialized before it is sent, and the call is skipped when b
                // is null.
                listener.b?.success(OrientationSerializer.serialize(orientation))
            }

            3 -> {
                val session = target as ScanSession
                val message = argument as String
                (session.pendingResult as MethodChannel.Result?)?.error("MOBILE_SCANNER_BARCODE_ERROR", message, null)
                // Clearing the pending result ensures each MethodChannel.Result is answered once,
                // so a second post for the same session finds null and does nothing.
                session.pendingResult = null
            }

            4 -> {
                val session = target as ScanSession
                val barcodes = argument as List<*>
                (session.pendingResult as MethodChannel.Result?)?.success(mapOf("name" to "barcode", "data" to barcodes))
                session.pendingResult = null
            }

            5 -> {
                val result = target as MethodChannel.Result
                val info = argument as CameraInfo
                // Builds the start reply for Dart, with width and height nested under "size" and
                // every other CameraInfo field at the top level.
                result.success(
                    mapOf(
                        "textureId" to info.textureId,
                        "size" to mapOf("width" to info.width, "height" to info.height),
                        "naturalDeviceOrientation" to info.naturalDeviceOrientation,
                        "handlesCropAndRotation" to info.handlesCropAndRotation,
                        "sensorOrientation" to info.sensorOrientation,
                        "currentTorchState" to info.currentTorchState,
                        "numberOfCameras" to info.numberOfCameras,
                        "cameraDirection" to info.cameraDirection,
                    ),
                )
            }

            6 -> {
                val error = target as Exception
                val result = argument as MethodChannel.Result
                // Picks the error code by exception type, and any exception outside the three
                // listed types gets the generic code.
                if (error is ScannerException) {
                    result.error("MOBILE_SCANNER_ALREADY_STARTED_ERROR", "The scanner was already started.", null)
                } else if (error is CameraException) {
                    result.error("MOBILE_SCANNER_CAMERA_ERROR", "An error occurred when opening the camera.", null)
                } else if (error is NoCameraException) {
                    result.error("MOBILE_SCANNER_NO_CAMERA_ERROR", "No cameras available.", null)
                } else {
                    result.error("MOBILE_SCANNER_GENERIC_ERROR", "An unknown error occurred.", null)
                }
            }

            // In kinds 7 to 9 the roles are swapped, so target holds the info to serialize as JSON
            // and argument holds the plugin whose channel sends it without waiting for a reply.
            7 -> (argument as FlutterTranslatePlugin).channel.invokeMethod("onMessage", JsonUtil.toJson(target as TranslateInfo), null)

            8 -> (argument as FlutterTranslatePlugin).channel.invokeMethod("onMessage", JsonUtil.toJson(target as TranslateInfoNew), null)

            9 -> (argument as FlutterTranslatePlugin).channel.invokeMethod("onRAMessage", JsonUtil.toJson(target as RATranslateInfo), null)

            10 -> {
                val recorder = target as ComponentBag
                val listener = recorder.listener as RecordListener
                val source = recorder.source as AudioSource
                val latch = argument as CountDownLatch
                try {
                    // The factory returns a pair of encoder and format, and the format is needed
                    // to build the AudioRecorder.
                    val created = recorder.encoderFactory().create(source, recorder)
                    val encoder = created.first as AudioEncoder?
                    val format = created.second as MediaFormat
                    val audioRecorder = AudioRecorder(source, format)
                    recorder.audioRecorder = audioRecorder
                    audioRecorder.audioRecord.startRecording()
                    recorder.encoder = encoder
                    // A null encoder throws NullPointerException here, which the catch below
                    // reports through listener.onError.
                    encoder!!.start()
                    recorder.onRecordingStarted()
                    // Counting down after a successful start lets a thread waiting on the latch go
                    // on; the count-down in finally covers startup failure, and extra count-downs
                    // past zero have no effect.
                    latch.countDown()
                    // Loops until isRecording turns false, either reading and encoding audio or
                    // blocking while paused.
                    while (recorder.isRecording()) {
                        // While the pause flag is set, PAUSE is reported and the thread blocks on
                        // the semaphore until another thread releases a permit.
                        if (recorder.encoder as AudioEncoder? != null && (recorder.paused as AtomicBoolean).get()) {
                            listener.stateCallback.onStateChanged(RecordState.PAUSE)
                            (recorder.resumeSignal as Semaphore).acquire()
                        } else {
                            val data = (recorder.audioRecorder as AudioRecorder?)!!.read()
                            // Empty reads are skipped, so only non-empty chunks reach the encoder.
                            if (data.isNotEmpty()) (recorder.encoder as AudioEncoder?)!!.encode(data)
                        }
                    }
                } catch (exception: Exception) {
                    listener.onError(exception)
                } finally {
                    latch.countDown()
                    // Release always runs, whether recording ended normally or through an
                    // exception.
                    recorder.release()
                }
            }

            11 -> {
                val holder = target as StateHolder
                // The state is read under holder.lock, and the listener is called only after that
                // lock is released.
                val state = synchronized(holder.lock) { holder.state }
                (argument as StateListener).onStateChanged(state)
            }

            12 -> {
                val handler = target as ByteStreamHandler
                val buffer = argument as ByteArray
                (handler.eventSink as EventSink?)?.success(buffer)
            }

            13 -> {
                val stream = target as RecorderEventStream
                val exception = argument as Exception
                (stream.eventSink as EventSink?)?.error("-1", exception.message, exception)
            }

            14 -> {
                val stream = target as RecorderEventStream
                val state = argument as RecordState
                (stream.eventSink as EventSink?)?.success(state.value())
            }

            15 -> {
                val receiver = target as VideoEventDispatcher
                val sdkVersion = SdkInfo.version
                val player = receiver.listener.player
                val event = EventDispatcher(argument as VideoSize, 22)
                // Wraps the new VideoSize in an EventDispatcher and hands it to the player's
                // listener set.
                player.listeners.sendEvent(25, event)
            }

            16 -> {
                val receiver = target as VideoEventDispatcher
                val counters = argument as DecoderCounters
                synchronized(counters) {}
                val state = receiver.listener
                val sdkVersion = SdkInfo.version
                val collector = state.player.analyticsCollector
                // Kinds 16 and 22 differ only in the event id and event object passed to the
                // analytics collector, whose event time comes from the collector encoder's first
                // element.
                collector.sendEvent(
                    collector.eventTime((collector.encoder as ComponentBuilder).first as SourcePeriod),
                    1020,
                    AnalyticsEvent(0),
                )
            }

            17 -> {
                val view = target as SphericalGLSurfaceView
                // The current texture and surface are read before being replaced, so they can be
                // released once every listener's player uses the new surface.
                val oldTexture = view.g
                val oldSurface = view.h
                val newTexture = argument as SurfaceTexture
                val surface = Surface(newTexture)
                view.g = newTexture
                view.h = surface
                for (listener in view.a as CopyOnWriteArrayList<PlayerComponentListener>) listener.player.setVideoOutput(surface)
                oldTexture?.release()
                oldSurface?.release()
            }

            18 -> (target as ResultPoster).result.success(argument)

            19 -> {
                val serviceFlag = JobInfoSchedulerService.a
                (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            }

            20 -> {
                val holder = target as PlayerImpl
                val result = argument as PlaybackInfoUpdate
                // Acknowledgements add up across updates, and the update is applied only when the
                // pending count reaches zero; with 2 pending, an update carrying 1 leaves 1 and
                // applies nothing, and the next update carrying 1 applies.
                val pendingOperationAcks = holder.pendingOperationAcks - result.operationAcks
                holder.pendingOperationAcks = pendingOperationAcks
                if (result.positionDiscontinuity) {
                    // The discontinuity and play-when-ready reasons are stored before the zero
                    // check, so reasons from partial updates are kept until an update is applied.
                    holder.pendingDiscontinuityReason = result.discontinuityReason
                    holder.pendingDiscontinuity = true
                }
                if (result.hasPlayWhenReadyChangeReason) holder.pendingPlayWhenReadyChangeReason = result.playWhenReadyChangeReason
                if (pendingOperationAcks == 0) {
                    val newTimeline = result.playbackInfo.timeline
                    // When the timeline goes from non-empty to empty, the masking window index
                    // resets to -1 and its position to 0.
                    if (!holder.playbackInfo.timeline.isEmpty() && newTimeline.isEmpty()) {
                        holder.maskingWindowIndex = -1
                        holder.maskingWindowPositionMs = 0L
                    }
                    if (!newTimeline.isEmpty()) {
                        val timelines = Arrays.asList(*(newTimeline as PlaylistTimeline).timelines)
                        // A non-empty timeline must split into exactly one child timeline per
                        // media source holder, and each child is assigned to the holder at the
                        // same index.
                        DebugUtil.checkState(timelines.size == holder.mediaSourceHolders.size)
                        for (i in timelines.indices) {
                            holder.mediaSourceHolders[i].timeline = timelines[i]
                        }
                    }
                    var positionDiscontinuity = true
                    var positionDiscontinuityPositionMs: Long
                    if (holder.pendingDiscontinuity) {
                        // A pending discontinuity is dropped when the period is unchanged and the
                        // new discontinuity start equals the current position.
                        if (result.playbackInfo.periodId == holder.playbackInfo.periodId &&
                            result.playbackInfo.discontinuityStartPositionUs == holder.playbackInfo.positionUs
                        ) {
                            positionDiscontinuity = false
                        }
                        if (positionDiscontinuity) {
                            if (!newTimeline.isEmpty() && !result.playbackInfo.periodId.isAd()) {
                                val playbackInfo = result.playbackInfo
                                val periodId = playbackInfo.periodId
                                val startPositionUs = playbackInfo.discontinuityStartPositionUs
                                val period = holder.period
                                newTimeline.getPeriodByUid(periodId.periodUid, period)
                                // Outside ads, the reported position is the discontinuity start
                                // plus the period's offset in its window; for ads or an empty
                                // timeline the start is used alone.
                                positionDiscontinuityPositionMs = startPositionUs + period.positionInWindowUs
                            } else {
                                positionDiscontinuityPositionMs = result.playbackInfo.discontinuityStartPositionUs
                            }
                        } else {
                            // Uses the same sentinel as the branch with no pending discontinuity.
                            positionDiscontinuityPositionMs = -9223372036854775807L
                        }
                    } else {
                        positionDiscontinuity = false
                        positionDiscontinuityPositionMs = -9223372036854775807L
                    }
                    // The pending flag is cleared on every applied update, whether or not a
                    // discontinuity is reported.
                    holder.pendingDiscontinuity = false
                    holder.updatePlaybackInfo(
                        result.playbackInfo,
                        1,
                        holder.pendingPlayWhenReadyChangeReason,
                        false,
                        positionDiscontinuity,
                        holder.pendingDiscontinuityReason,
                        positionDiscontinuityPositionMs,
                        -1,
                    )
                }
            }

            21 -> {
                val message = argument as PlayerMessage
                val queue = target as PlayerInternal
                try {
                    synchronized(message) {}
                    try {
                        // The message is marked processed in the finally block even if its handler
                        // throws.
                        message.handler.handleMessage(message.type, message.payload)
                    } finally {
                        message.markAsProcessed(true)
                    }
                } catch (exception: DeliveryException) {
                    DebugUtil.logError("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", exception)
                    // A DeliveryException is logged and then rethrown as an unchecked exception,
                    // so it leaves run; other exceptions pass through unchanged.
                    throw RuntimeException(exception)
                }
            }

            22 -> {
                val receiver = target as VideoEventDispatcher
                val counters = argument as DecoderCounters
                synchronized(counters) {}
                val state = receiver.listener
                val sdkVersion = SdkInfo.version
                val collector = state.player.analyticsCollector
                collector.sendEvent(
                    collector.eventTime((collector.encoder as ComponentBuilder).first as SourcePeriod),
                    1013,
                    ListenerEvent(16),
                )
            }

            // Kinds 23 to 28 only cast target and argument to the types expected by a static
            // helper on the target's class and call it.
            23 -> TrustedWebActivityServiceConnectionPool.a(
                target as TrustedWebActivityServiceConnectionPool,
                argument as Uri,
            )

            24 -> Threads.a(target as Runnable, argument as CountDownLatch)

            25 -> DualSurfaceProcessor.g(target as DualSurfaceProcessor, argument as SurfaceRequest)

            26 -> DualSurfaceProcessor.f(target as DualSurfaceProcessor, argument as SurfaceOutput)

            27 -> ResourcesCompat.FontCallback.a(target as ResourcesCompat.FontCallback, argument as Typeface)

            28 -> DispatchQueue.a(target as DispatchQueue, argument as Runnable)

            else -> SimpleBasePlayer.p(target as SimpleBasePlayer, argument as PlayerHandle)
        }
    }
}
