/*
 * Receives replies to asynchronous RAASR requests, each tagged with a string of the form action,
 * underscore, parameter. Both methods split the tag, log the reply and build an RATranslateInfo;
 * onError forwards it for every tag, while onResult forwards it only for UPLOAD and SELETE.
 * onResult also keeps the current task id in owner.params, setting it on UPLOAD and RETRY and
 * clearing it on DEL and CANCEL. For SELETE it flattens the transcription JSON into one logged
 * string. Nothing is delivered while owner.callback is null.
 */
package app.speech;

import android.text.TextUtils;
import android.util.Log;

import com.ralrolia.record.bean.RATranslateInfo;
import com.iflytek.sparkchain.core.raasr.RAASR;
import com.iflytek.sparkchain.core.raasr.RAASRCallbacks;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RecognitionCallbacks implements RAASRCallbacks {

    /**
     * Shared with UploadTask, which reads the same callback and engines; this class also writes
     * params.
     */
    public final ShareManager owner;

    public RecognitionCallbacks(ShareManager owner) {
        this.owner = owner;
    }

    /**
     * Error info carries status -1, an empty result string, and the engine's code and message.
     * This matches the shape UploadTask posts when uploadAsync fails to start.
     */
    @Override
    public final void onError(RAASR.RaAsrError error, Object taggedPayload) {
        String message = error.getErrMsg();
        int code = error.getCode();
        String status = error.getOstTaskStatus();
        String taskId = error.getOstTaskId();
        String sid = error.getOstSid();
        String taskType = error.getOstTaskType();

        // The payload is "<ACTION>_<param>"; a request sent without one has an empty action.
        String action = taggedPayload == null ? "" : (String) taggedPayload;
        String param = "";
        if (taggedPayload != null) {
            // Example: tag "UPLOAD_f1" gives action "UPLOAD" and param "f1". A tag without an
            // underscore becomes the whole action with an empty param, and when there are more
            // underscores only the first two pieces are used.
            String[] parts = ((String) taggedPayload).split("_");
            if (parts.length > 0) {
                action = parts[0];
                if (parts.length > 1) {
                    param = parts[1];
                }
            }
        }

        Log.d("m", "{errMsg:" + message + ",errCode:" + code + ",taskId:" + taskId + ",taskType:" + taskType + ",status:" + status + ",sid:" + sid + "}\n");

        ShareManager self = this.owner;
        // Maps the action to a log case: SELETE 0, UPLOAD 1, DEL 2, RETRY 3, CANCEL 4, anything
        // else -1. The -1 case logs no extra line, but its info is still forwarded below.
        int index = !action.equals("UPLOAD")
                ? !action.equals("SELETE")
                ? !action.equals("RETRY")
                ? !action.equals("CANCEL")
                ? !action.equals("DEL")
                ? -1
                : 2
                : 4
                : 3
                : 0
                : 1;
        switch (index) {
            case 0:
                Log.d("m", "查询失败:" + message + "，错误码:" + code + "\n");
                break;
            case 1:
                Log.d("m", "上传失败:" + message + "，错误码:" + code + "\n");
                break;
            case 2:
                Log.d("m", "删除失败:" + message + "，错误码:" + code + "\n");
                break;
            case 3:
                Log.d("m", "重传失败:" + message + "，错误码:" + code + "\n");
                break;
            case 4:
                Log.d("m", "取消失败:" + message + "，错误码:" + code + "\n");
        }
        RATranslateInfo info = new RATranslateInfo(-1, param, taskId, "", code, message, action);
        FlutterTranslatePlugin callback = (FlutterTranslatePlugin) self.callback;
        if (callback != null) {
            callback.postInfo(info);
        }

    }

    @Override
    public final void onResult(RAASR.RaAsrResult result, Object context) {
        int code = result.getCode();
        String msg = result.getOrderResult();
        String state = result.getOstTaskStatus();
        String taskId = result.getOstTaskId();
        String sid = result.getOstSid();
        String type = result.getOstTaskType();

        // Same split as onError: action is empty without a tag, and param is the part after the
        // first underscore.
        String action = context == null ? "" : (String) context;
        String param = "";
        if (context != null) {
            String[] parts = ((String) context).split("_");
            if (parts.length > 0) {
                action = parts[0];
                if (parts.length > 1) {
                    param = parts[1];
                }
            }
        }

        Log.d("m", "{code:" + code + ",status:" + state + ",taskId:" + taskId + ",sid:" + sid + ",taskType:" + type + "}\n");
        Log.d("m", "usrContext=" + action);

        // Status text is parsed as an integer; for example "4" becomes 4. Null, empty or
        // non-numeric text leaves 0, and the non-numeric case also logs the exception.
        int status = 0;
        if (state != null && !state.equals("")) {
            try {
                status = Integer.parseInt(state);
            } catch (Exception e) {
                Log.e("m", "error", e);
            }
        }

        // Success info carries error code 0 and an empty message, with the raw order result msg as
        // its result text.
        RATranslateInfo info = new RATranslateInfo(status, param, taskId, msg, 0, "", action);
        ShareManager self = this.owner;
        // Actions not listed fall through this switch with no forwarding and no logging beyond the
        // lines above.
        switch (action) {
            case "UPLOAD": {
                self.params = taskId;
                FlutterTranslatePlugin callback = (FlutterTranslatePlugin) self.callback;
                if (callback != null) {
                    callback.postInfo(info);
                }
                Log.d("m", "已成功上传音频，任务号:" + (String) self.params + "\n");
                break;
            }
            case "DEL":
                // DEL and CANCEL log the task id held before clearing it; the task id from this
                // reply is not consulted.
                Log.d("m", "已成功删除任务:" + (String) self.params + "\n");
                self.params = null;
                break;
            case "RETRY":
                // RETRY replaces the stored task id with the one in this reply.
                self.params = taskId;
                Log.d("m", "已成功重传任务，任务号:" + (String) self.params + "\n");
                break;
            case "CANCEL":
                Log.d("m", "已成功取消任务:" + (String) self.params + "\n");
                self.params = null;
                break;
            case "SELETE": {
                FlutterTranslatePlugin callback = (FlutterTranslatePlugin) self.callback;
                if (callback != null) {
                    callback.postInfo(info);
                }
                Log.d("m", msg + "\n");
                // The info is forwarded before parsing, so the caller receives the raw result even
                // when it is empty or cannot be parsed.
                if (TextUtils.isEmpty(msg)) {
                    Log.d("m", "未查询到结果，请稍后重试。\n");
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("转写结果：");
                    ArrayList<String> chineseCharacters = new ArrayList<>();
                    try {
                        // Expected shape: a lattice array whose json_1best fields are JSON text
                        // parsed a second time, then st.rt[].ws[].cw[].w, with every w collected
                        // in order. A failure at any level stops collection, but words gathered so
                        // far are still joined and logged.
                        JSONArray lattice = (new JSONObject(msg)).getJSONArray("lattice");

                        for(int i = 0; i < lattice.length(); ++i) {
                            JSONObject entry = lattice.getJSONObject(i);
                            String json1Best = entry.getString("json_1best");
                            JSONObject jsonObject = new JSONObject(json1Best);
                            JSONObject stObject = jsonObject.getJSONObject("st");
                            JSONArray rtArray = stObject.getJSONArray("rt");

                            for(int j = 0; j < rtArray.length(); ++j) {
                                JSONObject rtObject = rtArray.getJSONObject(j);
                                JSONArray wsArray = rtObject.getJSONArray("ws");

                                for(int k = 0; k < wsArray.length(); ++k) {
                                    JSONObject wsObject = wsArray.getJSONObject(k);
                                    JSONArray cwArray = wsObject.getJSONArray("cw");

                                    for(int l = 0; l < cwArray.length(); ++l) {
                                        JSONObject cwObject = cwArray.getJSONObject(l);
                                        String w = cwObject.getString("w");
                                        chineseCharacters.add(w);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.d("m", "extractChineseCharacters:" + e.toString());
                    }

                    StringBuilder joined = new StringBuilder();

                    for (String character : chineseCharacters) {
                        joined.append(character);
                    }

                    String analysisResult = joined.toString();
                    Log.d("m", "analysisResult:" + analysisResult);
                    sb.append(analysisResult);
                    sb.append("\n");
                    Log.d("m", sb.toString());
                }
                break;
            }
        }
    }
}
