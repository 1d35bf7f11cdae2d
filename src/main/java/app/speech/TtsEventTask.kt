/*
 * Sends a speech event to Dart with no arguments: variant 0 sends onEndOfSpeech, and any other
 * value sends onOpen.
 */
package app.speech

class TtsEventTask(
    private val owner: FlutterTranslatePlugin,
    private val variant: Int,
) : Runnable {
    override fun run() {
        when (variant) {
            0 -> owner.channel.invokeMethod("onEndOfSpeech", null, null)
            else -> owner.channel.invokeMethod("onOpen", null, null)
        }
    }
}
