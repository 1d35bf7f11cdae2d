/*
 * Plain mutable holder for one ASR pipeline: two ASR engines, an active flag, mode integers, a
 * listener, the callback plugin, and task and file ids.
 */
package app.speech;

import com.iflytek.sparkchain.core.asr.ASR;

/**
 * State for the ASR pipeline.
 */
public final class AsrSession {

    public static final int NONE = 0;

    public ASR asr;

    public ASR secondAsr;

    public boolean active;

    public int style;

    public AsrListener listener;

    public FlutterTranslatePlugin callbacks;

    public String taskId;

    public String fileId;

    public int apiType;

    public int recordType;
}
