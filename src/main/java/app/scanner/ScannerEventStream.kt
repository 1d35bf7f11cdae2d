/*
 * Connects the scanner to a Flutter event channel and stores the sink that Flutter supplies when
 * Dart starts listening. Events can be posted to the main looper through TaskRunner, or sent right
 * away with an added "event" key. Events sent while no listener is attached are dropped.
 */
package app.scanner

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.EventChannel.EventSink
import io.flutter.plugin.common.EventChannel.StreamHandler

class ScannerEventStream : StreamHandler {
    val channel: EventChannel
    /**
     * Set by onListen and cleared by onCancel, so both send paths do nothing while this is null.
     */
    var eventSink: EventSink? = null

    /** Which constructor created this stream: 0 from a [BinaryMessenger], 1 from an existing [EventChannel]. */
    val type: Int

    constructor(binaryMessenger: BinaryMessenger) {
        this.type = 0
        channel =
            EventChannel(
                binaryMessenger,
                "dev.steenbakker.mobile_scanner/scanner/event",
            )
        // Registering this object is what makes onListen and onCancel reach it.
        channel.setStreamHandler(this)
    }

    constructor(eventChannel: EventChannel) {
        this.type = 1
        channel = eventChannel
        channel.setStreamHandler(this)
    }

    fun postEvent(arguments: Map<String, Any?>?) {
        // The map is handed to TaskRunner kind 0 unchanged, and it reaches the sink on the main
        // thread.
        Handler(Looper.getMainLooper()).post(TaskRunner(0, this, arguments))
    }

    fun sendEvent(event: String, arguments: Map<String, Any?>) {
        // Calls the sink on the current thread; because the "event" pair comes last, it overrides
        // any "event" key in arguments, so {"event":"x","a":1} with event "barcode" gives
        // {"a":1,"event":"barcode"}.
        eventSink?.success(mapOf(*arguments.toList().toTypedArray(), "event" to event))
    }

    override fun onListen(arguments: Any?, events: EventSink) {
        this.eventSink = events
    }

    override fun onCancel(arguments: Any?) {
        eventSink = null
    }
}
