/*
 * Tells Dart that synthesis for a mainId has started or finished, sending mainId, style and
 * recordType as a small JSON object.
 */
package app.speech

/**
 * The parameter order is mainId, style, recordType, while TtsResultTask takes recordType before
 * style. Callers must keep these apart.
 */
class TtsStatusTask(
    private val owner: FlutterTranslatePlugin,
    private val mainId: Int,
    private val style: Int,
    private val recordType: Int,
    private val variant: Int,
) : Runnable {
    override fun run() {
        // Variant 0 sends onTTSEnd and any other value sends onTTSStart. Both build the same body,
        // so mainId 3, style 1 and recordType 2 give {"mainId": 3,"style":1, "recordType":2}.
        when (variant) {
            0 -> owner.channel.invokeMethod(
                "onTTSEnd",
                StringBuilder()
                    .append("{\"mainId\": ")
                    .append(mainId)
                    .append(",\"style\":")
                    .append(style)
                    .append(", \"recordType\":")
                    .append(recordType)
                    .append('}')
                    .toString(),
                null,
            )
            else -> owner.channel.invokeMethod(
                "onTTSStart",
                StringBuilder()
                    .append("{\"mainId\": ")
                    .append(mainId)
                    .append(",\"style\":")
                    .append(style)
                    .append(", \"recordType\":")
                    .append(recordType)
                    .append('}')
                    .toString(),
                null,
            )
        }
    }
}
