/*
 * Wraps one untyped payload and exposes it through many unrelated interfaces, and each method
 * casts the payload to the one type its role expects. Depending on the constructor, the payload
 * may be a detected barcode whose fields are copied into result objects, or an array of child
 * loaders whose positions are combined by minimum. It may also be a countdown latch released by
 * completion callbacks, a header builder filled by addHeader, a sink holder for an event channel,
 * or an activity binding. Only methods matching the payload's actual type can be called; the rest
 * throw ClassCastException from the failed cast.
 */
package app.rtsp

import J.k_2

import L0.F_2
import L0.G_2
import L0.I_2
import L0.K_2

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.PluginRegistry

import a3.n_2

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect

import com.google.android.gms.internal.play_billing.E_2

import i1.g

import java.io.IOException
import java.util.concurrent.CountDownLatch

import app.core.DetectedBarcode

import org.json.JSONArray

import r1.l_2

import w0.V_2

import x1.A_2
import x1.q0_2
import x1.r0_2
import x1.s0_2
import x1.t0_2
import x1.w_2

import client.RequestMessage
import y0.y_2

import kotlin.math.max
import kotlin.math.min

/**
 * payload is fixed at construction and never replaced, and every role below reads it through an
 * `as` cast.
 */
class RtspRequest(val payload: Any) : EventChannel.StreamHandler, q1.d_2, q1.c_2, q1.a_2, s1.c_2, q2.a_2, t3.a_2, V_2, F_2 {
    /**
     * Unwraps the source's b field as E_2 and stores that as the payload, not the source itself.
     */
    constructor(source: g) : this(source.b as E_2)

    /**
     * Builds one o.g per JSON object in the array; a null array gives an empty list, and entries
     * for which optJSONObject returns null are skipped.
     */
    constructor(array: JSONArray?) : this(
        ArrayList<o.g>().apply {
            if (array != null) {
                for (i2 in 0 until array.length()) {
                    val obj = array.optJSONObject(i2)
                    if (obj != null) {
                        add(o.g(obj))
                    }
                }
            }
        }
    )

    /**
     * When x is 12 the payload is g(15), which addHeader later treats as a header builder; any
     * other value gives a latch with count 1 that onSuccess, A or r releases.
     */
    constructor(x: Int) : this(
        when (x) {
            12 -> g(15)
            else -> CountDownLatch(1)
        }
    )

    /**
     * Goes through this(12) so the payload is the header builder, then adds User-Agent, CSeq and,
     * only when x is non-null, Session, in that order.
     */
    constructor(userAgent: String, x: String?, cSeq: Int) : this(12) {
        addHeader("User-Agent", userAgent)
        addHeader("CSeq", cSeq.toString())
        if (x != null) {
            addHeader("Session", x)
        }
    }

    /**
     * Built fresh on each read: the map from the w_2 payload is wrapped in a new s0_2 whose g
     * field gets a new r0_2, so callers never share a result.
     */
    val response: s0_2
        get() {
            val map = (payload as w_2).g()
            val factory = r0_2()
            val result = s0_2(map)
            result.g = factory
            return result
        }

    override fun f(): String? = (payload as DetectedBarcode).b

    override fun b_3(): Any = l_2(((payload as g).b as n_2).a)

    override fun j(): Activity = (payload as ActivityPluginBinding).activity

    // Smallest rectangle that encloses all corner points.
    override fun e(): Rect? {
        val result = payload as DetectedBarcode
        if (result.e != null) {
            var minX = Int.MAX_VALUE
            var maxX = Int.MIN_VALUE
            var minY = Int.MAX_VALUE
            var maxY = Int.MIN_VALUE

            // With an empty array the loop never runs and the rect keeps the starting extremes,
            // left Int.MAX_VALUE and right Int.MIN_VALUE. Example: points (2,5) and (8,1) give
            // Rect(2,1,8,5).
            for (i in result.e.indices) {
                val pt = result.e[i]
                minX = min(minX, pt.x)
                maxX = max(maxX, pt.x)
                minY = min(minY, pt.y)
                maxY = max(maxY, pt.y)
            }

            return Rect(minX, minY, maxX, maxY)
        }
        return null
    }

    override fun i(): Int = (payload as DetectedBarcode).d

    override fun getFormat(): Int = (payload as DetectedBarcode).a

    override fun s(): ByteArray? = (payload as DetectedBarcode).t

    /**
     * Returns null when r is absent; otherwise the name is built only if its source is present,
     * addresses, attributes and credentials are copied with null entries dropped, and a missing
     * url array becomes an empty list.
     */
    override fun n(): k_2? {
        val source = (payload as DetectedBarcode).r ?: return null

        var name: k_2? = null
        if (source.a != null) {
            val rel = source.a
            name = k_2(rel.a, rel.b, rel.c, rel.d, rel.e, rel.f, rel.g, 10)
        }

        val addresses = ArrayList<p2.e>()
        if (source.d != null) {
            for (addr in source.d) {
                if (addr != null) {
                    addresses.add(p2.e(addr.b, addr.a))
                }
            }
        }

        val attributes = ArrayList<p2.c_2>()
        if (source.e != null) {
            for (attr in source.e) {
                if (attr != null) {
                    // Arguments are taken as b, c, d, a, the same order v() uses for this type.
                    attributes.add(
                        p2.c_2(
                            attr.b,
                            attr.c,
                            attr.d,
                            attr.a
                        )
                    )
                }
            }
        }

        val urls: List<String> = if (source.f != null) source.f.asList() else ArrayList()

        val credentials = ArrayList<p2.a_2>()
        if (source.g != null) {
            for (cred in source.g) {
                if (cred != null) {
                    credentials.add(
                        p2.a_2(
                            cred.a,
                            cred.b
                        )
                    )
                }
            }
        }

        return k_2(name, source.b, source.c, addresses, attributes, urls, credentials)
    }

    /**
     * Returns null when q is absent; start and end stay null unless their sources are present, and
     * each is built from its source's h field.
     */
    override fun g(): k_2? {
        val source = (payload as DetectedBarcode).q ?: return null
        var start: N0.c_2? = null
        val startSource = source.f
        if (startSource != null) {
            start = N0.c_2(startSource.h, 3)
        }
        var end: N0.c_2? = null
        val endSource = source.g
        if (endSource != null) {
            end = N0.c_2(
                endSource.h,
                3
            )
        }
        return k_2(
            source.a,
            source.b,
            source.c,
            source.d,
            source.e,
            start,
            end,
            8
        )
    }

    /**
     * Reads s once for the null check and again for the copy; all fourteen fields pass across
     * positionally.
     */
    override fun c(): p2.b? {
        if ((payload as DetectedBarcode).s == null) return null
        val report = (payload as DetectedBarcode).s
        return p2.b(report.a, report.b, report.c, report.d, report.e, report.f, report.g, report.h, report.n, report.o, report.p, report.q, report.r, report.s)
    }

    override fun v(): p2.c_2? {
        if ((payload as DetectedBarcode).f == null) return null
        val info = (payload as DetectedBarcode).f
        return p2.c_2(info.b, info.c, info.d, info.a)
    }

    override fun a(): p2.e? {
        if ((payload as DetectedBarcode).g == null) return null
        val info = (payload as DetectedBarcode).g
        return p2.e(info.b, info.a)
    }

    override fun z(): S2.b? {
        if ((payload as DetectedBarcode).n == null) return null
        val info = (payload as DetectedBarcode).n
        return S2.b(info.a, info.b, info.c)
    }

    override fun w(): p2.d_2? {
        if ((payload as DetectedBarcode).p == null) return null
        val creds = (payload as DetectedBarcode).p
        return p2.d_2(creds.a, creds.b)
    }

    /**
     * k() and getUrl() build the same type from h and o respectively, always passing false as the
     * third argument.
     */
    override fun k(): F2.a_2? {
        if ((payload as DetectedBarcode).h == null) return null
        val url = (payload as DetectedBarcode).h
        return F2.a_2(url.a, url.b, false)
    }

    override fun getUrl(): F2.a_2? {
        if ((payload as DetectedBarcode).o == null) return null
        val url = (payload as DetectedBarcode).o
        return F2.a_2(url.a, url.b, false)
    }

    override fun t(): Array<Point>? = (payload as DetectedBarcode).e

    override fun p(): String? = (payload as DetectedBarcode).c

    /**
     * A child reporting Long.MIN_VALUE has no position and is ignored. Example: children at 500,
     * Long.MIN_VALUE and 300 give 300; if none report a position, or the array is empty,
     * Long.MIN_VALUE is returned.
     */
    override fun getBufferedPositionUs(): Long {
        val payload = payload as Array<V_2>
        var minPositionUs = Long.MAX_VALUE

        for (player in payload) {
            val playerPositionUs = player.getBufferedPositionUs()
            if (playerPositionUs != Long.MIN_VALUE) {
                minPositionUs = min(minPositionUs, playerPositionUs)
            }
        }

        return if (minPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else minPositionUs
    }

    /**
     * Same minimum rule as getBufferedPositionUs; m relies on it to pick the earliest position to
     * advance.
     */
    override fun getNextLoadPositionUs(): Long {
        val payload = payload as Array<V_2>
        var minPositionUs = Long.MAX_VALUE

        for (player in payload) {
            val playerPositionUs = player.getNextLoadPositionUs()
            if (playerPositionUs != Long.MIN_VALUE) {
                minPositionUs = min(minPositionUs, playerPositionUs)
            }
        }

        return if (minPositionUs == Long.MAX_VALUE) Long.MIN_VALUE else minPositionUs
    }

    /**
     * True as soon as any child is loading; false for an empty array.
     */
    override fun isLoading(): Boolean {
        val payload = payload as Array<V_2>

        for (player in payload) {
            if (player.isLoading()) {
                return true
            }
        }

        return false
    }

    /**
     * Both parts are trimmed of spaces and control characters before use, and the key also passes
     * through RequestMessage.b.
     */
    fun addHeader(k: String, v: String) {
        val trimmedKey = RequestMessage.b(k.trim { it <= ' ' })
        val trimmedValue = v.trim { it <= ' ' }
        val builder = payload as g
        w_2.d(trimmedKey, trimmedValue)
        val headers = builder.b as A_2
        // Values accumulate per key, so adding the same key twice keeps both values in call order
        // rather than replacing the first.
        var existing = headers.get(trimmedKey) as MutableCollection<String?>?
        if (existing == null) {
            existing = ArrayList<String?>()
            headers.put(trimmedKey, existing)
        }

        existing.add(trimmedValue)
    }

    fun addHeaders(lines: List<String>) {
        for (line in lines) {
            M0.A_2.a
            // Splits at the first colon plus at most one whitespace character, so colons in the
            // value survive: "X: a:b" gives key X and value a:b. Lines with no colon are skipped
            // without notice.
            val components = line.split(Regex(":\\s?"), limit = 2)
            if (components.size == 2) {
                addHeader(components[0], components[1])
            }
        }
    }

    /**
     * Passes this request into the new RequestMessage; each call creates a separate parser.
     */
    fun newParser(): RequestMessage {
        return RequestMessage(this)
    }

    override fun o(writer: I_2) {
    }

    /**
     * onSuccess, A and r all count down the same count-1 latch, so whichever completion arrives
     * first releases any waiter, and later calls leave the count at zero.
     */
    override fun onSuccess(body: Any?) {
        (payload as CountDownLatch).countDown()
    }

    override fun A(exception: Exception) {
        (payload as CountDownLatch).countDown()
    }

    override fun u(buffer: I_2, released: Boolean) {
    }

    /**
     * Returns K_2.e on every call, whatever the error or errorCount.
     */
    override fun y(buffer: I_2, error: IOException, errorCount: Int): G_2 {
        if (!(payload as y_2).f_2) {
            (payload as y_2).a
        }

        return K_2.e
    }

    /**
     * onListen stores the sink and onCancel clears it to null, so the holder has a sink only
     * between the two calls.
     */
    override fun onListen(arguments: Any?, events: EventChannel.EventSink?) {
        val holder = payload as SinkHolder
        holder.sink = events
    }

    override fun onCancel(arguments: Any?) {
        val holder = payload as SinkHolder
        holder.sink = null
    }

    /**
     * Registers the listener on the binding held as payload.
     */
    override fun x(listener: PluginRegistry.ActivityResultListener) {
        val binding = payload as ActivityPluginBinding
        binding.addActivityResultListener(listener)
    }

    // Repeatedly advances every loader at the earliest position until none makes progress.
    override fun m(positionUs: Long): Boolean {
        var anyLoading = false
        var loading: Boolean

        // Each pass finds the earliest next load position across children and advances every child
        // at that position or already at or before positionUs. Example: positionUs 1000 with
        // children at 400, 900 and 1500 advances the first two only.
        do {
            loading = false
            val next = getNextLoadPositionUs()

            // When no child reports a position, loading stays false and the loop ends.
            if (next != Long.MIN_VALUE) {
                val payload = payload as Array<V_2>

                for (player in payload) {
                    val nextPosition = player.nextLoadPositionUs
                    if (nextPosition == next || nextPosition != Long.MIN_VALUE && nextPosition <= positionUs) {
                        loading = loading or player.m(positionUs)
                    }
                }

                // The loop repeats while any child reported progress in the last pass, and the
                // result tells whether any pass did.
                anyLoading = anyLoading or loading
            }
        } while (loading)

        return anyLoading
    }

    /**
     * Forwards the position to every child in array order.
     */
    override fun reevaluateBuffer(positionUs: Long) {
        val payload = payload as Array<V_2>

        for (player in payload) {
            player.reevaluateBuffer(positionUs)
        }
    }

    override fun r() {
        (payload as CountDownLatch).countDown()
    }

    companion object {
        @JvmStatic
        fun createDefault(): q0_2 {
            return q0_2(t0_2.a)
        }
    }
}
