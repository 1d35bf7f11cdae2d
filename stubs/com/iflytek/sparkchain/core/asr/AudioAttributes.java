// Stand-in for the SparkChain SDK's audio format description: PCM 16 kHz, 16-bit, mono.
package com.iflytek.sparkchain.core.asr;

public class AudioAttributes {
    public final int sampleRate = 16000;
    public final int bitDepth = 16;
    public final int channels = 1;
    public final String encoding = "raw";
}
