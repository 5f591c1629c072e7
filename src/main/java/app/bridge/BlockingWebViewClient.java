/*
 * A WebView client that cancels every navigation the page starts by always returning true, so the
 * page can never move to another URL.
 */
package app.bridge;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import intrinsics.KotlinIntrinsics;

public final class BlockingWebViewClient extends WebViewClient {
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        KotlinIntrinsics.checkNotNullParameter(webView, "view");
        KotlinIntrinsics.checkNotNullParameter(webResourceRequest, "request");
        return true;
    }
}
