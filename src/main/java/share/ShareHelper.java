/*
 * Builds share intents and starts them through a system chooser. Text goes out as a plain-text
 * send. Files are first copied into a share_plus folder under the cache directory and handed on as
 * content URIs from the app's FileProvider authority, with read permission granted to the
 * receiver. The chooser starts from the attached activity when one is set, otherwise from the
 * context as a new task.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.speech.ShareManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares text or files through the system chooser; files are copied to the cache folder that the app's
 * FileProvider serves.
 */
public class ShareHelper {
    /**
     * Set by the caller while an activity is available; when it is null, start falls back to the
     * context.
     */
    public Activity activity;
    private final Context context;

    public ShareHelper(Context context) {
        this.context = context;
    }

    public void shareText(String text, String subject, String chooserTitle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        start(Intent.createChooser(intent, chooserTitle));
    }

    public void shareFiles(String text, String subject, String chooserTitle, List<String> paths, List<String> mimeTypes) throws IOException {
        File folder = new File(context.getCacheDir(), "share_plus");
        // An existing folder is reused; the method throws only when the folder is missing and
        // cannot be made.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            File source = new File(path);
            if (!source.isFile()) {
                throw new IOException("File not found: " + path);
            }
            // Copies take only the source file's name, so two sources with the same name in one
            // call end up as one copy, and the later one wins.
            File copy = new File(folder, source.getName());
            Files.copy(source.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".flutter.share_provider", copy));
        }
        Intent intent;
        // One file is sent with ACTION_SEND and a single stream; zero or several files use
        // ACTION_SEND_MULTIPLE with a list.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        // The common type as the share plugin's ShareManager finds it: equal types, else "base/*", else "*/*".
        String type = null;
        for (String t : mimeTypes == null ? new ArrayList<String>() : mimeTypes) {
            String base = ShareManager.getMimeTypeBase(t);
            type = type == null || type.equals(t) ? t : ShareManager.getMimeTypeBase(type).equals(base) ? base + "/*" : "*/*";
        }
        intent.setType(type != null ? type : "*/*");
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (subject != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(Intent.createChooser(intent, chooserTitle));
    }

    private void start(Intent chooser) {
        if (activity != null) {
            activity.startActivity(chooser);
        } else {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }
}
