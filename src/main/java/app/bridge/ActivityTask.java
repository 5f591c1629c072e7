/*
 * The next sign-in step, run on the main handler: kind 0 offers the fingerprint after a PIN is set
 * (or goes on to notifications when none can be used), 1 goes on to notifications, 2 shows the
 * fingerprint prompt for sign-in and 3 asks for a new PIN.
 */
package app.bridge;

import org.json.JSONObject;

import ru.dalritor.npchat.MainActivity;
import support.ContextHolder;
import ui.ViewModelProvider;

public final class ActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public ActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0:
                    if (new ViewModelProvider(new ContextHolder(activity)).c() == 0) {
                        activity.callShell("bio", new JSONObject());
                    } else {
                        activity.requestNotifications();
                    }
                    return;
                case 1:
                    activity.requestNotifications();
                    return;
                case 2:
                    activity.showBiometricPrompt(false);
                    return;
                default:
                    activity.callShell("pin", new JSONObject().put("mode", "set"));
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
