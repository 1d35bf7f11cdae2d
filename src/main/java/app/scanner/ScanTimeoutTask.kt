package app.scanner

// Posted after a NORMAL-speed scan: kind 0 lets the next frame be scanned.
class ScanTimeoutTask(val host: ScannerHost, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> host.normalSpeedDone = false
        }
    }
}
