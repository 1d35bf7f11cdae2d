// Stand-in for the SparkChain SDK's text translation (cloud, not obtainable): a local engine whose translation is the
// input marked with the target language, "[<to>] <text>" (the text itself when from equals to). Blank text or a
// blank/malformed language is reported through onError.
package com.iflytek.sparkchain.core.its;

import com.iflytek.sparkchain.core.common.EngineThread;
import com.iflytek.sparkchain.core.common.Pcm;

/**
 * No text is ever translated into the target language as a real translator would; the output is
 * only a tagged copy of the input, and the TransType given to the constructor is stored but never
 * read, so every type behaves the same.
 */
public class ITS {
    public static final int ERR_NO_CALLBACKS = 18301;
    public static final int ERR_EMPTY_TEXT = 10160;
    public static final int ERR_LANGUAGE = 10161;

    private final TransType type;
    private final EngineThread thread = new EngineThread("ITS");
    private ITSCallbacks callbacks;
    private String from;
    private String to;

    public ITS(TransType type) {
        this.type = type;
    }

    public void registerCallbacks(ITSCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void fromlanguage(String from) {
        this.from = from;
    }

    public void tolanguage(String to) {
        this.to = to;
    }

    public int arun(String text, Object usrTag) {
        ITSCallbacks cb = callbacks;
        if (cb == null) {
            return ERR_NO_CALLBACKS;
        }
        String fromLanguage = from;
        String toLanguage = to;
        thread.post(() -> {
            if (text == null || text.trim().isEmpty()) {
                cb.onError(new ITSError(ERR_EMPTY_TEXT), usrTag);
            } else if (!Pcm.isLanguage(fromLanguage) || !Pcm.isLanguage(toLanguage)) {
                cb.onError(new ITSError(ERR_LANGUAGE), usrTag);
            } else {
                cb.onResult(new ITSResult(new TransResult(text, fromLanguage.equalsIgnoreCase(toLanguage) ? text : "[" + toLanguage + "] " + text)), usrTag);
            }
        });
        return 0;
    }

    public static class ITSResult {
        private final TransResult transResult;

        ITSResult(TransResult transResult) {
            this.transResult = transResult;
        }

        public TransResult getTransResult() {
            return transResult;
        }
    }

    public static class TransResult {
        private final String src;
        private final String dst;

        TransResult(String src, String dst) {
            this.src = src;
            this.dst = dst;
        }

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }
    }

    public static class ITSError {
        private final int code;

        ITSError(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }
}
