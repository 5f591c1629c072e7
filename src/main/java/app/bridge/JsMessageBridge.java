/*
 * Exposes postMessage to page JavaScript and parses its JSON text. It then posts a kind-0
 * TaskRunnable to the activity's main handler, which dispatches on the message's type. Unlike
 * JsActionBridge, it drops unparseable text silently and posts nothing.
 */
package app.bridge;

import android.webkit.JavascriptInterface;

import intrinsics.KotlinIntrinsics;
import stdlib.Failure;
import support.ErrorLogger;

import org.json.JSONObject;

import ru.dalritor.npchat.MainActivity;

public final class JsMessageBridge {
    public final MainActivity activity;

    public JsMessageBridge(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @JavascriptInterface
    public final void postMessage(String json) {
        KotlinIntrinsics.checkNotNullParameter(json, "json");
        Object obj = json;
        try {
            obj = new JSONObject(json);
        } catch (Throwable th) {
            obj = ErrorLogger.createFailure(th);
        }
        Object obj2 = obj;
        if (obj instanceof Failure) {
            obj2 = null;
        }
        JSONObject jSONObject = (JSONObject) obj2;
        if (jSONObject == null) {
            return;
        }
        MainActivity mainActivity = this.activity;
        mainActivity.mainHandler.post(new TaskRunnable(mainActivity, 0, jSONObject));
    }
}
