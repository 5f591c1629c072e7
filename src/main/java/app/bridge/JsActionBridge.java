/*
 * Exposes a call method to page JavaScript that takes a numeric id, an action name and a JSON
 * argument string. It parses the arguments and posts a BridgeTask with all three to the activity's
 * main handler. This makes the action run on the main thread rather than on the thread that
 * invoked the interface.
 */
package app.bridge;

import android.webkit.JavascriptInterface;

import intrinsics.KotlinIntrinsics;
import stdlib.ResultUtils;
import support.ErrorLogger;

import org.json.JSONObject;

import ru.dalritor.npchat.MainActivity;

public final class JsActionBridge {
    public final MainActivity activity;

    public JsActionBridge(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @JavascriptInterface
    public final void call(int i, String action, String args) {
        KotlinIntrinsics.checkNotNullParameter(action, "action");
        KotlinIntrinsics.checkNotNullParameter(args, "args");
        Object obj = args;
        try {
            obj = new JSONObject(args);
        } catch (Throwable th) {
            obj = ErrorLogger.createFailure(th);
        }
        // Malformed arguments do not stop the call. The action still runs, with an empty
        // JSONObject instead. Example: args "{bad" yields {}.
        Throwable a = ResultUtils.exceptionOrNull(obj);
        if (a != null) {
            obj = new JSONObject();
        }
        JSONObject jSONObject = (JSONObject) obj;
        MainActivity mainActivity = this.activity;
        mainActivity.mainHandler.post(new BridgeTask(i, action, jSONObject, mainActivity));
    }
}
