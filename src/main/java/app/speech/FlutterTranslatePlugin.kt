/*
 * Connects a Flutter method channel named "translate_control" to the SparkChain speech SDK,
 * sending each incoming method by name to real-time transcription and translation (RTASR), file
 * upload and result fetch (RAASR), text translation (ITS), online text-to-speech or short-form
 * ASR. The constructor builds the translator, TTS holder and short ASR session. onAttachedToEngine
 * must run before any channel call, because it creates the gate, share manager and RTASR session
 * that onMethodCall reads, and links the holders back to this plugin. Most engine starts are
 * allowed only while the gate's opened flag, set by initSDK and cleared by unInit, is true.
 * Engines are cached in their session holders and rebuilt only when the parameters they were built
 * with change.
 */
package app.speech

import app.tts.TtsHolder
import app.scanner.TaskRunner
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import com.ralrolia.record.RalroLiaMainActivity
import com.ralrolia.record.bean.RATranslateInfo
import com.iflytek.sparkchain.core.SparkChain
import com.iflytek.sparkchain.core.SparkChainConfig
import com.iflytek.sparkchain.core.asr.ASR
import com.iflytek.sparkchain.core.asr.AudioAttributes
import com.iflytek.sparkchain.core.asr.RegionType
import com.iflytek.sparkchain.core.common.ApiType
import com.iflytek.sparkchain.core.its.ITS
import com.iflytek.sparkchain.core.its.TransType
import com.iflytek.sparkchain.core.raasr.RAASR
import com.iflytek.sparkchain.core.rtasr.RTASR
import com.iflytek.sparkchain.core.tts.OnlineTTS
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

/**
 * The activity is handed to SparkChain init as its context; the same instance serves as the plugin
 * for the engine lifecycle and as the handler for every channel call.
 */
class FlutterTranslatePlugin(val activity: RalroLiaMainActivity) : FlutterPlugin, MethodCallHandler {
    /**
     * Handler on the main looper, used by postInfo and by the TTS branches so their tasks run on
     * the main thread whatever thread posts them.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    lateinit var channel: MethodChannel
    /**
     * Assigned only in onAttachedToEngine, so a channel call arriving before attach would throw
     * UninitializedPropertyAccessException on first read.
     */
    private lateinit var sdkState: Gate
    private lateinit var translator: TranslateHolder
    private lateinit var shareManager: ShareManager
    private lateinit var rtAsrSession: RtAsrSession
    private lateinit var ttsHolder: TtsHolder
    private lateinit var shortAsrHolder: AsrSession

    companion object {
        private const val TAG = "FlutterTranslatePlugin"
    }

    init{
        // These three holders exist from construction, but their plugin and callback references
        // are set only in onAttachedToEngine.
        translator = TranslateHolder(0)
        ttsHolder = TtsHolder(1)
        ttsHolder.stopped = false
        shortAsrHolder = AsrSession()
        shortAsrHolder.active = false
        // The listener is built around the holder itself and is later registered on both ASR
        // slots, so results from either slot go to the same session object.
        shortAsrHolder.listener = AsrListener(shortAsrHolder)
    }

    /**
     * Wraps the info and this plugin in a TaskRunner and posts it, so the task runs on the main
     * thread even when postInfo is called from an SDK thread.
     */
    fun postInfo(info: RATranslateInfo) {
        this.mainHandler.post(TaskRunner(9, info, this))
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        // The channel name must match the one used on the Dart side, or no calls arrive here.
        this.channel = MethodChannel(flutterPluginBinding.binaryMessenger, "translate_control")
        this.channel.setMethodCallHandler(this)
        this.sdkState = Gate()
        this.sdkState.opened = false
        this.shareManager = ShareManager()
        this.shareManager.params = null
        // ShareManager receives a RecognitionCallbacks built from itself plus a reference back to
        // this plugin, which startRaAsr and getRaAsrResult later rely on.
        this.shareManager.focusRequest = RecognitionCallbacks(shareManager)
        this.shareManager.callback = this;
        //实时语音翻译
        this.rtAsrSession = RtAsrSession()
        this.rtAsrSession.active = false
        // One RTASR listener is made here and registered again on every engine rebuilt in the
        // start branch.
        this.rtAsrSession.listener = RtAsrListener(this.rtAsrSession)
        this.rtAsrSession.callbacks = this
        this.translator.plugin = this;
        this.ttsHolder.plugin = this;
        this.shortAsrHolder.callbacks = this;
    }

    /**
     * Nothing is released on detach; SparkChain is shut down only by the unInit call.
     */
    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    }

    /**
     * Every branch casts the arguments to a HashMap and casts each key to a fixed type, so a
     * missing key or a value of another type throws instead of being ignored.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if ("initSDK" == call.method) {
            val data = call.arguments as HashMap<*, *>
            val uid = data["uid"] as String
            val appId = data["appID"] as String
            val apiKey = data["apiKey"] as String
            val apiSecret = data["apiSecret"] as String
            val apiType: Int = data["apiType"] as Int
            val logPath = data["logPath"] as String
            Log.i(TAG, "initSDK logPath:$logPath $apiType")
            // SparkChain is initialised only once. opened becomes true only when init returns 0,
            // so a failed init replies false and can be tried again.
            if (!sdkState.opened) {
                val builder = SparkChainConfig.builder()
                // apiType 0 selects TYPE_CH and any other value selects TYPE_SG; the log level is
                // fixed at 0.
                builder
                    .appID(appId)
                    .apiKey(apiKey)
                    .apiSecret(apiSecret)
                    .uid(uid)
                    .apiType(if (apiType == 0) ApiType.TYPE_CH else ApiType.TYPE_SG)
                    .logLevel(0)
                if (!"".equals(logPath, ignoreCase = true)) builder.logPath(logPath)
                val ret: Int = SparkChain.getInst().init(activity, builder)
                sdkState.opened = ret == 0
                Log.d("g", "sparkChain int ret:$ret uid:$uid")
            }
            // Replies with the current gate state, so a second initSDK after a successful one
            // replies true without applying the new credentials.
            result.success(sdkState.opened)
        } else if ("unInit" == call.method) {
            // The gate is closed first and the sessions are marked inactive, so later engine calls
            // reply false or do nothing until initSDK runs again.
            sdkState.opened = false
            this.rtAsrSession.active = false
            this.shortAsrHolder.active = false
            // The return code of unInit is only logged; the reply is true either way.
            val ret: Int = SparkChain.getInst().unInit()
            Log.d("g", "sparkChain unInit ret:$ret")
            result.success(true)
        } else if ("start" == call.method) {
            val obj = call.arguments as HashMap<*, *>;
            val src = obj["src"] as String
            val target = obj["target"] as String
            val transType = obj["transType"] as Int
            val rtAsrApiKey = obj["rtAsrApiKey"] as String
            val apiType = obj["apiType"] as Int
            val roleType = obj["roleType"] as Int
            val accent = obj["accent"] as String
            val domain = obj["domain"] as String
            Log.i(TAG, "transType:" + transType  + " src:" + src + "  target" + target  + " roleType: " + roleType)
            if(sdkState.opened){
                // The RTASR engine is reused only while apiType, roleType and transType match the
                // last start; these are kept in the session. Any change builds
                // a new engine and registers the shared listener on it.
                if(this.rtAsrSession.engine == null || this.rtAsrSession.apiType != apiType || this.rtAsrSession.roleType != roleType || this.rtAsrSession.transType != transType){
                    // Engine choice: apiType 0 always uses the key; otherwise roleType above 0
                    // uses the key, and roleType 0 builds an EU-region engine with no key. For
                    // example, apiType 1 with roleType 0 ignores rtAsrApiKey entirely.
                    if (apiType == 0) {
                        this.rtAsrSession.engine = RTASR(rtAsrApiKey)
                    } else {
                        if (roleType > 0) {
                            this.rtAsrSession.engine = RTASR(rtAsrApiKey)
                        } else {
                            this.rtAsrSession.engine = RTASR(null, RegionType.EU_TYPE)
                        }
                    }
                    this.rtAsrSession.engine!!.registerCallbacks(this.rtAsrSession.listener)
                }
                // Stored after any rebuild, so the next start compares its arguments against these
                // values.
                this.rtAsrSession.apiType = apiType
                this.rtAsrSession.roleType = roleType
                this.rtAsrSession.transType = transType
                // Language and mode settings are applied on every start, even when the engine is
                // reused, so a new src or target takes effect without a rebuild.
                if(apiType == 0){
                    this.rtAsrSession.engine!!.transType("normal")
                    this.rtAsrSession.engine!!.lang(src)
                    // In the apiType 0 path, a transType other than 1 or 2 leaves the engine in
                    // plain transcription mode.
                    if (transType == 2) { //翻译
                        this.rtAsrSession.engine!!.targetLang(target) // 翻译目标语言
                        this.rtAsrSession.engine!!.transStrategy(2) // 翻译策略
                    } else if (transType == 1) { //角色分离
                        this.rtAsrSession.engine!!.roleType(2) // 角色分离
                    }
                } else {
                    this.rtAsrSession.engine!!.lang(src)
                    this.rtAsrSession.engine!!.OstDomain(domain)
                    this.rtAsrSession.engine!!.OstAccent(accent)
                    // 听写结果动态修正
                    this.rtAsrSession.engine!!.OstDwa("wpgs")
                    if (roleType > 0) {
                        this.rtAsrSession.engine!!.OstSpkdia(2)
                    }
                }
                // active becomes true only when start returns 0; audioData writes depend on this
                // flag.
                val ret = this.rtAsrSession.engine!!.start("tag")
                this.rtAsrSession.active = ret == 0
                Log.d("o", "mRTASR.start ret:" + ret + "  start:" + this.rtAsrSession.active)
                result.success(this.rtAsrSession.active)
            } else {
                result.success(false)
            }
        }
        else if ("isRuning" == call.method) {
            // Replies with the RTASR session flag as it was last set.
            result.success(this.rtAsrSession.active)
        } else if ("stop" == call.method) {
            if (this.rtAsrSession.engine != null) {
                // The engine is stopped but kept, so a later start with the same apiType, roleType
                // and transType reuses it.
                this.rtAsrSession.engine!!.stop()
            }
            this.rtAsrSession.active = false;
            result.success(true)
        } else if ("audioData" == call.method) {
            val data = call.arguments as HashMap<*, *>
            val audioData = data["data"] as ByteArray
            // Audio is dropped without a reply unless an engine exists and the last start
            // succeeded; the array is cloned so the engine gets its own copy of the bytes.
            if (this.rtAsrSession.engine != null && this.rtAsrSession.active) {
                Log.d("o", "mRTASR write length:" + audioData.size + " time:" + System.currentTimeMillis())
                this.rtAsrSession.engine!!.write(audioData.clone())
            }
        }
        //文件上传和结果获取
        else if ("startRaAsr" == call.method) {
            val data = call.arguments as HashMap<*, *>
            val filePath = data["filePath"] as String
            val fileUid = data["fileUid"] as String
            val code = data["code"] as String
            val uid = data["uid"] as String
            val raAsrApiKey = data["raAsrApiKey"] as String
            val ostEncoding = data["ostEncoding"] as String
            val roleType: Int = data["roleType"] as Int
            val pd = data["pd"] as String
            val ostTaskType = data["ostTaskType"] as String
            val engRlang: Int = data["engRlang"] as Int
            val region: Int = data["region"] as Int
            if (sdkState.opened) {
                // initAsr is called with this call's key before the upload task is built around
                // the shared ShareManager.
                shareManager.initAsr(raAsrApiKey)
                val uploadTask = UploadTask(
                    shareManager,
                    fileUid,
                    code,
                    filePath,
                    raAsrApiKey,
                    ostEncoding,
                    engRlang,
                    roleType,
                    pd,
                    ostTaskType,
                    region
                )
                // Each upload runs on a new thread, so the channel call returns at once and
                // several uploads can share the one ShareManager at the same time.
                Thread(uploadTask).start()
            }
        } else if ("getRaAsrResult" == call.method) {
            val data = call.arguments as HashMap<*, *>
            val orderId = data["orderId"] as String
            val fileUid = data["fileUid"] as String
            val uid = data["uid"] as String
            val raAsrApiKey = data["raAsrApiKey"] as String
            val region: Int = data["region"] as Int
            if (this.sdkState.opened) {
                this.shareManager.initAsr(raAsrApiKey)
                var raasr: RAASR? = null
                // Region 0 reads the RAASR from host and any other region reads it from
                // eventTimes, after initAsr with this key. Dispatch happens only with a non-empty
                // orderId and a non-null instance.
                if (region == 0) {
                    raasr = this.shareManager.host as RAASR?
                } else {
                    raasr = this.shareManager.eventTimes as RAASR?
                }
                if (!TextUtils.isEmpty(orderId) && raasr != null) {
                    val dispatchTask = DispatchTask(fileUid, raasr, orderId)
                    // Result fetching also runs on its own thread, with the fileUid and orderId
                    // passed through to the task.
                    Thread(dispatchTask).start()
                }
            }
        }
        //文本翻译
        else if ("translate" == call.method) {
            val data = call.arguments as HashMap<*, *>
            val mainId: Int = data["mainId"] as Int
            val style: Int = data["style"] as Int
            val text = data["text"] as String
            val from = data["from"] as String
            val to = data["to"] as String
            Log.i(
                "XfyunPlugin",
                "translate: $text style:$style  mainId$mainId from:$from to:$to"
            )
            // A new ITS engine is built for every call, each with its own callbacks carrying
            // mainId, style, text and both languages, so overlapping translations keep their own
            // identifiers.
            val its = ITS(TransType.GOOGLE_TRANS)
            its.registerCallbacks(TtsCallbacks(this.translator, mainId, style, text, from, to))
            its.fromlanguage(from)
            its.tolanguage(to)
            // The return code is only logged.
            val ret = its.arun(text, "xlx")
            Log.d("i", "its.arun ret:$ret")
        }
        // TTS播放
        else if ("startTTS" == call.method) {
            val data = call.arguments as HashMap<*, *>
            val text = data["text"] as String
            val vcn = data["vcn"] as String
            val mainId: Int = data["mainId"] as Int
            val recordType: Int = data["recordType"] as Int
            val style: Int = data["style"] as Int
            val gender = data["gender"] as String
            val pitch: Int = data["pitch"] as Int
            val rate: Int = data["rate"] as Int
            val volume: Int = data["volume"] as Int
            Log.i(
                "Translate",
                "startTTS:$text vcn:$vcn  mainId$mainId style:$style gender: $gender pitch:$pitch rate:$rate volume:$volume"
            )
            if (sdkState.opened) {
                try {
                    // Any engine already held is stopped before it is replaced, so only the most
                    // recent TTS engine is kept in the holder.
                    if (this.ttsHolder.tts != null) {
                        this.ttsHolder.tts!!.stop()
                    }
                    this.ttsHolder.tts = OnlineTTS(vcn)
                    this.ttsHolder.tts!!.registerCallbacks(
                        TtsListener(
                            this.ttsHolder,
                            mainId,
                            recordType,
                            style
                        )
                    )
                    // Audio is requested as raw with no background sound; pitch, speed and volume
                    // come straight from the call arguments.
                    this.ttsHolder.tts!!.aue("raw") // 音频编码
                        .pitch(pitch) // 频率
                        .speed(rate) // 语速
                        .volume(volume) // 音量
                        .bgs(0) // 背景音乐
                    // A TtsStatusTask is posted before aRun is called, so the status is queued on
                    // the main thread before the run's outcome is known.
                    if (this.ttsHolder.plugin != null) {
                        this.ttsHolder.plugin!!.mainHandler.post(
                            TtsStatusTask(
                                this.ttsHolder.plugin!!,
                                mainId,
                                style,
                                recordType,
                                1
                            )
                        )
                    }
                    val ret = this.ttsHolder.tts!!.aRun(text, "xlx")
                    // A non-zero return marks the holder stopped, so a later hasStop replies true.
                    this.ttsHolder.stopped = ret != 0
                    Log.d("k", "tts.arun ret:$ret")
                } catch (e: Exception) {
                    // On an exception the holder is marked stopped and a TtsResultTask carries the
                    // message, or an empty string when there is none; note that it takes
                    // recordType before style, the reverse of TtsStatusTask.
                    this.ttsHolder.stopped = true
                    Log.d("k", "err:" + e.message)
                    if (this.ttsHolder.plugin != null) {
                        this.ttsHolder.plugin!!.mainHandler.post(
                            TtsResultTask(
                                this.ttsHolder.plugin!!,
                                mainId,
                                recordType,
                                style,
                                e.message ?: "",
                                0
                            )
                        )
                    }
                }
            }
        } else if ("stopTTS" == call.method) {
            val data = call.arguments as HashMap<*, *>
            val mainId: Int = data["mainId"] as Int
            Log.i("Translate", "stopTTS: $mainId")
            // Stops whatever engine is held, whichever mainId started it; the mainId is only
            // logged.
            if (this.ttsHolder.tts != null) {
                this.ttsHolder.tts!!.stop()
            }
            this.ttsHolder.stopped = true
        } else if ("hasStop" == call.method) {
            val data = call.arguments as HashMap<*, *>
            val style: Int = data["style"] as Int
            // A single stopped flag covers every TTS request, whatever style is passed.
            result.success(this.ttsHolder.stopped)
        }
        //翻译语音转换
        else if ("startShortAsr" == call.method) {
            val obj = call.arguments as HashMap<*, *>;
            val src = obj["src"] as String
            val target = obj["target"] as String
            val recordType = obj["recordType"] as Int
            val accent = obj["accent"] as String
            val domain = obj["domain"] as String
            val apiType = obj["apiType"] as Int
            val vadEos = obj["vadEos"] as Int
            val style = obj["style"] as Int
            Log.i("XfyunPlugin","startShortAsr recordType:" + recordType + " src:" + src + "  target" + target)
            if(sdkState.opened){
                // Both slots register this same listener when they are rebuilt.
                val listener = this.shortAsrHolder.listener
                if(style == 0){
                    // Two ASR slots are kept apart by style: 0 uses asr keyed by taskId, any other
                    // value uses secondAsr keyed by fileId. The stored apiType is the last one from
                    // either slot, so a start on one slot changes what the other compares against.
                    if (this.shortAsrHolder.asr == null || this.shortAsrHolder.apiType != apiType || src != this.shortAsrHolder.taskId) {
                        if (apiType == 0) {
                            this.shortAsrHolder.asr = ASR(src, domain, accent)
                        } else {
                            this.shortAsrHolder.asr = ASR(src, domain, accent, RegionType.EU_TYPE)
                        }
                        this.shortAsrHolder.asr!!.registerCallbacks(listener)
                    }
                    // The slot's language is saved so the next call with the same src and apiType
                    // reuses the engine.
                    this.shortAsrHolder.taskId = src
                } else {
                    if(this.shortAsrHolder.secondAsr == null || this.shortAsrHolder.apiType != apiType || src != this.shortAsrHolder.fileId){
                        if (apiType == 0) {
                            this.shortAsrHolder.secondAsr = ASR(src, domain, accent)
                        } else {
                            this.shortAsrHolder.secondAsr = ASR(src, domain, accent, RegionType.EU_TYPE)
                        }
                        this.shortAsrHolder.secondAsr!!.registerCallbacks(listener)
                    }
                    this.shortAsrHolder.fileId = src
                }
                // Takes the slot chosen above; it is never null here, because that slot was just
                // built if it was missing.
                var asr:ASR? = if(style == 0) this.shortAsrHolder.asr else this.shortAsrHolder.secondAsr
                this.shortAsrHolder.apiType = apiType
                // The style is stored so shortAsrAudioData writes to the slot that was started
                // last.
                this.shortAsrHolder.recordType = recordType
                this.shortAsrHolder.style = style
                val ret = asr!!.start(AudioAttributes(), "tag")
                Log.d("r", "tts.arun ret:" + ret)
                // One active flag serves both slots, so a failed start on one slot also stops
                // writes meant for the other.
                this.shortAsrHolder.active = ret == 0
            }
        } else if ("shortAsrAudioData" == call.method) {
            val data = call.arguments as HashMap<*, *>
            val audioData = data["data"] as ByteArray
            // Writes go to the slot of the most recent startShortAsr, and are dropped unless that
            // start succeeded.
            var asr = if(this.shortAsrHolder.style == 0) this.shortAsrHolder.asr else this.shortAsrHolder.secondAsr
            if (asr != null && this.shortAsrHolder.active) {
                Log.d("r", "mRTASR write length:" + audioData.size + " time:" + System.currentTimeMillis())
                asr.write(audioData.clone())
            }
        } else if ("stopShortAsr" == call.method) {
            val data = call.arguments as HashMap<*, *>
            val style = data["style"] as Int
            // This picks the slot from the style argument, not from the stored style. active is cleared
            // either way.
            val asr = if(style == 0) this.shortAsrHolder.asr else this.shortAsrHolder.secondAsr
            if (asr != null) {
                asr.stop(false)
            }
            this.shortAsrHolder.active = false;
        } else if ("isAsrRuing" == call.method) {
            // Replies with the shared active flag, which does not say which slot is running.
            result.success(this.shortAsrHolder.active)
        }
    }
}
