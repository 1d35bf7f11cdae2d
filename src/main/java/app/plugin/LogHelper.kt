/*
 * Builds and emits error log lines: buildMessage fails on a null tag or other, naming each by its
 * identifier, then starts a builder with content. logError appends the message and logs the text
 * at error level.
 */
package app.plugin

import android.util.Log

import kotlin.jvm.internal.Intrinsics

object LogHelper {
    @JvmStatic
    fun buildMessage(
        tag: CharSequence?,
        tagIdentifier: String,
        other: CharSequence?,
        otherIdentifier: String,
        content: CharSequence
    ): StringBuilder {
        Intrinsics.checkNotNullParameter(tag, tagIdentifier)
        Intrinsics.checkNotNullParameter(other, otherIdentifier)
        val builder = StringBuilder()
        builder.append(content)
        return builder
    }

    @JvmStatic
    fun logError(sb: StringBuilder, message: String, tag: String) {
        sb.append(message)
        Log.e(tag, sb.toString())
    }
}
