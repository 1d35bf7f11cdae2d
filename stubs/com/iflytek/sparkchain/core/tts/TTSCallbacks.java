// Stand-in for the SparkChain SDK's speech-synthesis listener.
package com.iflytek.sparkchain.core.tts;

public interface TTSCallbacks {
    void onResult(TTS.TTSResult result, Object usrTag);

    void onError(TTS.TTSError error, Object usrTag);
}
