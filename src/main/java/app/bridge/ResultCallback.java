/*
 * Answers of the activity's launchers: kind 0 hands the picked files (or null) to the cabinet's file
 * chooser, kind 1 takes the notification permission answer.
 */
package app.bridge;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import ru.dalritor.npchat.MainActivity;

public final class ResultCallback {
    public final MainActivity activity;
    public final int kind;

    public ResultCallback(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /**
     * Kind 0 turns the chooser's reply into the Uri array the page expects. A multi-select
     * ClipData gives one entry per item, and a single data URI gives a one-element array. A cancel
     * with no data gives null.
     */
    public final void onActivityResult(Object result) {
        if (kind == 0) {
            Intent data = (Intent) result;
            Uri[] uris = null;
            if (data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    uris = new Uri[clip.getItemCount()];
                    for (int i = 0; i < uris.length; i++) {
                        uris[i] = clip.getItemAt(i).getUri();
                    }
                } else if (data.getData() != null) {
                    uris = new Uri[]{data.getData()};
                }
            }
            if (activity.fileChooserCallback != null) {
                activity.fileChooserCallback.onReceiveValue(uris);
            }
            // Clearing the callback means each chooser is answered at most once.
            activity.fileChooserCallback = null;
            return;
        }
        // Only a true permission answer opens the cabinet; false or any other value shows the
        // notification screen.
        if (Boolean.TRUE.equals(result)) {
            activity.showCabinet();
            return;
        }
        try {
            // settings carries the stored notify_asked flag. NotifyTest sees it true after a
            // refusal, and a second request then opens the system notification settings.
            boolean asked = activity.getSharedPreferences("npchat", Context.MODE_PRIVATE).getBoolean("notify_asked", false);
            activity.callShell("notify", new JSONObject().put("settings", asked));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
