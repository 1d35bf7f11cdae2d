package androidx.media3.common.util;

import android.media.AudioRecord;
import android.util.Log;

import java.util.Arrays;

import audio.AudioRecorder;
import callback.AudioCallback;
import state.RecordStatus;

/**
 * The app's record loop (kind 29; minification parked it under this name): reads the AudioRecord the recorder holds
 * when the loop starts, while the status is START, and hands each chunk to the callback. The loop ends when the
 * status leaves START, the recorder drops or replaces that record, or a read fails.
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
        AudioRecord record = recorder.audioRecord;
        while (recorder.status == RecordStatus.STATUS_START && record != null && recorder.audioRecord == record) {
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
