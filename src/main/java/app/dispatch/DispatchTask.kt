/*
 * Runs one deferred call chosen by the integer kind, so a single Runnable type can carry many
 * different callbacks to an executor or handler. The three immutable fields are cast in run() to
 * whatever the selected branch needs. The casts are checked only when run() executes, so a kind
 * paired with the wrong field types fails there with ClassCastException, not at construction.
 * Kinds 0 through 19 each have a branch, and every other value falls through to the parser-update
 * branch at the end.
 */
package app.dispatch

import android.view.KeyEvent
import android.webkit.WebResourceRequest
import android.webkit.WebView

import androidx.camera.core.ImageProcessor
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.media3.common.Format
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.room.QueryInterceptorDatabase
import androidx.work.WorkRequest
import androidx.work.impl.Processor
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.WorkerUpdater
import androidx.work.impl.WorkerWrapper
import androidx.work.impl.utils.futures.SettableFuture

import io.flutter.plugin.common.BasicMessageChannel
import collect.ItemList
import collect.ListFactory
import components.ComponentBuilder
import encoding.EventEncoder
import events.EventPayload
import events.SendRequest
import execution.ExecutorHandle
import holders.ItemHolder

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi.WebViewClientCompatImpl

import items.Item
import items.ItemOptions
import items.ItemUpdater

import java.io.InputStream
import java.util.ArrayList

import lists.ListUtils
import io.flutter.plugin.common.BinaryMessenger
import model.ModelSource
import model.ModelStore
import model.ProviderConfig
import model.ViewHolderBinder

import org.apache.tika.metadata.Metadata
import org.apache.tika.parser.external.ExternalParser

import parsing.ParseResult
import parsing.ParserHolder
import parsing.ParserState
import app.tasks.PeriodData
import app.tasks.PlaybackSource
import app.tasks.PlayerHandle
import requests.RequestFactory
import transport.EventInsert
import transport.TransportRuntime
import webview.ReplyCallback
import webview.WebViewClientWrapper

/**
 * Which fields a branch reads, and as what type, depends only on kind. Callers must build each
 * instance with the argument layout that its kind's branch expects.
 */
class DispatchTask(
    val kind: Int,
    val target: Any?,
    val arg1: Any?,
    val arg2: Any?
) : Runnable {

    /**
     * Always creates a kind 1 task. The transport becomes target, the request becomes arg1 and the
     * event becomes arg2, which is the layout the kind 1 branch reads. The stub parameter is not
     * stored.
     */
    constructor(transport: TransportRuntime, runnable: SendRequest, stub: RequestFactory, event: EventPayload) : this(1, transport, runnable, event)

    /**
     * Exceptions from the branches propagate to whichever thread runs this task. Kind 1 is partly
     * excepted: its lookup, encoding and submission are wrapped in try/catch.
     */
    override fun run() {
        when (kind) {
            0 -> {
                // Only the key and code from the event data and the KeyEvent's event time are
                // forwarded, and the first argument is always false.
                val keyHandler = target as KeyHandler
                val event = arg1 as KeyEventData
                val keyEvent = arg2 as KeyEvent
                keyHandler.handleKey(false, event.key, event.code, keyEvent.eventTime)
            }

            // The four casts and locals at the top of this branch are outside the try. A wrong
            // argument type here still escapes run().
            1 -> {
                val sendRequest = arg1 as SendRequest
                val transportName = sendRequest.name
                val event = arg2 as EventPayload
                val transportRuntime = target as TransportRuntime
                val logger = TransportRuntime.logger
                val errorPrefix = "Error scheduling event "
                try {
                    // Backends are looked up by the request's name. An unregistered name goes to
                    // the else branch and only produces a warning.
                    val backend = transportRuntime.backends.get(transportName)
                    if (backend != null) {
                        val encodedPayload = (backend as EventEncoder).encode(event)
                        val executor = transportRuntime.executor
                        // This branch only encodes the event and queues the insert. The insert
                        // itself runs later on the runtime's executor, not on the thread that runs
                        // this task.
                        val persistedEvent = EventInsert(0, transportRuntime, sendRequest, encodedPayload)
                        (executor as ExecutorHandle).execute(persistedEvent)
                    } else {
                        // The transport name is part of the message, so the log shows which
                        // backend was missing.
                        val format = "Transport backend '$transportName' is not registered"
                        logger.warning(format)
                        // the exception is built but never thrown
                        IllegalArgumentException(format)
                    }
                } catch (e: Exception) {
                    // If the exception has no message, Kotlin string concatenation yields "Error
                    // scheduling event null".
                    logger.warning(errorPrefix + e.message)
                }
            }

            // Rebuilds the binding's list from the item list, then makes sure a component exists,
            // then applies the store's models. Each run repeats all three steps in that order.
            2 -> {
                val binder = target as ViewHolderBinder
                val itemList = arg1 as ItemList
                val items = itemList.items()
                val record = binder.binding
                val forgeContext = record.session as ModelSource
                val forgeBinding = record.builder as ComponentBuilder
                forgeBinding.list = ListFactory.create(items)
                // With an empty list, first and last keep whatever values they had before. When
                // items exist, last comes from arg2 and not from the end of the list.
                if (items.isNotEmpty()) {
                    forgeBinding.first = items[0] as Item
                    forgeBinding.last = arg2 as Item
                }
                // The component is built only once, from the list, first item and config present
                // at that time. Later runs replace the list but reuse the existing component.
                if (forgeBinding.component == null) {
                    val componentRuntime = ComponentBuilder.build(
                        forgeContext,
                        forgeBinding.list as ListFactory,
                        forgeBinding.first as Item?,
                        forgeBinding.config as ProviderConfig?
                    )
                    forgeBinding.component = componentRuntime
                }
                // The session must also implement ModelStore, or this cast fails after the list
                // and component have already been updated.
                val pool = forgeContext as ModelStore
                val modelSlot = pool.models()
                forgeBinding.apply(modelSlot)
            }

            3 -> {
                // Kinds 3 through 15 and kind 18 follow one pattern: cast the fields and hand them
                // to a single call, with target in the first position.
                val processor = target as DefaultSurfaceProcessor
                DefaultSurfaceProcessor.m(
                    processor,
                    arg1 as Runnable,
                    arg2 as Runnable
                )
            }

            4 -> {
                val imageProcessor = target as InternalImageProcessor
                val requestWrapper = arg1 as ImageProcessor.Request
                // Generic type arguments are erased. This cast checks only that the value is a
                // Completer, not its response type.
                val futureAdapter = arg2 as CallbackToFutureAdapter.Completer<ImageProcessor.Response>
                InternalImageProcessor.b(imageProcessor, requestWrapper, futureAdapter)
            }

            5 -> {
                val processorNode = target as SurfaceProcessorNode
                val node = arg1 as SurfaceEdge
                // Only Map.Entry itself is checked. The key and value types are not verified at
                // this point.
                val targets = arg2 as Map.Entry<Any?, Any?>
                SurfaceProcessorNode.a(processorNode, node, targets)
            }

            6 -> {
                val dualProcessor = target as DualSurfaceProcessor
                DualSurfaceProcessor.a(
                    dualProcessor,
                    arg1 as Runnable,
                    arg2 as Runnable
                )
            }

            7 -> {
                Util.c(
                    target as PlayerHandle,
                    arg1 as PlaybackSource,
                    arg2 as PeriodData
                )
            }

            8 -> {
                // arg2 is passed through uncast, so it may be any value, including null.
                Util.a(
                    target as PlaybackSource,
                    arg1 as Runnable,
                    arg2
                )
            }

            9 -> {
                AudioRendererEventListener.EventDispatcher.h(
                    this.target as AudioRendererEventListener.EventDispatcher,
                    this.arg1 as Format,
                    this.arg2 as DecoderReuseEvaluation
                )
            }

            10 -> {
                val eventDispatcher2 = target as DrmSessionEventListener.EventDispatcher
                val listener = arg1 as DrmSessionEventListener
                val error = arg2 as Exception
                DrmSessionEventListener.EventDispatcher.e(eventDispatcher2, listener, error)
            }

            11 -> {
                val eventDispatcher3 = target as MediaSourceEventListener.EventDispatcher
                val listener = arg1 as MediaSourceEventListener
                val meta = arg2 as MediaLoadData
                MediaSourceEventListener.EventDispatcher.e(eventDispatcher3, listener, meta)
            }

            12 -> {
                val queryDb = target as QueryInterceptorDatabase
                // Kinds 12 and 13 take the same SQL string. They differ in whether the bind
                // arguments arrive as an array or as an ArrayList, and each form goes to a
                // different call.
                val sql = arg1 as String
                val args = arg2 as Array<Any?>
                QueryInterceptorDatabase.D(queryDb, sql, args)
            }

            13 -> {
                val queryDb = target as QueryInterceptorDatabase
                val sql = arg1 as String
                // The element type of the list is not checked by this cast.
                val args = arg2 as ArrayList<Any?>
                QueryInterceptorDatabase.a(queryDb, sql, args)
            }

            14 -> {
                val processor = target as Processor
                val id = arg1 as PlayerHandle
                val workerWrapper = arg2 as WorkerWrapper
                Processor.c(processor, id, workerWrapper)
            }

            15 -> {
                // The future's result type is erased, so only the SettableFuture class is checked.
                val settableFuture = target as SettableFuture<Any?>
                val workManager = arg1 as WorkManagerImpl
                val request = arg2 as WorkRequest
                WorkerUpdater.b(settableFuture, workManager, request)
            }

            16 -> {
                // touches the class, then always fails
                val staticValue = WebViewClientCompatImpl.b
                target as WebViewClientCompatImpl
                throw NullPointerException()
            }

            // Packs the client wrapper, WebView and request into a three-element list and sends it
            // over a BasicMessageChannel on the wrapper's binary messenger. Any reply goes to a
            // ReplyCallback.
            17 -> {
                val replyCallback = ReplyCallback(3)
                // The receiving side reads the message by position, so the order wrapper, WebView,
                // request must be kept.
                val handles = arrayOfNulls<Any>(0x3)
                val api = target as WebViewClientWrapper
                val callbacks = api.callbacks
                handles[0x0] = api
                val webView = arg1 as WebView
                handles[0x1] = webView
                val request = arg2 as WebResourceRequest
                handles[0x2] = request
                val pigeonApiWebViewClient = callbacks.shareManager
                val instanceIdentifier = pigeonApiWebViewClient.getCueAdapter()
                val binaryMessenger = pigeonApiWebViewClient.host as BinaryMessenger
                val channelName = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading"
                // The value from getCueAdapter sits in the constructor slot where
                // BasicMessageChannel takes its message codec. The null last argument means no
                // task queue is given.
                val messageEvents = BasicMessageChannel(binaryMessenger, channelName, instanceIdentifier, null)
                val envelope = ListUtils.asList(handles)
                val replyTransport = androidx.activity.result.a_2(3, replyCallback)
                // send returns at once. Any reply arrives later through the wrapped callback.
                messageEvents.send(envelope, replyTransport)
            }

            18 -> {
                // Kind 18 hands the parser, input stream and metadata to one call. The stream is
                // passed as is and is not opened or closed here.
                val external = target as ExternalParser
                val streamEvent = arg1 as InputStream
                val streamNode = arg2 as Metadata
                ExternalParser.c(external, streamEvent, streamNode)
            }

            // The index and value are read from the holder when the task runs. Changes made to the
            // holder after the task was queued are therefore seen.
            19 -> {
                val holder = target as ItemHolder
                val index = holder.index
                val options = arg2 as ItemOptions
                val listener = arg1 as ItemUpdater
                listener.update(index, holder.value, options)
            }

            else -> {
                // Reached for every kind outside 0 to 19, negative values included.
                val holder = target as ParserHolder
                val source = holder.source
                val text = arg1 as String
                val parserState = source.b_2 as ParserState
                // The text is stored before the result is checked, so it is updated even when no
                // node is registered.
                parserState.text = text
                val result = arg2 as ParseResult
                val node = result.node()
                val session = parserState.session
                // Only a non-null node is registered under the result's id, and only then is the
                // session marked dirty.
                if (node != null) {
                    val context = session.context
                    val id = result.id()
                    val registry = context.registry
                    registry.entries.put(id, node)
                    session.dirty = true
                }
                // flush runs on every path, even when nothing new was registered.
                session.flush()
            }
        }
    }
}
