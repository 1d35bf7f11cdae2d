package androidx.media3.common.util;

import android.media.AudioRecord;
import android.util.Log;

import java.util.Arrays;

import audio.AudioRecorder;
import callback.AudioCallback;
import state.RecordStatus;

/**
 * The app's record loop (kind 29; minification parked it under this name): reads the recorder's AudioRecord while
 * the status is START and hands each chunk to the callback. The loop ends when the status leaves START, the record
 * is dropped, or a read fails.
 */
public final class a_2 implements Runnable {
    public final int kind;
    public final Object a;
    public final Object b;

    public a_2(int kind, Object a, Object b) {
        this.kind = kind;
        this.a = a;
        this.b = b;
    }

    @Override
    public void run() {
        AudioRecorder recorder = (AudioRecorder) a;
        AudioCallback callback = (AudioCallback) b;
        if (recorder.status == RecordStatus.STATUS_READY) {
            recorder.status = RecordStatus.STATUS_START;
        }
        byte[] buffer = new byte[recorder.bufferSize];
        while (recorder.status == RecordStatus.STATUS_START) {
            AudioRecord record = recorder.audioRecord;
            if (record == null) {
                break;
            }
            int read = record.read(buffer, 0, buffer.length);
            if (read > 0) {
                callback.onAudio(Arrays.copyOf(buffer, read));
            } else if (read < 0) {
                Log.e("RalroLiaAudioRecorder", "read failed: " + read);
                break;
            }
        }
    }
}
