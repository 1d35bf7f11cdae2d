/*
 * Holds one native decoder handle, where 0 means there is no decoder. init creates the handle and
 * asks native code for the samples per frame, and decode sizes each output buffer from that count
 * and the channel count. release frees the handle and resets it to 0. init must run before decode,
 * which otherwise returns null.
 */
package com.ralrolia.record.lc3;

import android.util.Log;

/**
 * LC3 解码器 JNI 封装
 * 将 LC3 编码的数据解码为 PCM 音频数据
 */
public final class Lc3Decoder {

    static {
        try {
            // If loading fails the class still loads and the error is only logged, but every later
            // native call throws UnsatisfiedLinkError.
            System.loadLibrary("lc3");
            Log.d("Lc3Decoder", "liblc3 加载成功");
        } catch (UnsatisfiedLinkError e) {
            Log.e("Lc3Decoder", "liblc3 加载失败，请确保已编译 liblc3.so", e);
        }
    }

    private final native long nativeInit(int sampleRate, int channels, int frameDurationUs);
    private final native void nativeRelease(long handle);
    private final native int nativeFrameSamples(int frameDurationUs, int sampleRate);
    private final native byte[] nativeDecode(long handle, byte[] lc3Data, int pcmBytes);

    public long handle;
    public int frameSamples;
    public int channels;

    /**
     * 初始化 LC3 解码器
     * @param sampleRate 采样率
     * @param channels 通道数
     * @param frameDurationUs 帧时长
     * @return 是否初始化成功
     */
    public final boolean init(int sampleRate, int channels, int frameDurationUs) {
        this.channels = channels;
        long nativeHandle = nativeInit(sampleRate, channels, frameDurationUs);
        // On failure handle keeps its previous value, while channels has already been overwritten.
        if (nativeHandle == 0) {
            Log.e("Lc3Decoder", "LC3 解码器初始化失败");
            return false;
        }
        handle = nativeHandle;
        frameSamples = nativeFrameSamples(frameDurationUs, sampleRate);
        Log.d("Lc3Decoder", "LC3 解码器初始化成功: handle=" + nativeHandle + ", frameSamples=" + frameSamples);
        return true;
    }

    /**
     * 解码 LC3 数据为 PCM 数据
     * @param lc3Data LC3 编码数据
     * @return PCM 数据 (16-bit PCM)
     */
    public final byte[] decode(byte[] lc3Data) {
        long handle = this.handle;
        if (handle == 0) {
            Log.w("Lc3Decoder", "解码器未初始化");
            return null;
        }
        // For example, frameSamples 480 with 2 channels gives 480 × 2 × 2 = 1920 bytes expected
        // per decoded frame.
        int pcmBytes = frameSamples * channels * 2; // 16-bit = 2 bytes
        return nativeDecode(handle, lc3Data, pcmBytes);
    }

    /**
     * 释放解码器资源
     */
    public final void release() {
        long handle = this.handle;
        if (handle != 0) {
            nativeRelease(handle);
            // Zeroing the handle makes a second release a no-op, which finalize relies on, and
            // makes decode return null afterwards.
            this.handle = 0;
            Log.d("Lc3Decoder", "LC3 解码器已释放");
        }
    }

    @Override
    public final void finalize() {
        release();
    }
}
