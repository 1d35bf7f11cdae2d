/*
 * Scan reporting mode; FrameTask skips repeated results under NO_DUPLICATES.
 */
package app.scanner.objects

enum class DetectionSpeed {
    NO_DUPLICATES,
    NORMAL,
    UNRESTRICTED,
}
