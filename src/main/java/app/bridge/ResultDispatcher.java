/*
 * Delivers a reply to the shell page as shell.reply(requestId, result).
 */
package app.bridge;

import org.json.JSONObject;

import ru.dalritor.npchat.MainActivity;

public final class ResultDispatcher implements Runnable {
    public final MainActivity activity;
    public final int requestId;
    public final JSONObject result;
    public final int kind;

    public ResultDispatcher(MainActivity activity, int requestId, JSONObject result, int kind) {
        this.activity = activity;
        this.requestId = requestId;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The JSONObject's text is a JavaScript object literal, so id 7 with {"ok":true} evaluates
        // shell.reply(7, {"ok":true}).
        activity.shell.evaluateJavascript("shell.reply(" + requestId + ", " + result + ")", null);
    }
}
