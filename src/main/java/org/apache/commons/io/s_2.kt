/*
 * Sends calls from many callback interfaces through one object: each override casts delegate to
 * the class its type code implies and forwards the call. The three-argument apply reads bytes into
 * a buffer, the one-argument apply and get hand off to static helpers, and the listener overrides
 * pass location results on. onComplete turns a settings task into a method-channel reply, and
 * attachCompleter gives the completer to a background worker. The type value must match the
 * interface the instance is called through, because a mismatch shows up as a ClassCastException at
 * the cast.
 */
package org.apache.commons.io

import replies.ReplyHolder

import android.location.Location
import android.util.Log

import androidx.concurrent.futures.CallbackToFutureAdapter

import dev.fluttercommunity.workmanager.BackgroundWorker

import errors.LocationError
import functions.ValueCallback
import position.PositionCallback
import settings.SettingsResponse
import tasks.CompletionListener
import tasks.FailureListener
import tasks.PendingTask
import tasks.SuccessListener
import updates.LocationClient

import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile

import org.apache.commons.io.filefilter.MagicNumberFileFilter
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriConsumer
import org.apache.commons.io.function.IOTriFunction
import org.apache.commons.io.input.CharSequenceInputStream
import org.apache.commons.io.input.SequenceReader
import org.apache.commons.io.input.UncheckedBufferedReader
import org.apache.commons.io.input.UncheckedFilterInputStream
import org.apache.commons.io.input.UncheckedFilterReader
import org.apache.commons.io.output.ThresholdingOutputStream
import org.apache.commons.io.output.UncheckedFilterOutputStream
import org.apache.commons.io.output.UnsynchronizedByteArrayOutputStream

// One class backing several callbacks; [type] selects which behaviour applies to [delegate].
public class s_2(@JvmField val delegate: Any?, @JvmField val type: Int) : IOTriFunction<Any?, Any?, Any?, Any?>, IOFunction<Any?, Any?>, IOSupplier<Any?>, IOTriConsumer<Any?, Any?, Any?>, FailureListener, SuccessListener<Any?>, CompletionListener<Any?>, CallbackToFutureAdapter.Resolver<Any?> {
    @Throws(IOException::class)
    public override fun apply(bytes: Any?, offsetValue: Any?, lengthValue: Any?): Any? {
        // Arguments arrive untyped; offset and length must be boxed Ints or the casts throw.
        val buffer = bytes as ByteArray?
        val offset: kotlin.Int = offsetValue as Int
        val len: kotlin.Int = lengthValue as Int
        // Type 0 reads from an InputStream and any other type from a RandomAccessFile; both return
        // the number of bytes read, or -1 at end of stream.
        return when (type) {
            0 -> (delegate as InputStream).read(buffer, offset, len)
            else -> (delegate as RandomAccessFile).read(buffer, offset, len)
        }
    }

    public override fun apply(input: Any?): Any? {
        // Type 1 treats delegate and input as a byte-array stream and a thresholding stream; every
        // other type treats them as a file filter and a random-access file.
        return when (type) {
            1 -> IOUtils.b(delegate as UnsynchronizedByteArrayOutputStream?, input as ThresholdingOutputStream?)
            else -> MagicNumberFileFilter.a(delegate as MagicNumberFileFilter?, input as RandomAccessFile?)
        }
    }

    @Throws(IOException::class)
    public override fun get(): Any? {
        // Types 4 to 7 each pick one builder or reader; any other type falls through to the
        // UncheckedFilterReader builder.
        return when (type) {
            4 -> CharSequenceInputStream.Builder.b(delegate as CharSequenceInputStream.Builder?)
            5 -> SequenceReader.a(delegate as SequenceReader?)
            6 -> UncheckedBufferedReader.Builder.b(delegate as UncheckedBufferedReader.Builder?)
            7 -> UncheckedFilterInputStream.Builder.b(delegate as UncheckedFilterInputStream.Builder?)
            else -> UncheckedFilterReader.Builder.b(delegate as UncheckedFilterReader.Builder?)
        }
    }

    public override fun onSuccess(value: Any?) {
        // Type 11 ignores the value and sends a new update request using the client's stored
        // request. Type 12 forwards the value as a Location, which may be null. Type 14 and every
        // other type pass the value to a ValueCallback.
        when (type) {
            11 -> {
                val client = delegate as LocationClient
                client.requestUpdates(client.request)
            }
            12 -> (delegate as PositionCallback).onPosition(value as Location?)
            14 -> (delegate as ValueCallback).invoke(value)
            else -> (delegate as ValueCallback).invoke(value)
        }
    }

    /**
     * This runs whatever the type is: the delegate must be a PositionCallback, and the caller gets
     * only a fixed acquisition error, not the exception.
     */
    public override fun onFailure(exception: Exception) {
        Log.e(
            "Geolocator",
            "Error trying to get last the last known GPS location"
        )
        (delegate as PositionCallback).onError(LocationError.errorWhileAcquiringPosition)
    }

    @Throws(IOException::class)
    public override fun accept(bytes: Any?, offsetValue: Any?, lengthValue: Any?) {
        val buffer = bytes as ByteArray?
        val offset: kotlin.Int = offsetValue as Int
        val len: kotlin.Int = lengthValue as Int
        // The boxed-Int rule of the three-argument apply holds here too; the write goes to the
        // static helper with delegate as its stream.
        UncheckedFilterOutputStream.e(delegate as UncheckedFilterOutputStream?, buffer, offset, len)
    }

    public override fun onComplete(task: PendingTask<Any?>) {
        val successful = task.isSuccessful()
        val holder = delegate as ReplyHolder
        // A failed task and a null response give the same locationServicesDisabled error, so the
        // Dart side cannot tell them apart.
        if (!successful) {
            holder.result.error(
                LocationError.locationServicesDisabled.toString(),
                LocationError.locationServicesDisabled.description(),
                null
            )
            return
        }
        val response = task.getResult() as SettingsResponse?
        if (response != null) {
            val states = response.settingsResult.states
            // Missing states count as unusable; the reply is true if either provider is usable, so
            // gps false and network true replies true.
            val gpsUsable = states != null && states.gpsUsable
            val networkUsable = states != null && states.networkUsable
            holder.result.success(gpsUsable || networkUsable)
        } else {
            holder.result.error(
                LocationError.locationServicesDisabled.toString(),
                LocationError.locationServicesDisabled.description(),
                null
            )
        }
    }

    public override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        val worker = delegate as BackgroundWorker
        // The completer is stored on the worker, and the returned null serves only as the
        // resolver's debug tag.
        worker.f = completer
        return null
    }
}
