// Stand-in for the SparkChain SDK's short-recognition listener.
package com.iflytek.sparkchain.core.asr;

public interface AsrCallbacks {
    void onResult(ASR.ASRResult result, Object usrTag);

    void onError(ASR.ASRError error, Object usrTag);

    void onBeginOfSpeech();

    void onEndOfSpeech();
}
