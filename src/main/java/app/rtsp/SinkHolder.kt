package app.rtsp

import V3.h

// Holds the event sink that RtspRequest's stream-handler role receives from the Dart side.
class SinkHolder {
    var sink: h? = null
}
