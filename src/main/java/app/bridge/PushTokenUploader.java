/*
 * Sends a single push token as {"token": ...} to the app push API path, authorized with the given
 * auth token, as a background action. Any exception, including a network failure, is wrapped by
 * createFailure and then discarded. The action therefore always returns Unit, and nothing here
 * retries.
 */
package app.bridge;

import functions.BackgroundAction;
import intrinsics.KotlinIntrinsics;
import stdlib.UnitValue;
import support.ErrorLogger;

import org.json.JSONObject;

public final class PushTokenUploader implements BackgroundAction {
    public final String authToken;
    public final String pushToken;

    public PushTokenUploader(String authToken, String pushToken) {
        this.authToken = authToken;
        this.pushToken = pushToken;
    }

    @Override
    public final Object invoke() {
        String str = this.authToken;
        String str2 = this.pushToken;
        try {
            KotlinIntrinsics.checkNotNullParameter(str2, "pushToken");
            ApiHelper.post("/api/app/push", new JSONObject().put("token", str2), str, 8);
        } catch (Throwable th) {
            ErrorLogger.createFailure(th);
        }
        return UnitValue.INSTANCE;
    }
}
