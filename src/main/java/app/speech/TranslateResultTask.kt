package app.speech

import com.ralrolia.record.bean.TranslateResponse
import json.JsonUtil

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
        // Success is always true here; ITS failures go through TtsErrorTask instead. The response
        // reaches Flutter as a JSON string.
        val response = TranslateResponse().apply {
            setSuccess(true)
            setFromText(fromText)
            setFromCode(fromCode)
            setToCode(toCode)
            setToText(toText)
            setStyle(style)
            setMainId(mainId)
        }
        owner.channel.invokeMethod("onITSResult", JsonUtil.toJson(response), null)
    }
}
