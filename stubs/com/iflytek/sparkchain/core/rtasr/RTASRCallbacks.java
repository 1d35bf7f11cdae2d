// Stand-in for the SparkChain SDK's real-time recognition listener.
package com.iflytek.sparkchain.core.rtasr;

public interface RTASRCallbacks {
    void onResult(RTASR.RtAsrResult result, Object usrTag);

    void onError(RTASR.RtAsrError error, Object usrTag);

    void onBeginOfSpeech();

    void onEndOfSpeech();
}
