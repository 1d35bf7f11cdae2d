// Stand-in for the SparkChain SDK's speech-synthesis base type and its result/error records.
package com.iflytek.sparkchain.core.tts;

public class TTS {

    public static class TTSResult {
        private final byte[] data;
        private final int status;

        TTSResult(byte[] data, int status) {
            this.data = data;
            this.status = status;
        }

        /** PCM 16 kHz, 16-bit little-endian, mono. */
        public byte[] getData() {
            return data;
        }

        /** 1 for a chunk, 2 for the last one. */
        public int getStatus() {
            return status;
        }
    }

    public static class TTSError {
        private final int code;

        TTSError(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
