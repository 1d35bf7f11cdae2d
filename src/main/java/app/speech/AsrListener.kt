/*
 * Turns speech recognizer callbacks into tasks posted to the owner's main handler. Results become
 * TranslateInfo records, and speech start and end become events 1 and 0. Status 2 or any error
 * clears owner.active to end the session.
 */
package app.speech

import android.util.Log
import app.scanner.TaskRunner

import com.ralrolia.record.bean.TranslateInfo
import com.iflytek.sparkchain.core.asr.ASR
import com.iflytek.sparkchain.core.asr.AsrCallbacks

class AsrListener(@JvmField val owner: AsrSession) : AsrCallbacks {
    override fun onResult(result: ASR.ASRResult, usrTag: Any?) {
        val res = result.bestMatchText
        Log.d("r", "onASRResult begin = " + result.begin)
        Log.d("r", "onASRResult end = " + result.end)
        Log.d("r", "onASRResult status = " + result.status)
        Log.d("r", "onASRResult bestMatchText = " + result.bestMatchText)
        // usrTag must be a String or null, because otherwise this cast throws ClassCastException.
        Log.d("r", "onASRResult tag = " + usrTag as String?)
        // Each partial or final result becomes one TranslateInfo, stamped with the local receipt
        // time and the owner's record type. It is posted only when owner.callbacks is set and is
        // dropped otherwise.
        val info = TranslateInfo(result.status,
            res,
            "",
            result.begin,
            result.end,
            System.currentTimeMillis(),
            owner.recordType,
            0)
        owner.callbacks?.let { cb ->
            cb.mainHandler.post(TaskRunner(7, info, cb))
        }
        // 到达讯飞的状态码，自动结束
        if (result.status == 2) owner.active = false
    }

    override fun onError(error: ASR.ASRError, usrContext: Any?) {
        Log.d("r", "ASR.onError error " + error.code)
        owner.callbacks?.let { cb ->
            cb.mainHandler.post(TtsErrorTask(cb, error.code, error.errMsg, 0))
        }
        // The error is queued first, and then the session is marked inactive.
        owner.active = false
    }

    override fun onBeginOfSpeech() {
        owner.callbacks?.let { cb ->
            cb.mainHandler.post(TtsEventTask(cb, 1))
        }
    }

    override fun onEndOfSpeech() {
        owner.callbacks?.let { cb ->
            cb.mainHandler.post(TtsEventTask(cb, 0))
        }
    }
}
