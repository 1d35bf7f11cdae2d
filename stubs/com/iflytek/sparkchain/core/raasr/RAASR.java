// Stand-in for the SparkChain SDK's file transcription (cloud, not obtainable): a local engine. uploadAsync reads the
// PCM file (16 kHz, 16-bit mono; a 44-byte RIFF header is skipped) into a process-wide task table and answers the new
// task id with status "0" (created); getResultOnceAsync answers a known id with status "4" (done) and the lattice
// JSON, one entry per second of audio whose word is computed from that second's samples. A missing file is refused
// at once; an empty file, a blank language or an unknown task id is reported through onError.
package com.iflytek.sparkchain.core.raasr;

import com.iflytek.sparkchain.core.asr.RegionType;
import com.iflytek.sparkchain.core.common.EngineThread;
import com.iflytek.sparkchain.core.common.Pcm;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Nothing is uploaded or transcribed: the file is read on the calling thread, a known task is
 * reported done on the first query with no processing wait, and each lattice word is a
 * second-and-level marker such as "[0s L12]" rather than speech. apiKey, region, engRlang, pd,
 * vsppOn, speakerNum and encoding are stored but never read, so they change no result; taskType is
 * only echoed back in results and errors.
 */
public class RAASR {
    public static final int ERR_NO_CALLBACKS = 26001;
    public static final int ERR_FILE = 26002;
    public static final int ERR_EMPTY_AUDIO = 26003;
    public static final int ERR_LANGUAGE = 26004;
    public static final int ERR_NO_TASK = 26005;
    private static final int SEGMENT_BYTES = Pcm.SAMPLE_RATE * 2;
    private static final Map<String, Task> TASKS = new ConcurrentHashMap<>();
    private static final AtomicInteger IDS = new AtomicInteger();

    private final String apiKey;
    private final RegionType region;
    private final EngineThread thread = new EngineThread("RAASR");
    private RAASRCallbacks callbacks;
    private String language;
    private String taskType;
    private int engRlang;
    private String pd;
    private int vsppOn;
    private int speakerNum;
    private String encoding;

    public RAASR(String apiKey) {
        this(apiKey, null);
    }

    public RAASR(String apiKey, RegionType region) {
        this.apiKey = apiKey;
        this.region = region;
    }

    public void registerCallbacks(RAASRCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void language(String language) {
        this.language = language;
    }

    public void OstTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void engRlang(int engRlang) {
        this.engRlang = engRlang;
    }

    public void pd(String pd) {
        this.pd = pd;
    }

    public void OstVsppOn(int vsppOn) {
        this.vsppOn = vsppOn;
    }

    public void OstSpeakerNum(int speakerNum) {
        this.speakerNum = speakerNum;
    }

    public void OstEncoding(String encoding) {
        this.encoding = encoding;
    }

    public int uploadAsync(String filePath, String fileName, Object usrTag) {
        RAASRCallbacks cb = callbacks;
        if (cb == null) {
            return ERR_NO_CALLBACKS;
        }
        byte[] bytes;
        try {
            File file = new File(filePath);
            if (!file.isFile()) {
                return ERR_FILE;
            }
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException e) {
            return ERR_FILE;
        }
        int offset = bytes.length >= 44 && bytes[0] == 'R' && bytes[1] == 'I' && bytes[2] == 'F' && bytes[3] == 'F' ? 44 : 0;
        String type = taskType;
        if (bytes.length - offset <= 0 || language == null || language.trim().isEmpty()) {
            RaAsrError error = bytes.length - offset <= 0
                    ? new RaAsrError(ERR_EMPTY_AUDIO, "audio file is empty", "-1", "", "", type)
                    : new RaAsrError(ERR_LANGUAGE, "language is missing", "-1", "", "", type);
            thread.post(() -> cb.onError(error, usrTag));
            return 0;
        }
        String id = String.format("rasr%06d", IDS.incrementAndGet());
        byte[] pcm = new byte[bytes.length - offset];
        System.arraycopy(bytes, offset, pcm, 0, pcm.length);
        TASKS.put(id, new Task(pcm, language, type));
        RaAsrResult result = new RaAsrResult(0, "", "0", id, "sid" + id, type);
        thread.post(() -> cb.onResult(result, usrTag));
        return 0;
    }

    public int getResultOnceAsync(String orderId, Object usrTag) {
        RAASRCallbacks cb = callbacks;
        if (cb == null) {
            return ERR_NO_CALLBACKS;
        }
        Task task = orderId == null ? null : TASKS.get(orderId);
        if (task == null) {
            RaAsrError error = new RaAsrError(ERR_NO_TASK, "task not found", "-1", orderId, "", taskType);
            thread.post(() -> cb.onError(error, usrTag));
            return 0;
        }
        RaAsrResult result = new RaAsrResult(0, lattice(task.pcm), "4", orderId, "sid" + orderId, task.taskType);
        thread.post(() -> cb.onResult(result, usrTag));
        return 0;
    }

    /** {"lattice":[{"json_1best":"{\"st\":{bg,ed,rl,rt:[{ws:[{cw:[{w}]}]}]}}"}, ...]}, one entry per second. */
    private static String lattice(byte[] pcm) {
        try {
            JSONArray lattice = new JSONArray();
            for (int from = 0; from < pcm.length; from += SEGMENT_BYTES) {
                int to = Math.min(pcm.length, from + SEGMENT_BYTES);
                int level = Pcm.level(pcm, from, to);
                String word = "[" + Pcm.ms(from) / 1000 + "s L" + level + "]";
                JSONObject st = new JSONObject()
                        .put("bg", String.valueOf(Pcm.ms(from)))
                        .put("ed", String.valueOf(Pcm.ms(to)))
                        .put("rl", "0")
                        .put("rt", new JSONArray().put(new JSONObject().put("ws", new JSONArray().put(
                                new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word)))))));
                lattice.put(new JSONObject().put("json_1best", new JSONObject().put("st", st).toString()));
            }
            return new JSONObject().put("lattice", lattice).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Task {
        final byte[] pcm;
        final String language;
        final String taskType;

        Task(byte[] pcm, String language, String taskType) {
            this.pcm = pcm;
            this.language = language;
            this.taskType = taskType;
        }
    }

    public static class RaAsrResult {
        private final int code;
        private final String orderResult;
        private final String ostTaskStatus;
        private final String ostTaskId;
        private final String ostSid;
        private final String ostTaskType;

        RaAsrResult(int code, String orderResult, String ostTaskStatus, String ostTaskId, String ostSid, String ostTaskType) {
            this.code = code;
            this.orderResult = orderResult;
            this.ostTaskStatus = ostTaskStatus;
            this.ostTaskId = ostTaskId;
            this.ostSid = ostSid;
            this.ostTaskType = ostTaskType;
        }

        public int getCode() {
            return code;
        }

        public String getOrderResult() {
            return orderResult;
        }

        public String getOstTaskStatus() {
            return ostTaskStatus;
        }

        public String getOstTaskId() {
            return ostTaskId;
        }

        public String getOstSid() {
            return ostSid;
        }

        public String getOstTaskType() {
            return ostTaskType;
        }
    }

    public static class RaAsrError {
        private final int code;
        private final String errMsg;
        private final String ostTaskStatus;
        private final String ostTaskId;
        private final String ostSid;
        private final String ostTaskType;

        RaAsrError(int code, String errMsg, String ostTaskStatus, String ostTaskId, String ostSid, String ostTaskType) {
            this.code = code;
            this.errMsg = errMsg;
            this.ostTaskStatus = ostTaskStatus;
            this.ostTaskId = ostTaskId;
            this.ostSid = ostSid;
            this.ostTaskType = ostTaskType;
        }

        public int getCode() {
            return code;
        }

        public String getErrMsg() {
            return errMsg;
        }

        public String getOstTaskStatus() {
            return ostTaskStatus;
        }

        public String getOstTaskId() {
            return ostTaskId;
        }

        public String getOstSid() {
            return ostSid;
        }

        public String getOstTaskType() {
            return ostTaskType;
        }
    }
}
