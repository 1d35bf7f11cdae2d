/*
 * Delivers one speech-synthesis outcome to Dart, tagged with mainId, recordType and style. Variant
 * decides whether payload is read as an error message or as audio bytes.
 */
package app.speech

import android.util.Base64
import java.io.Serializable

class TtsResultTask(
    private val owner: FlutterTranslatePlugin,
    private val mainId: Int,
    private val recordType: Int,
    private val style: Int,
    private val payload: Serializable,
    private val variant: Int,
) : Runnable {
    override fun run() {
        when (variant) {
            0 -> {
                // Variant 0 expects payload to be a String. Any other type makes this cast throw
                // ClassCastException.
                val data = payload as String
                owner.channel.invokeMethod(
                    "onTTSError",
                    "{\"mainId\": $mainId, \"recordType\":$recordType,\"style\":$style,\"error\": \"$data\"}",
                    null,
                )
            }
            else -> {
                // Any variant other than 0 needs a ByteArray payload.
                val data = payload as ByteArray
                // NO_WRAP keeps the Base64 text on one line so it can sit inside the JSON string.
                // For example, bytes 1,2,3 encode to AQID.
                val base64String = Base64.encodeToString(data, Base64.NO_WRAP)
                owner.channel.invokeMethod(
                    "onTTSData",
                    "{\"mainId\": $mainId, \"recordType\":$recordType,\"style\":$style,\"data\": \"$base64String\"}",
                    null,
                )
            }
        }
    }
}
