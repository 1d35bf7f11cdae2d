// Stand-in for the SparkChain SDK's file-transcription listener.
package com.iflytek.sparkchain.core.raasr;

public interface RAASRCallbacks {
    void onResult(RAASR.RaAsrResult result, Object usrTag);

    void onError(RAASR.RaAsrError error, Object usrTag);
}
