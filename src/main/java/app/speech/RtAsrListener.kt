/*
 * Forwards real-time transcription and translation callbacks to the owner's main handler. Every
 * non-empty raw result is posted as a TranslateInfoNew built from the owner's type fields. A
 * status 3 result also posts end event 0. Errors post the code and message and clear owner.active.
 * Speech start posts event 1.
 */
package app.speech

import android.util.Log
import app.scanner.TaskRunner

import com.ralrolia.record.bean.TranslateInfoNew
import com.iflytek.sparkchain.core.rtasr.RTASR
import com.iflytek.sparkchain.core.rtasr.RTASRCallbacks

import org.json.JSONObject
import org.json.JSONTokener

class RtAsrListener(@JvmField val owner: RtAsrSession) : RTASRCallbacks {
    override fun onResult(result: RTASR.RtAsrResult, usrTag: Any?) {
        val src = result.transResult.src
        val dst = result.transResult.dst
        val rawResult = result.rawResult

        Log.d("o", "data:" + result.data)
        Log.d("o", "data status:" + result.status)
        Log.d("o", "RawResult:$rawResult")
        Log.d("o", "src:$src")
        Log.d("o", "dst:$dst")
        Log.d("o", "transstatus:" + result.transResult.status)
        Log.d("o", "sid:" + result.sid)
        Log.d("o", "tag:" + usrTag as String?)

        // Status 3 marks the final result. It is checked only inside the non-empty branch, so a
        // final result with an empty raw payload posts nothing.
        val isEndResult = result.status == 3
        if (!rawResult.isNullOrEmpty()) {
            val translateInfo = TranslateInfoNew(owner.transType, rawResult, owner.apiType, result.status, owner.roleType)
            owner.callbacks?.let {
                it.mainHandler.post(TaskRunner(8, translateInfo, it))
            }

            /////// 消息发送完成
            if (isEndResult) {
                owner.callbacks?.let {
                    it.mainHandler.post(TtsEventTask(it, 0))
                }
            }
            var isEnd = false
            try {
                // The "data" field of rawResult is itself a JSON string, so it is parsed twice.
                // Any failure, including a missing "data" key, leaves isEnd false and does not
                // affect the posts above.
                val newObj = JSONObject(JSONTokener(rawResult))
                val resultStr = newObj.getString("data")
                if (resultStr != null && !resultStr.isEmpty()) {
                    val obj = JSONObject(JSONTokener(resultStr))
                    try {
                        if (obj.has("isEnd")) {
                            isEnd = obj.getBoolean("isEnd")
                        }
                    } catch (e: Exception) {
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Log.d("o", "isEnd:$isEnd")
        }
    }

    /**
     * The tag cast has the same precondition as in onResult: usrContext must be a String or null.
     */
    override fun onError(error: RTASR.RtAsrError, usrContext: Any?) {
        Log.d("o", "errorcode:" + error.code)
        Log.d("o", "errortag:" + usrContext as String?)
        owner.callbacks?.let {
            it.mainHandler.post(TtsErrorTask(it, error.code, error.errMsg, 0))
        }
        // Any error ends the session after the error task has been queued.
        owner.active = false
    }

    override fun onBeginOfSpeech() {
        Log.d("o", "onBeginOfSpeech")
        owner.callbacks?.let {
            it.mainHandler.post(TtsEventTask(it, 1))
        }
    }

    /**
     * This method only logs and posts no event. The end event comes from the status 3 result
     * instead.
     */
    override fun onEndOfSpeech() {
        Log.d("o", "onEndOfSpeech")
    }
}
