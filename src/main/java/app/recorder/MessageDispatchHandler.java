package app.recorder;

import android.app.Service;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import audio.AudioRecorder;

import callback.AudioCallback;

import codec.BufferEnqueuer;
import codec.EnqueueParams;

import com.blankj.utilcode.util.MessengerUtils$ServerService;
import com.ralrolia.record.service.RalroLiaDeviceService;

import java.util.ArrayDeque;

import messaging.SubscriberRegistry;

import state.RecordStatus;

/**
 * The meaning of a message depends on mode: 0 handles recording commands for a service, 1 queues
 * codec input buffers on the given looper, any other value handles messenger client registration.
 */
public final class MessageDispatchHandler extends Handler {
    public final int mode;
    public final Object owner;

    /**
     * The no-argument Handler constructor binds to the calling thread's looper.
     */
    public MessageDispatchHandler(Service service, int mode) {
        super();
        this.mode = mode;
        this.owner = service;
    }

    public MessageDispatchHandler(BufferEnqueuer enqueuer, Looper looper) {
        super(looper);
        this.mode = 1;
        this.owner = enqueuer;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (this.mode) {
            case 0:
                String obj = (String) message.obj;
                Log.e("RalroLiaDeviceService", "Handler 收到指令：" + obj);
                if ("ACTION_START_REC".equals(obj)) {
                    AudioRecorder recorder = ((RalroLiaDeviceService) this.owner).controller;
                    AudioCallback callback = new AudioCallback(1);
                    // A start request while recording is already started does nothing.
                    if (recorder.status != RecordStatus.STATUS_START) {
                        // 16000 Hz with the platform's mono input and 16-bit PCM constants; the
                        // same size is passed to the AudioRecord below.
                        recorder.bufferSize = AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, recorder.bufferSize);
                        recorder.audioRecord = record;
                        recorder.status = RecordStatus.STATUS_READY;
                        record.startRecording();
                        // Status is set to READY and recording begins before the reading thread
                        // starts; the thread runs separately from this handler.
                        new Thread(new RecordLoop(29, recorder, callback)).start();
                    }
                    return;
                } else {
                    if ("ACTION_END_REC".equals(obj)) {
                        AudioRecorder recorder = ((RalroLiaDeviceService) this.owner).controller;
                        RecordStatus status = recorder.status;
                        RecordStatus notReady = RecordStatus.STATUS_NO_READY;
                        // A stop is ignored unless recording has started; both NO_READY and READY
                        // count as not started.
                        if (status != notReady && status != RecordStatus.STATUS_READY) {
                            recorder.audioRecord.stop();
                            recorder.status = RecordStatus.STATUS_STOP;
                            AudioRecord audioRecord = recorder.audioRecord;
                            if (audioRecord != null) {
                                audioRecord.release();
                                recorder.audioRecord = null;
                            }
                            // Status passes through STOP and ends at NO_READY, which lets the next
                            // start go through.
                            recorder.status = notReady;
                        } else {
                            Log.e("RalroLiaAudioRecorder", "===录音尚未开始===");
                        }
                        return;
                    }
                    return;
                }
            case 1:
                BufferEnqueuer enqueuer = (BufferEnqueuer) this.owner;
                // what 0 queues a plain buffer, 1 a secure buffer, 2 opens the condition; any
                // other value is recorded as an error.
                int what = message.what;
                EnqueueParams params = null;
                if (what != 0) {
                    if (what != 1) {
                        if (what != 2) {
                            // compareAndSet keeps only the first pending error; later ones are
                            // dropped.
                            enqueuer.pendingException.compareAndSet(null, new IllegalStateException(String.valueOf(message.what)));
                        } else {
                            enqueuer.condition.open();
                            return;
                        }
                    } else {
                        EnqueueParams secureParams = (EnqueueParams) message.obj;
                        int index = secureParams.index;
                        MediaCodec.CryptoInfo cryptoInfo = secureParams.cryptoInfo;
                        long presentationTimeUs = secureParams.presentationTimeUs;
                        int flags = secureParams.flags;
                        try {
                            // Secure queuing is serialized by a static lock shared across all
                            // instances.
                            synchronized (BufferEnqueuer.lock) {
                                enqueuer.codec.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags);
                            }
                        } catch (RuntimeException e) {
                            enqueuer.pendingException.compareAndSet(null, e);
                        }
                        params = secureParams;
                    }
                } else {
                    EnqueueParams plainParams = (EnqueueParams) message.obj;
                    int index = plainParams.index;
                    int size = plainParams.size;
                    long presentationTimeUs = plainParams.presentationTimeUs;
                    int flags = plainParams.flags;
                    try {
                        enqueuer.codec.queueInputBuffer(index, 0, size, presentationTimeUs, flags);
                        params = plainParams;
                    } catch (RuntimeException e) {
                        enqueuer.pendingException.compareAndSet(null, e);
                        params = plainParams;
                    }
                }
                // Params objects return to the shared pool even when queuing failed; the pool is
                // changed only while holding its own lock.
                if (params != null) {
                    ArrayDeque paramsPool = BufferEnqueuer.paramsPool;
                    synchronized (paramsPool) {
                        paramsPool.add(params);
                    }
                    return;
                }
                return;
            default:
                int command = message.what;
                MessengerUtils$ServerService serverService = (MessengerUtils$ServerService) this.owner;
                if (command == 0) {
                    // what 0 stores replyTo under arg1, 1 removes that entry, 2 handles a payload,
                    // and anything else goes to the default Handler.
                    serverService.a.put(message.arg1, message.replyTo);
                    return;
                }
                if (command == 1) {
                    serverService.a.remove(Integer.valueOf(message.arg1));
                    return;
                } else if (command != 2) {
                    super.handleMessage(message);
                    return;
                } else {
                    serverService.a(message);
                    Bundle data = message.getData();
                    if (data != null) {
                        String key = data.getString("MESSENGER_UTILS");
                        if (key != null && SubscriberRegistry.subscribers.get(key) != null) {
                            SubscriberRegistry.subscribers.get(key).messageCall(data);
                        }
                    }
                    return;
                }
        }
    }
}
