package app.recorder;

import android.media.AudioRecord;
import android.util.Log;

import java.util.Arrays;

import audio.AudioRecorder;
import callback.AudioCallback;
import state.RecordStatus;

/**
 * The record loop MessageDispatchHandler runs on its own thread (kind 29): reads the AudioRecord the recorder holds
 * when the loop starts, while the status is START, and hands each chunk to the callback. The loop ends when the
 * status leaves START, the recorder drops or replaces that record, or a read fails.
 */
public final class RecordLoop implements Runnable {
    public final int kind;
    public final AudioRecorder recorder;
    public final AudioCallback callback;

    public RecordLoop(int kind, AudioRecorder recorder, AudioCallback callback) {
        this.kind = kind;
        this.recorder = recorder;
        this.callback = callback;
    }

    @Override
    public void run() {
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
