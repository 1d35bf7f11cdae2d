package webview;

import app.speech.ShareManager;

/** The Dart-side WebViewClient's native proxy: its callbacks reach Dart through the registrar's channels. */
public class WebViewClientWrapper {
    /** The proxy API the client reports through; shareManager is the registrar (messenger in host, codec). */
    public static final class Api {
        public final ShareManager shareManager;

        public Api(ShareManager shareManager) {
            this.shareManager = shareManager;
        }
    }

    public final Api callbacks;

    public WebViewClientWrapper(Api callbacks) {
        this.callbacks = callbacks;
    }
}
