package app.rtsp

import io.flutter.plugin.common.EventChannel

// Holds the event sink that RtspRequest's stream-handler role receives from the Dart side.
class SinkHolder {
    var sink: EventChannel.EventSink? = null
}
