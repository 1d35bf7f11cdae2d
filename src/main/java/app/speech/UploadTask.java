/*
 * Captures one upload request's parameters at construction. When run, it applies them to one of
 * the owner's two RAASR engines and then starts the upload. A nonzero return from uploadAsync is
 * reported at once to the owner's callback; a zero return leaves all further reporting to
 * RecognitionCallbacks.
 */
package app.speech;

import android.util.Log;

import com.ralrolia.record.bean.RATranslateInfo;
import com.iflytek.sparkchain.core.raasr.RAASR;

/**
 * Configures the engine chosen by region and starts an asynchronous upload tagged
 * "UPLOAD_<fileUid>", so RecognitionCallbacks can match the reply to this file.
 */
public final class UploadTask implements Runnable {
    public final ShareManager owner;
    public final String fileUid;
    public final String code;
    public final String filePath;
    public final String encoding;
    public final int engRlang;
    public final int roleType;
    public final String taskType;
    public final String pdValue;
    public final int region;

    public UploadTask(ShareManager manager, String fileUid, String languageCode, String filePath, String apiKey, String encoding, int engRlang, int roleType, String pd, String taskType, int region) {
        this.owner = manager;
        this.fileUid = fileUid;
        this.code = languageCode;
        this.filePath = filePath;
        this.encoding = encoding;
        this.engRlang = engRlang;
        this.roleType = roleType;
        this.pdValue = pd;
        this.taskType = taskType;
        this.region = region;
    }

    @Override
    public final void run() {
        ShareManager manager = this.owner;
        String fileUid = this.fileUid;
        Log.d("m", "fileUid:" + fileUid);
        String code = this.code;
        Log.d("m", "code:" + code);
        String filePath = this.filePath;
        Log.d("m", "filePath:" + filePath);
        // region 0 selects host; every other value selects eventTimes.
        RAASR raasr = (RAASR) (this.region == 0 ? manager.host : manager.eventTimes);
        raasr.language(code);
        raasr.OstTaskType(this.taskType);
        // A negative engRlang is not set. Empty pd and encoding values are skipped the
        // same way.
        if (this.engRlang >= 0) {
            raasr.engRlang(this.engRlang);
        }

        if (!"".equals(this.pdValue)) {
            raasr.pd(this.pdValue);
        }

        raasr.OstVsppOn(this.roleType);
        // Speaker count is set to 0 for every upload, whatever the role setting.
        raasr.OstSpeakerNum(0);
        String encoding = this.encoding;
        if (!"".equals(encoding)) {
            raasr.OstEncoding(encoding);
        }

        // fileUid is passed both as an argument and inside the tag. For example, "f1" gives tag
        // "UPLOAD_f1", which returns through RecognitionCallbacks as action UPLOAD and param f1; a
        // fileUid containing an underscore comes back cut at that underscore.
        int statusCode = raasr.uploadAsync(filePath, fileUid, "UPLOAD_" + fileUid);
        Log.d("m", "mRAASR.aRun ret:" + statusCode);
        // Only a nonzero start code is reported here. It is sent with status -1, action UPLOAD,
        // and the code as the error code, in the same shape as the info
        // RecognitionCallbacks.onError posts.
        if (statusCode != 0) {
            RATranslateInfo info = new RATranslateInfo(-1, fileUid, "", "", statusCode, "error", "UPLOAD");
            FlutterTranslatePlugin callback = (FlutterTranslatePlugin) manager.callback;
            if (callback != null) {
                callback.postInfo(info);
            }
        }

    }
}
