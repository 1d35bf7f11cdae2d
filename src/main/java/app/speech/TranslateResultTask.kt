/*
 * Wraps one finished translation in a TranslateResponse marked successful, turns it into JSON with
 * JsonUtil, and sends it to the Dart side as the onITSResult method-channel call.
 */
package app.speech

import com.ralrolia.record.bean.TranslateResponse
import app.json.JsonUtil

class TranslateResultTask(
    private val fromText: String,
    private val fromCode: String,
    private val toCode: String,
    private val toText: String,
    private val style: Int,
    private val mainId: Int,
    private val owner: FlutterTranslatePlugin,
) : Runnable {
    override fun run() {
        val response = TranslateResponse().apply {
            setSuccess(true)
            // The qualifier makes each value come from this task's fields rather than from any
            // same-named property of the response being built inside apply.
            setFromText(this@TranslateResultTask.fromText)
            setFromCode(this@TranslateResultTask.fromCode)
            setToCode(this@TranslateResultTask.toCode)
            setToText(this@TranslateResultTask.toText)
            setStyle(this@TranslateResultTask.style)
            setMainId(this@TranslateResultTask.mainId)
        }
        // A null result callback means any reply from Dart is ignored.
        owner.channel.invokeMethod("onITSResult", JsonUtil.toJson(response), null)
    }
}
