/*
 * Sends the normalized email to the login endpoint and reports the outcome under the original
 * request id.
 */
package app.bridge;

import org.json.JSONObject;

import functions.BackgroundAction;
import intrinsics.KotlinIntrinsics;
import stdlib.Failure;
import stdlib.ResultUtils;
import stdlib.UnitValue;
import support.ErrorLogger;

import ru.dalritor.npchat.MainActivity;

public final class EmailLoginTask implements BackgroundAction {
    public final MainActivity activity;
    public final String email;
    public final int requestId;

    public EmailLoginTask(MainActivity activity, String email, int requestId) {
        this.activity = activity;
        this.email = email;
        this.requestId = requestId;
    }

    @Override
    public final Object invoke() {
        try {
            String email = this.email;
            Object result;
            try {
                result = ApiHelper.post("/api/app/login/email", new JSONObject().put("email", email), null, 12);
            } catch (Throwable e) {
                // Any throwable from the request is turned into the result by ErrorLogger.createFailure, so success
                // is decided below by the result's type rather than by catching.
                result = ErrorLogger.createFailure(e);
            }
            MainActivity activity = this.activity;
            int requestId = this.requestId;
            boolean failed = result instanceof Failure;
            if (!failed) {
                JSONObject response = (JSONObject) result;
                // Saves the challenge in pendingChallenge, where the loginCode action later reads it.
                // getString throws if the response lacks it.
                activity.pendingChallenge = response.getString("challenge");
                TokenStore tokenStore = activity.store;
                if (tokenStore != null) {
                    // Stores the email that the PIN screen's who field shows.
                    tokenStore.prefs.edit().putString("email", email).apply();
                    // resend_after defaults to 60 when the server omits it.
                    JSONObject reply = new JSONObject().put("ok", true).put("resend_after", response.optInt("resend_after", 60));
                    activity.sendCallbackResult(requestId, reply);
                } else {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
            }
            // An error taken from result by ResultUtils.exceptionOrNull is sent as an error reply under the same
            // request id.
            Throwable error = ResultUtils.exceptionOrNull(result);
            if (error != null) {
                JSONObject errorJson = MainActivity.toErrorJson(error);
                activity.sendCallbackResult(requestId, errorJson);
            }
            return UnitValue.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
