/*
 * Relays text-to-speech callbacks to the holder's plugin through its main handler. Each result
 * chunk is posted with flag 1, and status 2 also marks the holder stopped and posts a status task.
 * An error marks the holder stopped and posts the error text with flag 0.
 */
package app.speech

import android.util.Log

import com.iflytek.sparkchain.core.tts.TTS
import com.iflytek.sparkchain.core.tts.TTSCallbacks

import app.tts.TtsHolder

class TtsListener(@JvmField val holder: TtsHolder,
                  @JvmField val mainId: Int,
                  @JvmField val recordType: Int,
                  @JvmField val style: Int) : TTSCallbacks {
    override fun onResult(result: TTS.TTSResult, usrTag: Any?) {
        val plugin = holder.plugin
        // Without an attached plugin the audio chunk is dropped, but the status 2 check below
        // still runs.
        if (plugin != null) {
            val text = result.data
            plugin.mainHandler.post(TtsResultTask(plugin, mainId, recordType, style, text, 1))
        }
        // Status 2 ends synthesis; note that TtsStatusTask takes style before recordType.
        if (result.status == 2) {
            holder.stopped = true
            val plugin = holder.plugin
            if (plugin != null) {
                plugin.mainHandler.post(TtsStatusTask(plugin, mainId, style, recordType, 0))
            }
        }
    }

    override fun onError(error: TTS.TTSError, usrContext: Any?) {
        // The holder is marked stopped even when no plugin is attached to receive the error.
        holder.stopped = true
        Log.d("k", "TTS.TTSError error " + error.code)
        val plugin = holder.plugin
        if (plugin != null) {
            plugin.mainHandler.post(TtsResultTask(plugin, mainId, recordType, style, "TTS.TTSError error " + error.code, 0))
        }
    }
}
