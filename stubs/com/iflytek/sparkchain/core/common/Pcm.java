// Part of the SparkChain SDK stand-in: what the local engines "hear" in PCM 16 kHz, 16-bit little-endian, mono.
package com.iflytek.sparkchain.core.common;

public final class Pcm {
    public static final int SAMPLE_RATE = 16000;
    public static final int BYTES_PER_MS = 32;

    private Pcm() {
    }

    public static int ms(int bytes) {
        return bytes / BYTES_PER_MS;
    }

    /** RMS level of the samples in [from, to) on a 0-100 scale. */
    public static int level(byte[] pcm, int from, int to) {
        int samples = (to - from) / 2;
        if (samples <= 0) {
            return 0;
        }
        double sum = 0;
        for (int i = from; i + 1 < to; i += 2) {
            int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
            sum += (double) sample * sample;
        }
        return (int) Math.round(Math.sqrt(sum / samples) * 100 / 32768);
    }

    /** The recognised text of a whole recording: language, duration and level, e.g. "en_us 1000ms L35". */
    public static String describe(String language, byte[] pcm, int length) {
        return language + " " + ms(length) + "ms L" + level(pcm, 0, length);
    }

    /** "xx" or "xx_yy" (two or three letters each). */
    public static boolean isLanguage(String language) {
        return language != null && language.matches("[A-Za-z]{2,3}([_-][A-Za-z]{2,4})?");
    }
}
