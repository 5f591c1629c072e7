/*
 * Server calls off the main thread: kind 0 checks for a newer release and posts the update dialog,
 * kind 2 ends the old session on the server after logout. Errors are ignored: neither call is
 * needed for the app to go on.
 */
package app.bridge;

import functions.BackgroundAction;

import org.json.JSONObject;

import ru.dalritor.npchat.MainActivity;
import stdlib.UnitValue;

public final class BackgroundTask implements BackgroundAction {
    public final int kind;
    public final Object state;

    public BackgroundTask(int kind, Object state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        try {
            if (kind == 0) {
                MainActivity activity = (MainActivity) state;
                JSONObject info = ApiHelper.post("/api/app/version", new JSONObject(), null, 10);
                String version = info.optString("version");
                if (MainActivity.isNewerVersion(version, "1.0.0")) {
                    activity.mainHandler.post(new BridgeTask(activity, version, info.optInt("build"), info, 0));
                }
            } else {
                ApiHelper.post("/api/app/logout", new JSONObject(), (String) state, 8);
            }
        } catch (Exception e) {
            // Offline or refused: nothing to do.
        }
        return UnitValue.INSTANCE;
    }
}
