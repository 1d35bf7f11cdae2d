// Stand-in for the SparkChain SDK's real-time recognition and translation (cloud, not obtainable): a local engine.
// Every write yields a partial result (status 1) for all audio so far, stop the final one (status 3) and the end of
// speech. The text is computed from the PCM (language, duration, level); with a target language the translation is
// "[<target>] <text>". rawResult is the service's JSON with the segment in the JSON string "data". A default-region
// engine without an API key, or a blank language, fails on the first write or at stop.
package com.iflytek.sparkchain.core.rtasr;

import com.iflytek.sparkchain.core.asr.RegionType;
import com.iflytek.sparkchain.core.common.EngineThread;
import com.iflytek.sparkchain.core.common.Pcm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class RTASR {
    public static final int ERR_NOT_STARTED = 18200;
    public static final int ERR_NO_CALLBACKS = 18201;
    public static final int ERR_AUTH = 11200;
    public static final int ERR_LANGUAGE = 10107;
    private static final AtomicInteger SIDS = new AtomicInteger();

    private final String apiKey;
    private final RegionType region;
    private final EngineThread thread = new EngineThread("RTASR");
    private RTASRCallbacks callbacks;
    private String transType;
    private String lang;
    private String targetLang;
    private int transStrategy;
    private int roleType;
    private String domain;
    private String accent;
    private String dwa;
    private int spkdia;
    private ByteArrayOutputStream audio;
    private Object tag;
    private String sid;
    private int segment;
    private boolean failed;

    public RTASR(String apiKey) {
        this(apiKey, null);
    }

    public RTASR(String apiKey, RegionType region) {
        this.apiKey = apiKey;
        this.region = region;
    }

    public void registerCallbacks(RTASRCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void transType(String transType) {
        this.transType = transType;
    }

    public void lang(String lang) {
        this.lang = lang;
    }

    public void targetLang(String targetLang) {
        this.targetLang = targetLang;
    }

    public void transStrategy(int transStrategy) {
        this.transStrategy = transStrategy;
    }

    public void roleType(int roleType) {
        this.roleType = roleType;
    }

    public void OstDomain(String domain) {
        this.domain = domain;
    }

    public void OstAccent(String accent) {
        this.accent = accent;
    }

    public void OstDwa(String dwa) {
        this.dwa = dwa;
    }

    public void OstSpkdia(int spkdia) {
        this.spkdia = spkdia;
    }

    public synchronized int start(Object usrTag) {
        if (callbacks == null) {
            return ERR_NO_CALLBACKS;
        }
        thread.cancel();
        audio = new ByteArrayOutputStream();
        tag = usrTag;
        sid = "rta" + SIDS.incrementAndGet();
        segment = 0;
        failed = false;
        thread.post(callbacks::onBeginOfSpeech);
        return 0;
    }

    public synchronized int write(byte[] data) {
        if (audio == null) {
            return ERR_NOT_STARTED;
        }
        if (fail()) {
            return 0;
        }
        audio.write(data, 0, data.length);
        post(1);
        return 0;
    }

    public synchronized int stop() {
        if (audio == null) {
            return ERR_NOT_STARTED;
        }
        if (!fail()) {
            thread.cancel();
            post(3);
            thread.post(callbacks::onEndOfSpeech);
        }
        audio = null;
        return 0;
    }

    /** Reports the session's error once; true while the session cannot recognise. */
    private boolean fail() {
        RtAsrError error = null;
        if (region == null && (apiKey == null || apiKey.trim().isEmpty())) {
            error = new RtAsrError(ERR_AUTH, "apiKey is missing");
        } else if (lang == null || lang.trim().isEmpty()) {
            error = new RtAsrError(ERR_LANGUAGE, "lang is missing");
        }
        if (error != null && !failed) {
            failed = true;
            RTASRCallbacks cb = callbacks;
            RtAsrError reported = error;
            Object usrTag = tag;
            thread.post(() -> cb.onError(reported, usrTag));
        }
        return error != null;
    }

    private void post(int status) {
        byte[] pcm = audio.toByteArray();
        String src = Pcm.describe(lang, pcm, pcm.length);
        boolean translating = targetLang != null && !targetLang.isEmpty();
        String dst = translating ? "[" + targetLang + "] " + src : "";
        boolean isEnd = status == 3;
        int seg = segment++;
        String raw;
        String dataJson;
        try {
            JSONObject data = new JSONObject();
            if (translating) {
                data.put("biz", "trans").put("src", src).put("dst", dst).put("isEnd", isEnd).put("seg_id", seg);
            } else {
                JSONObject st = new JSONObject()
                        .put("bg", "0")
                        .put("ed", String.valueOf(Pcm.ms(pcm.length)))
                        .put("type", isEnd ? "0" : "1")
                        .put("rt", new JSONArray().put(new JSONObject().put("ws", new JSONArray().put(
                                new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", src)))))));
                if (roleType > 0 || spkdia > 0) {
                    // speakers told apart by loudness: quiet voices are speaker 1, loud ones speaker 2
                    st.put("rl", String.valueOf(Pcm.level(pcm, 0, pcm.length) < 50 ? 1 : 2));
                }
                data.put("seg_id", seg).put("isEnd", isEnd).put("cn", new JSONObject().put("st", st));
            }
            dataJson = data.toString();
            raw = new JSONObject().put("action", "result").put("code", "0").put("desc", "success")
                    .put("sid", sid).put("data", dataJson).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        RtAsrResult result = new RtAsrResult(new TransResult(src, dst, status), raw, dataJson, status, sid);
        RTASRCallbacks cb = callbacks;
        Object usrTag = tag;
        thread.post(() -> cb.onResult(result, usrTag));
    }

    public static class RtAsrResult {
        private final TransResult transResult;
        private final String rawResult;
        private final String data;
        private final int status;
        private final String sid;

        RtAsrResult(TransResult transResult, String rawResult, String data, int status, String sid) {
            this.transResult = transResult;
            this.rawResult = rawResult;
            this.data = data;
            this.status = status;
            this.sid = sid;
        }

        public TransResult getTransResult() {
            return transResult;
        }

        public String getRawResult() {
            return rawResult;
        }

        public String getData() {
            return data;
        }

        public int getStatus() {
            return status;
        }

        public String getSid() {
            return sid;
        }
    }

    public static class TransResult {
        private final String src;
        private final String dst;
        private final int status;

        TransResult(String src, String dst, int status) {
            this.src = src;
            this.dst = dst;
            this.status = status;
        }

        public String getSrc() {
            return src;
        }

        public String getDst() {
            return dst;
        }

        public int getStatus() {
            return status;
        }
    }

    public static class RtAsrError {
        private final int code;
        private final String errMsg;

        RtAsrError(int code, String errMsg) {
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
