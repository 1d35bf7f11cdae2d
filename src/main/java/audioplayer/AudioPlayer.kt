/*
 * Holds the state of one audio player and stops it when a Flutter method-channel call asks for
 * that. stopPlayer first cancels the queued progress task on the handler. It then takes the
 * listener equal to playerKey out of the store's listener set, sending that listener any event
 * still pending. It marks playback as stopped, updates and stops the store, and finally replies
 * true to the caller.
 */
package audioplayer

import app.tasks.CallbackTask

import listeners.EventDispatcher
import listeners.EventFlags
import listeners.ListenerHolder


import player.ModelStore
import player.MessageVisitor

import io.flutter.plugin.common.MethodChannel

import android.content.Context
import android.os.Handler
import android.util.Log

import java.util.concurrent.CopyOnWriteArraySet

import collections.RegularList
import collections.ListFactory
import collections.ListHolder

class AudioPlayer {
    var playerKey: com.it_nomads.fluttersecurestorage.ciphers.d_2? = null
    @JvmField var playerId: String? = null
    @JvmField var waveSource: MethodChannel? = null
    @JvmField var callback: PlayerCallback? = null
    @JvmField var exoPlayer: ModelStore? = null
    @JvmField var handler: Handler? = null
    var isPlaying: Boolean = false
    var progressRunnable: CallbackTask? = null
    var playerListener: PlayerEventListener? = null
    var context: Context? = null

    companion object {
        @JvmStatic
        fun replyError(result: MethodChannel.Result, errMessage: String?, errDetail: String) {
            // The error goes out under a fixed code; an IllegalStateException from the result is
            // caught and logged so that it does not propagate out of the caller.
            try {
                result.error("AudioWaveforms", errMessage, errDetail)
            } catch (ex: IllegalStateException) {
                Log.e(
                    "AudioWaveforms:AudioPlayer",
                    "Reply already submitted$errMessage   errDetail$errDetail"
                )
            }
        }
    }

    fun stopPlayer(result: MethodChannel.Result) {
        // handler is force-unwrapped only when a progress task exists, so setting progressRunnable
        // requires a non-null handler.
        progressRunnable?.let { handler!!.removeCallbacks(it) }
        playerKey?.let { key ->
            exoPlayer?.apply {
                val listenerSet = this.listenerSet
                (listenerSet.holders as CopyOnWriteArraySet<ListenerHolder>).removeIf { holder: ListenerHolder ->
                    if (holder.listener.equals(key)) {
                        holder.released = true
                        if (holder.pending) {
                            val event: EventFlags = holder.flagsBuilder.build()
                            val listener: MessageVisitor = holder.listener
                            (listenerSet.dispatcher as EventDispatcher).dispatch(listener, event)
                        }
                        true
                    } else false
                }
            }
        }
        isPlaying = false
        exoPlayer?.apply {
            verifyThread()
            verifyThread()
            verifyThread()
            // The current playWhenReady flag is read from the playback state and passed to the
            // registry update before stop runs.
            val playWhenReady: Boolean = playbackState.playWhenReady
            observationRegistry.update(playWhenReady, 1)
            stop(null)
            val emptyList: RegularList = ListFactory.EMPTY
            val emptyHolder: ListHolder = ListHolder.EMPTY
        }
        // Success is sent even when the store or key is null, because both are only reached
        // through safe calls.
        result.success(true)
    }
}
