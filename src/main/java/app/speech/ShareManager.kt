/*
 * Keeps five untyped fields whose meaning depends on how the instance was set up, and each method
 * casts them to the type it needs. A method therefore works only on an instance prepared for it.
 * Built from a root node, it serves timed cues: the constructor collects sorted event times, and
 * getCues turns regions and images into cues. Other setups group entries by output prefix, request
 * or abandon audio focus, create two recognizers, or copy files into a cache folder and open a
 * share chooser.
 */
package app.speech

import L1.F_2
import L1.w_2

import M0.A_2

import P1.G0_2
import P1.Z0_2
import P1.x0_2

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.util.Base64
import android.util.Log
import android.util.Pair

import androidx.core.content.FileProvider

import com.iflytek.sparkchain.core.asr.RegionType
import com.iflytek.sparkchain.core.raasr.RAASR

import dev.fluttercommunity.plus.share.SharePlusPendingIntent

import io.flutter.plugin.common.MessageCodec

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.Collections
import java.util.TreeMap
import java.util.TreeSet
import java.util.concurrent.Executor

import javax.inject.Provider

@Suppress("UNCHECKED_CAST")
class ShareManager() : A0.h, M.b {
    @JvmField
    var host: Any? = null

    @JvmField
    var eventTimes: Any? = null

    @JvmField
    var focusRequest: Any? = null

    @JvmField
    var callback: Any? = null

    @JvmField
    var params: Any? = null

    /**
     * Stores the region and image maps as given and wraps the style map read-only. It then copies
     * the times that root.d puts into a TreeSet into an ascending array without duplicates, so 5,
     * 1, 5 becomes [1, 5].
     */
    constructor(root: H0.g, styles: HashMap<*, *>, regionMap: HashMap<*, *>, imageMap: HashMap<*, *>) : this() {
        this.host = root
        this.eventTimes = regionMap
        this.focusRequest = imageMap
        this.callback = Collections.unmodifiableMap(styles)
        val timeSet = TreeSet<Long>()
        var i = 0
        root.d(timeSet, false)
        val times = LongArray(timeSet.size)
        val iterator = timeSet.iterator()
        while (iterator.hasNext()) {
            times[i] = iterator.next()
            i++
        }
        this.params = times
    }

    /**
     * Does nothing when buildAudioFocusRequest left focusRequest null. Otherwise the request is
     * handed back through the AudioManager reached from host.
     */
    fun abandonAudioFocus() {
        val request = this.focusRequest as AudioFocusRequest?
        if (request != null) {
            (this.host as s5.n_2).a.a().abandonAudioFocusRequest(request)
        }
    }

    /**
     * Requires params to hold the map from prefix to entries and callback to hold the flat list of
     * all entries. A null params means building has finished, so the call fails. Only ENABLED keys
     * are accepted.
     */
    @Throws(GeneralSecurityException::class)
    fun addEntry(primitive: Any?, key: G0_2, isPrimary: Boolean) {
        if (this.params as HashMap<*, *>? == null) {
            throw IllegalStateException("addEntry cannot be called after build")
        }
        if (primitive == null) {
            throw NullPointerException("`fullPrimitive` must not be null")
        }
        if (key.H() != x0_2.ENABLED) {
            throw GeneralSecurityException("only ENABLED key is allowed")
        }
        // LEGACY and CRUNCHY share one prefix form derived from key.F(), and TINK uses another.
        // RAW takes the fixed D1.c_2.a, so all RAW entries are grouped under one map key.
        val prefix: ByteArray = when (key.G()) {
            Z0_2.LEGACY, Z0_2.CRUNCHY -> w_2.a(key.F()).b()
            Z0_2.TINK -> w_2.b(key.F()).b()
            Z0_2.RAW -> D1.c_2.a
            else -> throw GeneralSecurityException("unknown output prefix type")
        }
        val outputPrefix = R1.a_2.a(prefix)
        val entry = F_2(primitive, outputPrefix, key.H(), key.G(), key.F(), key.E().F())
        val entriesByPrefix = this.params as HashMap<Any?, Any?>
        val allEntries = this.callback as ArrayList<Any?>
        val singleEntry = ArrayList<Any?>()
        singleEntry.add(entry)
        // Entries that share a prefix accumulate. The first put stores a one-entry list; if a list
        // was already there, it is replaced by a copy with the new entry appended. Two keys with
        // the same prefix therefore give a two-entry list, and every stored list is unmodifiable.
        val previous = entriesByPrefix.put(outputPrefix, Collections.unmodifiableList(singleEntry)) as List<*>?
        if (previous != null) {
            val merged = ArrayList<Any?>()
            merged.addAll(previous)
            merged.add(entry)
            entriesByPrefix.put(outputPrefix, Collections.unmodifiableList(merged))
        }
        // The flat list keeps every entry in the order it was added, whatever its prefix.
        allEntries.add(entry)
        // Only one primary entry is allowed. This check runs after the entry is already stored in
        // both collections.
        if (isPrimary) {
            if (this.eventTimes as F_2? != null)
                throw IllegalStateException("you cannot set two primary primitives")

            this.eventTimes = entry
        }
    }

    /**
     * eventTimes must hold the audio settings. A focus gain of 0 yields no request, which turns
     * abandonAudioFocus into a no-op. Focus changes are routed to onDialogResult.
     */
    fun buildAudioFocusRequest() {
        val audioContext = this.eventTimes as r5.a_2
        this.focusRequest = if (audioContext.e == 0) null
        else AudioFocusRequest.Builder(audioContext.e)
            .setAudioAttributes(audioContext.a())
            .setOnAudioFocusChangeListener(AudioManager.OnAudioFocusChangeListener { onDialogResult(it) })
            .build()
    }

    /**
     * Creates the codec on the first call and caches it in callback, so every later call returns
     * the same instance.
     */
    fun getCueAdapter(): MessageCodec {
        if (this.callback as c4.g? == null)
            this.callback = c4.g(this)

        return this.callback as c4.g
    }

    /**
     * Reads five values in a fixed order and passes them to P.b. host, params, eventTimes and
     * focusRequest are Providers, while callback is read through its own get().
     */
    override fun get(): Any {
        val executor = (this.host as Provider<*>).get() as Executor
        val registry = (this.params as Provider<*>).get() as L.f
        val scheduler = (this.callback as D.a_2).get() as Q.d_2
        val store = (this.eventTimes as Provider<*>).get() as R.d_2
        val guard = (this.focusRequest as Provider<*>).get() as S.c_2
        return P.b(executor, registry, scheduler, store, guard)
    }

    /**
     * A non-null Activity in params takes precedence over the Context in host. launchIntent checks
     * params the same way to decide how to start the chooser.
     */
    fun getContext(): Context {
        val activity = this.params as Activity?
        if (activity != null)
            return activity

        return this.host as Context
    }

    /**
     * Reads from the ascending array built by the constructor. An index outside the array throws.
     */
    override fun getEventTime(index: Int): Long {
        return (this.params as LongArray)[index]
    }

    override fun getEventTimeCount(): Int {
        return (this.params as LongArray).size
    }

    /**
     * Image cues come first, in the order root.g lists them, followed by text cues in the sorted
     * key order of the TreeMap. An image whose key has no entry in the image map is skipped.
     */
    override fun getCues(timeUs: Long): List<A0.c_2> {
        val root = this.host as H0.g
        val imageEntries = ArrayList<Pair<String, String>>()
        root.g(timeUs, root.h, imageEntries)
        val regionOutputs = TreeMap<String, A0.b>()
        root.i(timeUs, false, root.h, regionOutputs)
        val regionMap = this.eventTimes as HashMap<String, H0.h>
        root.h(timeUs, this.callback as Map<String, Any>, regionMap, root.h, regionOutputs)
        val cues = ArrayList<A0.c_2>()
        for (pair in imageEntries) {
            val encoded = (this.focusRequest as HashMap<String, String>).get(pair.second) ?: continue
            // Images are stored Base64-encoded and are decoded into a new bitmap on every call.
            val bytes = Base64.decode(encoded, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            val region = regionMap.get(pair.first) as H0.h
            cues.add(A0.c_2(null, null, null, bitmap, region.c, 0, region.e, region.b, 0, Int.MIN_VALUE, -Float.MAX_VALUE, region.f, region.g, false, Color.BLACK, region.j, 0.0f))
        }
        for (entry in regionOutputs.entries) {
            val region = regionMap.get(entry.key) as H0.h
            val cueBuilder = entry.value
            val builder = cueBuilder.a as SpannableStringBuilder
            // drop marker spans, then collapse spaces and trim them around line breaks
            for (span in builder.getSpans(0, builder.length, H0.a_2::class.java)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "")
            }
            // For example, "a   b \n c " becomes "a b \n c ": at i = 1 the two following spaces
            // are counted, and delete(1, 3) leaves one space. The later passes then give "a b \nc
            // ", "a b \nc" and finally "a b\nc".
            var i = 0
            while (i < builder.length) {
                if (builder[i] == ' ') {
                    val start = i + 1
                    var end = start
                    while (end < builder.length && builder[end] == ' ') {
                        end++
                    }
                    val count = end - start
                    if (count > 0) {
                        builder.delete(i, count + i)
                    }
                }
                i++
            }
            if (builder.length > 0 && builder[0] == ' ') {
                builder.delete(0, 1)
            }
            i = 0
            // Stopping at length - 1 keeps builder[next] in range. The length is read again after
            // every delete.
            while (i < builder.length - 1) {
                if (builder[i] == '\n') {
                    val next = i + 1
                    if (builder[next] == ' ') {
                        builder.delete(next, i + 2)
                    }
                }
                i++
            }
            if (builder.length > 0 && builder[builder.length - 1] == ' ') {
                builder.delete(builder.length - 1, builder.length)
            }
            i = 0
            while (i < builder.length - 1) {
                if (builder[i] == ' ') {
                    val next = i + 1
                    if (builder[next] == '\n') {
                        // delete(i, next) removes only the space at i, which pulls the newline
                        // back to i.
                        builder.delete(i, next)
                    }
                }
                i++
            }
            if (builder.length > 0 && builder[builder.length - 1] == '\n') {
                builder.delete(builder.length - 1, builder.length)
            }
            // The region's layout values are copied onto the builder before it is turned into a
            // cue.
            cueBuilder.e = region.c
            cueBuilder.f = region.d
            cueBuilder.g = region.e
            cueBuilder.h = region.b
            cueBuilder.l = region.f
            cueBuilder.k = region.i
            cueBuilder.j = region.h
            cueBuilder.p = region.j
            cues.add(cueBuilder.a())
        }
        return cues
    }

    /**
     * Returns -1 when the index from A_2.b is not below the array length, meaning no later event
     * time exists.
     */
    override fun getNextEventTimeIndex(timeUs: Long): Int {
        val times = this.params as LongArray
        val index = A_2.b(times, timeUs, false)
        return if (index < times.size) index else -1
    }

    /**
     * Each recognizer is created only while its field is still null, so repeated calls keep the
     * first instances. host gets one built from asrParam and eventTimes gets an EU-region one
     * without a parameter. Both register the listener held in focusRequest.
     */
    fun initAsr(asrParam: String?) {
        val raasr = this.host as RAASR?
        val listener = this.focusRequest as RecognitionCallbacks?
        if (raasr == null) {
            val created = RAASR(asrParam)
            this.host = created
            created.registerCallbacks(listener)
        }
        if (this.eventTimes as RAASR? == null) {
            val euRaasr = RAASR(null, RegionType.EU_TYPE)
            this.eventTimes = euRaasr
            euRaasr.registerCallbacks(listener)
        }
        Log.d("m", "初始asr 成功!!!")
    }

    // audio focus change: -2 transient loss, -1 loss, 1 gain
    fun onDialogResult(focusChange: Int) {
        // callback receives true for a transient loss and false for a permanent one, and a gain
        // calls params. Any other change, such as a loss that allows ducking, is ignored.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> (this.callback as (Boolean) -> Unit).invoke(true)
            AudioManager.AUDIOFOCUS_LOSS -> (this.callback as (Boolean) -> Unit).invoke(false)
            AudioManager.AUDIOFOCUS_GAIN -> (this.params as () -> Unit).invoke()
        }
    }

    /**
     * With an Activity, the runnable runs at once if already on the UI thread. Otherwise it is
     * always queued on the main looper.
     */
    fun runOnMainThread(runnable: Runnable) {
        val context = this.eventTimes as Context?
        if (context is Activity) {
            context.runOnUiThread(runnable)
        } else {
            Handler(Looper.getMainLooper()).post(runnable)
        }
    }

    /**
     * Builds a plain-text SEND intent and wraps it in a chooser that reports the chosen target
     * through a broadcast to SharePlusPendingIntent.
     */
    fun shareText(text: String, subject: String?) {
        val intent = Intent()
        intent.action = "android.intent.action.SEND"
        intent.type = "text/plain"
        intent.putExtra("android.intent.extra.TEXT", text)
        if (subject != null)
            intent.putExtra("android.intent.extra.SUBJECT", subject)

        val context = this.host as Context
        // With FLAG_UPDATE_CURRENT the single request-code-0 broadcast
        // is reused with updated extras.
        launchIntent(Intent.createChooser(intent, null, PendingIntent.getBroadcast(context, 0, Intent(context, SharePlusPendingIntent::class.java), ((this.focusRequest as Lazy<*>).value as Number).toInt() or PendingIntent.FLAG_UPDATE_CURRENT).intentSender))
    }

    /**
     * Copies every path into a freshly cleared share_plus cache folder and exposes each copy
     * through FileProvider, using the authority held in eventTimes. It then sends one SEND or
     * SEND_MULTIPLE chooser. Any failing path throws before the chooser opens.
     */
    @Throws(IOException::class)
    fun shareFiles(paths: List<String>, mimeTypes: List<String>?, text: String?, subject: String?) {
        val cacheFolder = getShareCacheFolder()
        val oldFiles = cacheFolder.listFiles()
        // Old copies are removed first, and nothing is cleared when the folder holds no files.
        // Deleting the folder itself only succeeds once it is empty.
        if (cacheFolder.exists() && oldFiles != null && oldFiles.size != 0) {
            for (oldFile in oldFiles) {
                oldFile.delete()
            }
            cacheFolder.delete()
        }
        val uris = ArrayList<Uri>(paths.size)
        for (path in paths) {
            val file = File(path)
            var insideCache = false
            // A path that cannot be canonicalized is treated as lying outside the cache and is
            // shared normally.
            try {
                val filePath = file.canonicalPath
                insideCache = filePath.startsWith(getShareCacheFolder().canonicalPath)
            } catch (e: IOException) {
            }
            if (insideCache) {
                throw IOException("Shared file can not be located in '" + getShareCacheFolder().canonicalPath + "'")
            }
            val targetFolder = getShareCacheFolder()
            if (!targetFolder.exists()) {
                targetFolder.mkdirs()
            }
            val target = File(targetFolder, file.name)
            if (!file.exists()) {
                throw NoSuchFileException(file, null, "The source file doesn't exist.")
            }
            // Copies are named after the source file only. Two paths ending in a.txt therefore
            // leave only the last copy, although a URI is added for each.
            if (target.exists() && !target.delete()) {
                throw FileAlreadyExistsException(file, target, "Tried to overwrite the destination, but failed to delete it.")
            }
            // A directory becomes an empty directory in the cache; its contents are not copied.
            if (file.isDirectory) {
                if (!target.mkdirs()) {
                    throw FileSystemException(file, target, "Failed to create target directory.")
                }
            } else {
                val parentFile = target.parentFile
                if (parentFile != null) {
                    parentFile.mkdirs()
                }
                FileInputStream(file).use { input ->
                    FileOutputStream(target).use { output ->
                        input.copyTo(output, DEFAULT_BUFFER_SIZE)
                    }
                }
            }
            uris.add(FileProvider.getUriForFile(getContext(), (this.eventTimes as Lazy<*>).value as String, target))
        }
        val intent = Intent()
        // With no files and non-blank text, sharing falls back to shareText. With no files and no
        // text, an empty SEND_MULTIPLE is still sent.
        if (uris.isEmpty() && text != null && !text.isBlank()) {
            shareText(text, subject)
            return
        }
        var mimeType = "*/*"
        if (uris.size == 1) {
            val singleType = if (mimeTypes != null && !mimeTypes.isEmpty()) mimeTypes.first() else mimeType
            intent.action = "android.intent.action.SEND"
            intent.type = singleType
            intent.putExtra("android.intent.extra.STREAM", uris.first())
        } else {
            intent.action = "android.intent.action.SEND_MULTIPLE"
            run {
                if (mimeTypes != null && !mimeTypes.isEmpty()) {
                    if (mimeTypes.size == 1) {
                        mimeType = mimeTypes.first()
                    } else {
                        var commonType = mimeTypes.first()
                        for (i in 1..mimeTypes.lastIndex) {
                            if (commonType != mimeTypes[i]) {
                                // different major types keep the "*/*" fallback
                                if (getMimeTypeBase(commonType) != getMimeTypeBase(mimeTypes[i])) {
                                    return@run
                                }
                                commonType = getMimeTypeBase(mimeTypes[i]) + "/*"
                            }
                        }
                        mimeType = commonType
                    }
                }
            }
            intent.type = mimeType
            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris)
        }
        if (text != null) {
            intent.putExtra("android.intent.extra.TEXT", text)
        }
        if (subject != null) {
            intent.putExtra("android.intent.extra.SUBJECT", subject)
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val context = this.host as Context
        val chooserIntent = Intent.createChooser(intent, null, PendingIntent.getBroadcast(context, 0, Intent(context, SharePlusPendingIntent::class.java), ((this.focusRequest as Lazy<*>).value as Number).toInt() or PendingIntent.FLAG_UPDATE_CURRENT).intentSender)
        // Every package that resolves the chooser intent is also granted read and write access to
        // each URI explicitly.
        for (info in getContext().packageManager.queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
            val packageName = info.activityInfo.packageName
            for (uri in uris) {
                getContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
        }
        launchIntent(chooserIntent)
    }

    fun getShareCacheFolder(): File {
        return File(getContext().cacheDir, "share_plus")
    }

    /**
     * With an Activity, the chooser is started for a result under a fixed request code. Otherwise,
     * a pending result held in callback is answered with the unavailable string and cleared, and
     * the intent is started from host.
     */
    fun launchIntent(intent: Intent) {
        val activity = this.params as Activity?
        if (activity != null) {
            activity.startActivityForResult(intent, 22643)
            return
        }
        // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val successManager = this.callback as x3.c_2
        // compareAndSet lets only the first caller through, so the pending result is never
        // answered twice.
        if (successManager.b.compareAndSet(false, true)) {
            val result = successManager.a
            if (result != null) {
                result.success("dev.fluttercommunity.plus/share/unavailable")
                successManager.a = null
            }
        }
        (this.host as Context).startActivity(intent)
    }

    companion object {
        const val NONE = 0

        @JvmStatic
        fun getMimeTypeBase(mimeType: String?): String {
            return if (mimeType != null && mimeType.contains("/")) {
                mimeType.substring(0, mimeType.indexOf("/"))
            } else {
                "*"
            }
        }

        @JvmStatic
        fun logError(e: Throwable) {
            Log.e("WebChromeClientImpl",
                e.javaClass.simpleName + ", Message: " + e.message + ", Stacktrace: "
                    + Log.getStackTraceString(e))
        }
    }
}
