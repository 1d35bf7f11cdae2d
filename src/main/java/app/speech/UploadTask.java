package app.speech;

import android.util.Log;

import com.ralrolia.record.bean.RATranslateInfo;
import com.iflytek.sparkchain.core.raasr.RAASR;

/**
 * Configures the engine chosen by engineIndex and starts an asynchronous upload tagged
 * "UPLOAD_<fileUid>", so RecognitionCallbacks can match the reply to this file.
 */
public final class UploadTask implements Runnable {
    public final ShareManager owner;
    public final String fileUid;
    public final String code;
    public final String filePath;
    public final String encoding;
    public final int engRange;
    public final int vsppOn;
    public final String taskType;
    public final String pdValue;
    public final int engineIndex;

    public UploadTask(ShareManager manager, String fileUid, String languageCode, String filePath, String apiKey, String encoding, int range, int vsppOn, String pd, String taskType, int engineIndex) {
        this.owner = manager;
        this.fileUid = fileUid;
        this.code = languageCode;
        this.filePath = filePath;
        this.encoding = encoding;
        this.engRange = range;
        this.vsppOn = vsppOn;
        this.pdValue = pd;
        this.taskType = taskType;
        this.engineIndex = engineIndex;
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
        // engineIndex 0 selects host; every other value selects eventTimes.
        RAASR raasr = (RAASR) (this.engineIndex == 0 ? manager.host : manager.eventTimes);
        raasr.language(code);
        raasr.OstTaskType(this.taskType);
        // A negative range leaves engRlang unset. Empty pd and encoding values are skipped the
        // same way.
        if (this.engRange >= 0) {
            raasr.engRlang(this.engRange);
        }

        if (!"".equals(this.pdValue)) {
            raasr.pd(this.pdValue);
        }

        raasr.OstVsppOn(this.vsppOn);
        raasr.OstSpeakerNum(0);
        String encoding = this.encoding;
        if (!"".equals(encoding)) {
            raasr.OstEncoding(encoding);
        }

        int statusCode = raasr.uploadAsync(filePath, fileUid, "UPLOAD_" + fileUid);
        Log.d("m", "mRAASR.aRun ret:" + statusCode);
        // A nonzero return means the upload did not start. Status -1 and the return code are
        // posted under the UPLOAD action.
        if (statusCode != 0) {
            RATranslateInfo info = new RATranslateInfo(-1, fileUid, "", "", statusCode, "error", "UPLOAD");
            FlutterTranslatePlugin callback = (FlutterTranslatePlugin) manager.callback;
            if (callback != null) {
                callback.postInfo(info);
            }
        }

    }
}
