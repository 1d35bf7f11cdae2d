/*
 * Bridges a Flutter method channel to native audio state and TTS playback. onAttachedToEngine has
 * to run before any other use: it creates the channel, keeps the application context, registers
 * this object as the call handler and publishes it in the static instance. Many method names get a
 * fixed or null reply at once. The recorder flag, the Bluetooth headset check and the playing
 * check read live state, and startTTSPlay prepares the shared VoicePlayer and posts a DispatchTask
 * to the main looper. sendTtsResult, which TtsCallbackRunner calls when run, pushes outcomes back
 * to Dart.
 */
package app.plugin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralrolia.record.model.BaseResponse;
import com.ralrolia.record.model.TTSResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import app.speech.DispatchTask;

import app.voice.VoicePlayer;

import holder.SessionHandlerHolder;

import state.RecordStatus;

public class AudioPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    public MethodChannel channel = null;
    public Context context = null;

    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Points at the plugin most recently attached to an engine. It is null until
     * onAttachedToEngine runs and is not cleared on detach.
     */
    public static AudioPlugin instance;

    /**
     * Wraps the outcome in a BaseResponse of type 2 whose data is the TTSResponse's own JSON, then
     * sends it as a ttsResult call without waiting for a reply. It reads channel, so after
     * onDetachedFromEngine the call throws NullPointerException. Flutter expects channel calls on
     * the main thread, and TtsCallbackRunner wraps this call as a Runnable that can be posted
     * there.
     */
    public void sendTtsResult(boolean result) {
        BaseResponse response = new BaseResponse();
        response.setType(2);
        TTSResponse data = new TTSResponse();
        data.setSuccess(result);
        response.setData(data.toJson());
        Log.e("response", response.toJson());
        channel.invokeMethod("ttsResult", response.toJson(), null);
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // The channel name has to match the one the Dart side opens, or no calls arrive here.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.ralrolia.record/audioPlugin");
        context = flutterPluginBinding.getApplicationContext();
        channel.setMethodCallHandler(this);

        instance = this;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Log.d("AudioPlugin", "call.method: " + call.method);

        if ("classicBluetoothState".equals(call.method)) {
            result.success(0);
        } else if ("initConfig".equals(call.method)) {
            result.success(null);
        } else if ("setLanguage".equals(call.method)) {
            result.success(null);
        } else if ("voiceViewWillAppear".equals(call.method)) {
            result.success(null);
        } else if ("voiceViewDidDisappear".equals(call.method)) {
            result.success(null);
        } else if ("startRecord".equals(call.method)) {
            result.success(null);
        } else if ("stopRecord".equals(call.method)) {
            result.success(null);
        } else if ("isRecording".equals(call.method)) {
            // Answers from the app's one recorder, which the device service drives.
            result.success(SessionHandlerHolder.instance.status == RecordStatus.STATUS_START);
        } else if ("permissionBlueGranted".equals(call.method)) {
            result.success(null);
        } else if ("stopTTS".equals(call.method)) {
            result.success(null);
        } else if ("startOCR".equals(call.method)) {
            result.success(null);
        } else if ("getOCREngine".equals(call.method)) {
            result.success("youdao");
        } else if ("isBluetoothHeadsetConnected".equals(call.method)) {
            Log.e("translator", "isBluetoothHeadsetConnected");
            // Only a headset profile in STATE_CONNECTED counts as connected. A device with no
            // Bluetooth adapter, or a headset that is still connecting, yields false.
            Boolean isBluetoothHeadsetConnected = false;
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null
                    && BluetoothAdapter.STATE_CONNECTED == adapter.getProfileConnectionState(BluetoothHeadset.HEADSET)) {
                Log.d("AudioController", "isBluetoothHeadsetConnected: 连接中");
                isBluetoothHeadsetConnected = true;
            } else {
                Log.d("AudioController", "isBluetoothHeadsetConnected: 没有连接");
                isBluetoothHeadsetConnected = false;
            }
            // Return the boolean value to the Flutter side
            result.success(isBluetoothHeadsetConnected); // 返回 true 或 false
        } else if ("startTTSPlay".equals(call.method)) {
            Log.e("translator", "startTTSPlay");
            String path = call.argument("path");
            // The argument is unboxed into an int, so a call without style throws
            // NullPointerException before any playback is set up.
            int style = call.argument("style");
            VoicePlayer player = VoicePlayer.getInstance();
            // The singleton's MediaPlayer is reused. An existing one is reset to the idle state so
            // it can take a new data source, and a new one is made only on first use.
            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer == null) {
                player.mediaPlayer = new MediaPlayer();
            } else {
                mediaPlayer.reset();
            }
            // The task runs on the main looper after this method returns, so the true reply only
            // means playback was queued, not that it started.
            new Handler(context.getMainLooper()).post(new DispatchTask(player, style, path, this));
            result.success(true);
        } else if ("isPlaying".equals(call.method)) {
            Log.e("translator", "isPlaying");
            Boolean isPlaying = false;
            MediaPlayer mediaPlayer = VoicePlayer.getInstance().mediaPlayer; // Get the MediaPlayer instance
            // isPlaying throws when the player is not in a valid state. That failure is logged and
            // reported as false, and so is a missing player.
            if (mediaPlayer != null) {
                try {
                    isPlaying = mediaPlayer.isPlaying(); // Check if the MediaPlayer is currently playing
                } catch (Exception e) {
                    Log.e("VoicePlayer", "Error checking if MediaPlayer is playing: " + e.getMessage());
                }
            }
            // Return the boolean value to the Flutter side
            result.success(isPlaying); // 返回 true 或 false

        } else if ("stopTTSPlay".equals(call.method)) {
            Log.e("translator", "stopTTSPlay");
            VoicePlayer.getInstance().stop();
            VoicePlayer.listener = null;
            result.success(true);
        } else {
            // Unknown method names get a null reply here rather than notImplemented.
            result.success(null);
        }
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        // Only the channel is released; context and the static instance keep their values until
        // the next attach.
        if (channel != null) {
            channel.setMethodCallHandler(null);
        }
        channel = null;
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding activityPluginBinding) {
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
    }

    @Override
    public void onReattachedToActivityForConfigChanges(ActivityPluginBinding activityPluginBinding) {
    }

    @Override
    public void onDetachedFromActivity() {
    }
}
