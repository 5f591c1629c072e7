/*
 * Handles file-input requests from the WebView by opening a system chooser for any openable file
 * type. The WebView's callback is kept on MainActivity until a result arrives. Only one request is
 * held at a time: a callback still pending from an earlier request is answered with null before
 * being replaced. If launching the chooser throws, the stored callback is cleared and false is
 * returned, which tells the WebView that no chooser was shown.
 */
package app.bridge;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import intrinsics.KotlinIntrinsics;
import stdlib.ResultUtils;
import support.ErrorLogger;

import ru.dalritor.npchat.MainActivity;

public final class FileChooserChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public FileChooserChromeClient(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        KotlinIntrinsics.checkNotNullParameter(webView, "view");
        KotlinIntrinsics.checkNotNullParameter(valueCallback, "callback");
        KotlinIntrinsics.checkNotNullParameter(fileChooserParams, "params");
        MainActivity mainActivity = this.activity;
        // Answering the old callback with null cancels that request, so the page is not left
        // waiting on it.
        ValueCallback<Uri[]> valueCallback2 = mainActivity.fileChooserCallback;
        if (valueCallback2 != null) {
            valueCallback2.onReceiveValue(null);
        }
        mainActivity.fileChooserCallback = valueCallback;
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.addCategory("android.intent.category.OPENABLE");
        intent.setType("*/*");
        // Mode 1 in FileChooserParams is multi-select, so multiple selection is offered only when
        // the page asked for it.
        intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", fileChooserParams.getMode() == 1);
        // obj holds either TRUE or a failure wrapper. exceptionOrNull tells the two apart, and a
        // failure becomes FALSE.
        Object obj = Boolean.TRUE;
        try {
            mainActivity.notifyLauncher.launch(Intent.createChooser(intent, "Файл"));
        } catch (Throwable th) {
            obj = ErrorLogger.createFailure(th);
        }
        Throwable a = ResultUtils.exceptionOrNull(obj);
        if (a != null) {
            mainActivity.fileChooserCallback = null;
            obj = Boolean.FALSE;
        }
        return ((Boolean) obj).booleanValue();
    }
}
