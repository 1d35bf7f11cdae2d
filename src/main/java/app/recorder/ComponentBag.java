/*
 * Bundles one recording's listener, source and encoder factory, the recorder and encoder it later
 * holds, and atomic flags shared across threads. resume and stop release resumeSignal to wake a
 * paused thread, and release frees everything and reports STOP.
 */
package app.recorder;

import android.media.AudioRecord;

import app.audio.AudioRecorder;
import app.audio.AudioSource;
import app.audio.RecordState;
import app.encoder.AudioEncoder;
import app.encoder.EncoderFactory;

import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The parts of one recording, shared between the caller and the recording thread (TaskRunner kind 10).
 */
public final class ComponentBag {
    public final RecordListener listener;
    public final AudioSource source;
    public AudioRecorder audioRecorder;
    public AudioEncoder encoder;
    public final AtomicBoolean paused = new AtomicBoolean();
    /**
     * Starts with no permits, so an acquire blocks until resume or stop releases one.
     */
    public final Semaphore resumeSignal = new Semaphore(0);
    private final EncoderFactory factory;
    private final AtomicBoolean recording = new AtomicBoolean(true);

    public ComponentBag(RecordListener listener, AudioSource source, EncoderFactory factory) {
        this.listener = listener;
        this.source = source;
        this.factory = factory;
    }

    public EncoderFactory encoderFactory() {
        return factory;
    }

    public void onRecordingStarted() {
        listener.getStateCallback().onStateChanged(RecordState.RECORD);
    }

    public boolean isRecording() {
        return recording.get();
    }

    public void pause() {
        paused.set(true);
    }

    public void resume() {
        // compareAndSet lets only the call that actually leaves the paused state release a permit
        // and report RECORD. Pause followed by two resumes gives one permit, and a resume without
        // a pause does nothing.
        if (paused.compareAndSet(true, false)) {
            resumeSignal.release();
            listener.getStateCallback().onStateChanged(RecordState.RECORD);
        }
    }

    // Asks the recording thread to end; a paused thread is woken so it can see that.
    public void stop() {
        recording.set(false);
        if (paused.compareAndSet(true, false)) {
            resumeSignal.release();
        }
    }

    public void release() {
        recording.set(false);
        // Copying the field to a local and clearing it first means a second release finds null and
        // neither stops nor frees the record again.
        AudioRecorder recorder = audioRecorder;
        audioRecorder = null;
        if (recorder != null) {
            if (recorder.audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                recorder.audioRecord.stop();
            }
            recorder.audioRecord.release();
        }
        AudioEncoder current = encoder;
        encoder = null;
        if (current != null) {
            current.stop();
        }
        listener.getStateCallback().onStateChanged(RecordState.STOP);
    }
}
