/*
 * Reports a failure to Dart as a hand-built JSON string, with variant choosing the method name.
 */
package app.speech

class TtsErrorTask(
    private val owner: FlutterTranslatePlugin,
    private val code: Int,
    private val error: String,
    private val variant: Int,
) : Runnable {
    override fun run() {
        when (variant) {
            // Variant 0 sends onFailure with code as a number. Any other variant sends onITSError
            // and puts the same value under mainId.
            0 -> {
                owner.channel.invokeMethod(
                    "onFailure",
                    "{\"code\":$code,\"error\": \"$error\"}",
                    null
                )
            }
            else -> {
                owner.channel.invokeMethod(
                    "onITSError",
                    "{\"mainId\": $code,\"error\": \"$error\"}",
                    null,
                )
            }
        }
    }
}
