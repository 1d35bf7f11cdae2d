package app.speech

import android.util.Log

import com.iflytek.sparkchain.core.tts.TTS
import com.iflytek.sparkchain.core.tts.TTSCallbacks

import tts.TtsHolder

class TtsListener(@JvmField val holder: TtsHolder,
                  @JvmField val sessionId: Int,
                  @JvmField val sequence: Int,
                  @JvmField val total: Int) : TTSCallbacks {
    /**
     * Every chunk is posted with flag 1, including the last one.
     */
    override fun onResult(result: TTS.TTSResult, usrTag: Any?) {
        val plugin = holder.callbacks as FlutterTranslatePlugin?
        if (plugin != null) {
            val text = result.data
            plugin.handler.post(TtsResultTask(plugin, sessionId, sequence, total, text, 1))
        }
        // Status 2 ends synthesis; note that TtsCompleteTask takes total before sequence.
        if (result.status == 2) {
            holder.finished = true
            val plugin = holder.callbacks as FlutterTranslatePlugin?
            if (plugin != null) {
                plugin.handler.post(TtsCompleteTask(plugin, sessionId, total, sequence, 0))
            }
        }
    }

    override fun onError(error: TTS.TTSError, usrContext: Any?) {
        // The holder is marked finished even when no plugin is attached to receive the error.
        holder.finished = true
        Log.d("k", "TTS.TTSError error " + error.code)
        val plugin = holder.callbacks as FlutterTranslatePlugin?
        if (plugin != null) {
            plugin.handler.post(TtsResultTask(plugin, sessionId, sequence, total, "TTS.TTSError error " + error.code, 0))
        }
    }
}
