package audio;

import android.media.AudioRecord;

import state.RecordStatus;

/**
 * State of the device service's recorder, changed by MessageDispatchHandler and read by the record loop.
 */
public class AudioRecorder {
    public volatile RecordStatus status = RecordStatus.STATUS_NO_READY;
    public int bufferSize;
    public volatile AudioRecord audioRecord;
}
