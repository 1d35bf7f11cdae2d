// Stand-in for webview_flutter_android's WebViewClientProxyApi: only the nested client class and its static field.
package io.flutter.plugins.webviewflutter;

import android.webkit.WebViewClient;

public class WebViewClientProxyApi {
    public static class WebViewClientCompatImpl extends WebViewClient {
        public static Object b;
    }
}
