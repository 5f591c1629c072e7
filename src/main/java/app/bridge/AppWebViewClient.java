/*
 * Routes the main WebView's page events and link clicks back into MainActivity. Page start and
 * page finish both record the current URL in the activity's cabinetUrl, and finish then calls
 * pushHashToCabinet, so the stored URL is current before that push runs. A failed main-frame load,
 * when notifyRequested is set, hides the cabinet view, shows the shell view and sends the shell an
 * "offline" call. Links stay inside the WebView only for the app path on the same scheme and
 * authority. Login paths there trigger logout, and any other link goes to openExternalUrl.
 */
package app.bridge;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import intrinsics.KotlinIntrinsics;

import org.json.JSONObject;

import ru.dalritor.npchat.MainActivity;

public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    /**
     * The URL is stored before pushing, so pushHashToCabinet works with the page that just
     * finished loading.
     */
    @Override
    public final void onPageFinished(WebView webView, String str) {
        KotlinIntrinsics.checkNotNullParameter(webView, "view");
        KotlinIntrinsics.checkNotNullParameter(str, "url");
        MainActivity mainActivity = this.activity;
        mainActivity.cabinetUrl = str;
        mainActivity.pushHashToCabinet();
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        KotlinIntrinsics.checkNotNullParameter(webView, "view");
        KotlinIntrinsics.checkNotNullParameter(str, "url");
        this.activity.cabinetUrl = str;
    }

    /**
     * Errors for subresources such as images are ignored. Only a failed top-level load switches to
     * the offline shell, and only once notifyRequested is true.
     */
    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        KotlinIntrinsics.checkNotNullParameter(webView, "view");
        KotlinIntrinsics.checkNotNullParameter(webResourceRequest, "request");
        KotlinIntrinsics.checkNotNullParameter(webResourceError, "error");
        if (webResourceRequest.isForMainFrame()) {
            MainActivity mainActivity = this.activity;
            if (mainActivity.notifyRequested) {
                mainActivity.cabinetLoaded = false;
                View view = mainActivity.cabinet;
                // A null cabinet or shell means the lateinit view was read before it was set, and
                // this throws. The cabinet is checked before any change, but the shell is checked
                // only after the cabinet has already been hidden.
                if (view == null) {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("cabinet");
                    throw null;
                }
                view.setVisibility(View.INVISIBLE);
                View view2 = mainActivity.shell;
                if (view2 != null) {
                    view2.setVisibility(View.VISIBLE);
                    mainActivity.callShell("offline", new JSONObject());
                    return;
                }
                KotlinIntrinsics.throwUninitializedPropertyAccessException("shell");
                throw null;
            }
        }
    }

    /**
     * Returning true cancels the WebView navigation and false lets it load. Example: a same-origin
     * /app/ link loads in place, /login?reason=elsewhere logs out with the fixed message, plain
     * /login logs out with null, and a same-origin /settings or any other host opens externally.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        KotlinIntrinsics.checkNotNullParameter(webView, "view");
        KotlinIntrinsics.checkNotNullParameter(webResourceRequest, "request");
        Uri url = webResourceRequest.getUrl();
        // The origin match compares scheme and authority, meaning host plus any port, against the
        // parsed base address. Path and query play no part.
        boolean sameOrigin = KotlinIntrinsics.areEqual(url.getScheme(), Uri.parse("https://messenger.example").getScheme())
                && KotlinIntrinsics.areEqual(url.getAuthority(), Uri.parse("https://messenger.example").getAuthority());
        MainActivity mainActivity = this.activity;
        if (sameOrigin) {
            String path = url.getPath();
            if (path != null && path.startsWith("/login")) {
                // Only reason=elsewhere passes a message to logout. Any other reason, or none,
                // passes null.
                String reason = KotlinIntrinsics.areEqual(url.getQueryParameter("reason"), "elsewhere")
                        ? "\u0412\u044b \u0432\u043e\u0448\u043b\u0438 \u0432 NPChat \u043d\u0430 \u0434\u0440\u0443\u0433\u043e\u043c \u0442\u0435\u043b\u0435\u0444\u043e\u043d\u0435 \u2014 \u0437\u0434\u0435\u0441\u044c \u0432\u0445\u043e\u0434 \u0437\u0430\u043a\u0440\u044b\u0442"
                        : null;
                mainActivity.logout(reason);
                return true;
            }
        }
        // Only the exact paths /app and /app/ stay inside. A deeper path such as /app/x does not
        // match here and is opened externally.
        if (sameOrigin && (KotlinIntrinsics.areEqual(url.getPath(), "/app") || KotlinIntrinsics.areEqual(url.getPath(), "/app/"))) {
            return false;
        }
        String uri = url.toString();
        KotlinIntrinsics.checkNotNullExpressionValue(uri, "toString(...)");
        mainActivity.openExternalUrl(uri);
        return true;
    }
}
