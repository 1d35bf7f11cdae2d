package app.scanner

import io.flutter.plugin.common.MethodChannel

// The analyze-image call waiting for its answer; kinds 3 and 4 of TaskRunner reply once and clear it.
class ScanSession {
    var pendingResult: MethodChannel.Result? = null
}
