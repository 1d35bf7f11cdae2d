// Stand-in for the SparkChain SDK's short speech recognition (cloud, not obtainable): a local engine whose text is
// computed from the PCM written to it (language, duration and level of all audio so far). Status 0 for the first
// result, 1 after, 2 for the final one at stop. A malformed language fails on the first write or at stop.
package com.iflytek.sparkchain.core.asr;

import com.iflytek.sparkchain.core.common.EngineThread;
import com.iflytek.sparkchain.core.common.Pcm;

import java.io.ByteArrayOutputStream;

/**
 * Nothing here recognises speech, so unlike a real recogniser no result ever holds spoken words,
 * only the description that Pcm builds; domain, accent and region are stored by the constructors
 * but never read, so they change no result.
 */
public class ASR {
    public static final int ERR_NOT_STARTED = 18100;
    public static final int ERR_NO_CALLBACKS = 18101;
    public static final int ERR_LANGUAGE = 10107;

    private final String language;
    private final String domain;
    private final String accent;
    private final RegionType region;
    private final EngineThread thread = new EngineThread("ASR");
    private AsrCallbacks callbacks;
    private ByteArrayOutputStream audio;
    private Object tag;
    private int results;
    private boolean failed;

    public ASR(String language, String domain, String accent) {
        this(language, domain, accent, null);
    }

    public ASR(String language, String domain, String accent, RegionType region) {
        this.language = language;
        this.domain = domain;
        this.accent = accent;
        this.region = region;
    }

    public void registerCallbacks(AsrCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public synchronized int start(AudioAttributes attributes, Object usrTag) {
        if (callbacks == null) {
            return ERR_NO_CALLBACKS;
        }
        thread.cancel();
        audio = new ByteArrayOutputStream();
        tag = usrTag;
        results = 0;
        failed = false;
        thread.post(callbacks::onBeginOfSpeech);
        return 0;
    }

    public synchronized int write(byte[] data) {
        if (audio == null) {
            return ERR_NOT_STARTED;
        }
        if (failIfBadLanguage()) {
            return 0;
        }
        audio.write(data, 0, data.length);
        post(results++ == 0 ? 0 : 1);
        return 0;
    }

    /** immediate drops everything; otherwise the final result (status 2) and the end of speech follow. */
    public synchronized int stop(boolean immediate) {
        if (audio == null) {
            return ERR_NOT_STARTED;
        }
        if (immediate) {
            thread.cancel();
        } else if (!failIfBadLanguage()) {
            thread.cancel();
            post(2);
            thread.post(callbacks::onEndOfSpeech);
        }
        audio = null;
        return 0;
    }

    private boolean failIfBadLanguage() {
        if (Pcm.isLanguage(language)) {
            return false;
        }
        if (!failed) {
            failed = true;
            AsrCallbacks cb = callbacks;
            ASRError error = new ASRError(ERR_LANGUAGE, "invalid language");
            Object usrTag = tag;
            thread.post(() -> cb.onError(error, usrTag));
        }
        return true;
    }

    private void post(int status) {
        byte[] pcm = audio.toByteArray();
        ASRResult result = new ASRResult(Pcm.describe(language, pcm, pcm.length), 0, Pcm.ms(pcm.length), status);
        AsrCallbacks cb = callbacks;
        Object usrTag = tag;
        thread.post(() -> cb.onResult(result, usrTag));
    }

    public static class ASRResult {
        private final String text;
        private final int begin;
        private final int end;
        private final int status;

        ASRResult(String text, int begin, int end, int status) {
            this.text = text;
            this.begin = begin;
            this.end = end;
            this.status = status;
        }

        public String getBestMatchText() {
            return text;
        }

        public int getBegin() {
            return begin;
        }

        public int getEnd() {
            return end;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class ASRError {
        private final int code;
        private final String errMsg;

        ASRError(int code, String errMsg) {
            this.code = code;
            this.errMsg = errMsg;
        }

        public int getCode() {
            return code;
        }

        public String getErrMsg() {
            return errMsg;
        }
    }
}
