/*
 * Opens the update download link when the dialog's positive button is pressed.
 */
package app.bridge;

import android.content.DialogInterface;

import org.json.JSONObject;

import ru.dalritor.npchat.MainActivity;

public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final JSONObject info;

    public UpdateClickListener(MainActivity activity, JSONObject info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // optString returns an empty string when android_url is absent, and that string is passed
        // on as is.
        String url = this.info.optString("android_url");
        this.activity.openExternalUrl(url);
    }
}
