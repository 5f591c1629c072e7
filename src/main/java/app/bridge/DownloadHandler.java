/*
 * Hands a download from the cabinet to the DownloadManager with the session cookie and the user
 * agent, into Downloads, with a notification when done.
 */
package app.bridge;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;

import ru.dalritor.npchat.MainActivity;

/**
 * Each download the page starts becomes one DownloadManager request; nothing is followed after it
 * is enqueued.
 */
public final class DownloadHandler implements DownloadListener {
    public final MainActivity activity;

    public DownloadHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // guessFileName takes the name from Content-Disposition or the URL and fits the extension
        // to the MIME type; that one name is both the title and the file name in Downloads.
        String name = URLUtil.guessFileName(url, contentDisposition, mimeType);
        // The DownloadManager fetches outside the WebView, so the WebView's cookies for that URL
        // and its user agent are copied into the request by hand.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .addRequestHeader("Cookie", CookieManager.getInstance().getCookie(url))
                .addRequestHeader("User-Agent", userAgent)
                .setMimeType(mimeType)
                .setTitle(name)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        activity.getSystemService(DownloadManager.class).enqueue(request);
    }
}
