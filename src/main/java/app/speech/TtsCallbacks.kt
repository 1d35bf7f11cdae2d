/*
 * Handles translation replies for one request. Each instance keeps that request's text, language
 * codes, style and mainId so the Dart side can match the reply to its request. Both callbacks get
 * the plugin through the shared holder and skip reporting when it is absent. Otherwise they post a
 * task to the plugin's main handler, which is the thread where the method channel gets called.
 */
package app.speech

import android.util.Log
import com.iflytek.sparkchain.core.its.ITS
import com.iflytek.sparkchain.core.its.ITSCallbacks

class TtsCallbacks(
    private val holder: TranslateHolder,
    private val mainId: Int,
    private val style: Int,
    private val fromText: String,
    private val fromCode: String,
    private val toCode: String,
) : ITSCallbacks {
    override fun onResult(result: ITS.ITSResult?, usrTag: Any?) {
        // 处理ITS结果
        val dst = result!!.transResult.dst
        Log.d("i", "ITS onResult:" + dst)
        // The nullable cast gives null when holder.plugin is null, so a result with no plugin is
        // only logged.
        val plugin = holder.plugin as FlutterTranslatePlugin?
        if (plugin != null) {
            plugin.mainHandler.post(
                TranslateResultTask(
                    fromText,
                    fromCode,
                    toCode,
                    dst,
                    style,
                    mainId,
                    plugin
                )
            )
        }
    }

    override fun onError(error: ITS.ITSError?, usrTag: Any?) {
        // 处理ITS错误
        val code = "errorcode:" + error!!.code
        Log.d("i", code)
        Log.d("i", "errortag:" + (usrTag as String?))
        val plugin = holder.plugin as FlutterTranslatePlugin?
        if (plugin != null) {
            plugin.mainHandler.post(
                TtsErrorTask(
                    plugin,
                    mainId,
                    "errorcode:${error.code}",
                    1
                )
            )
        }
    }
}
