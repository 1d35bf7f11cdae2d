/*
 * Plain mutable holder for one real-time ASR pipeline: the RTASR engine, an active flag, mode
 * integers, a listener and the callback plugin.
 */
package app.speech;

import com.iflytek.sparkchain.core.rtasr.RTASR;

/**
 * State for the real-time ASR (rtasr) pipeline.
 */
public final class RtAsrSession {

    public static final int NONE = 0;

    public RTASR engine;

    public int transType;

    public boolean active;

    public int roleType;

    public RtAsrListener listener;

    public int apiType;

    public FlutterTranslatePlugin callbacks;
}
