/*
 * Connects the Flutter method channel "engine_voice_control" to the SEManager singleton,
 * dispatching each call by its method name in onMethodCall. A single audio chunk goes through
 * writeAudio and is returned Base64-encoded. A whole file is streamed in bufferSize blocks through
 * the same writeAudio on a background thread, and the outcome is posted back on the UI thread.
 */
package alvirio

import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log

import com.ralrolia.record.RalroLiaMainActivity

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

import v2.SEManager

class VoiceEnginePlugin(val mainActivity: RalroLiaMainActivity) : FlutterPlugin,
    MethodChannel.MethodCallHandler {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Block size for each read in processFile; a read of exactly this many bytes lets the buffer
     * be passed on without copying.
     */
    val bufferSize = 2048

    /**
     * Throws IOException if either path cannot be opened. Both streams are closed by use even when
     * an exception escapes. An empty source yields an empty destination file.
     */
    fun processFile(sourcePath: String, destinationPath: String) {
        FileInputStream(sourcePath).use { fileInputStream ->
            FileOutputStream(destinationPath).use { fileOutputStream ->
                val buffer = ByteArray(bufferSize)
                var bytesRead: Int
                // Stops when read returns -1. A 5000-byte file gives reads of 2048, 2048 and 904,
                // and only the last is copied, to 904 bytes.
                while ((fileInputStream.read(buffer).also { bytesRead = it }) != -1) {
                    // If fewer bytes are read than the buffer size, trim the buffer
                    val trimmedBuffer = if (bytesRead == bufferSize) buffer else buffer.copyOf(
                        bytesRead
                    )
                    // A full-size read passes the shared buffer itself, which the next read
                    // overwrites.
                    val bytes = SEManager.getInstance().writeAudio(trimmedBuffer)
                    // A block for which writeAudio returns nothing adds no bytes to the output.
                    if (bytes.isNotEmpty()) {
                        fileOutputStream.write(bytes)
                    }
                }
                fileOutputStream.flush()
            }
        }
    }

    /**
     * Every call on this channel is routed to onMethodCall of this instance.
     */
    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        val channel = MethodChannel(flutterPluginBinding.binaryMessenger, "engine_voice_control")
        channel.setMethodCallHandler(this)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {

    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        Log.i("VoiceEnginePlugin", "call.method:" + call.method + " ")
        if (call.method == "initSDK") {
            // Arguments must be a map holding String values under "uid" and "appID"; anything else
            // throws at the cast.
            val args = call.arguments as HashMap<*, *>
            val uid = args["uid"] as String
            val appID = args["appID"] as String
            // The result is handed on, so SEManager sends the reply for this call.
            SEManager.getInstance().initSDK(mainActivity, appID, uid, result)
        } else if (call.method == "unInit") {
            // "unInit" and "stop" both release SEManager and reply true.
            SEManager.getInstance().release()
            result.success(true)
        } else if (call.method == "start") {
            val param = call.arguments as HashMap<*, *>
            // A Dart Uint8List arrives through the standard codec as a ByteArray.
            val bytes = param["data"] as ByteArray
            val audioBytes = SEManager.getInstance().writeAudio(bytes)
            // NO_WRAP keeps the Base64 text on one line with no line breaks.
            val base64Encoded = Base64.encodeToString(audioBytes, Base64.NO_WRAP)
            result.success(base64Encoded)

        } else if (call.method == "stop") {
            SEManager.getInstance().release()
            result.success(true)
        } else if (call.method == "decode") {
            val args = call.arguments as HashMap<*, *>
            val inputpath = args["input"] as String
            val outputpath = args["output"] as String
            // File decoding runs on its own thread, and the reply is posted back on the UI thread. A
            // file that cannot be read or written is answered with an error.
            var thread = Thread {
                try {
                    processFile(inputpath, outputpath)
                    mainActivity.runOnUiThread { result.success(true) }
                } catch (e: IOException) {
                    mainActivity.runOnUiThread { result.error("Exception", e.message, null) }
                }
            }
            // The call returns at once, and the reply arrives later from the thread.
            thread.start()
        }
    }

}
