/*
 * Exchanges the challenge from the email step and the typed code for a token, stores the token
 * encrypted in the TokenStore preferences, and answers the waiting request. On success it clears
 * the pending challenge and posts ActivityTask 3; on failure the error is sent as the reply
 * instead. Any failure from the request call becomes part of the result rather than escaping.
 */
package app.bridge;

import android.content.SharedPreferences;
import android.util.Base64;

import javax.crypto.Cipher;

import org.json.JSONObject;

import functions.BackgroundAction;
import intrinsics.KotlinIntrinsics;
import stdlib.Failure;
import stdlib.ResultUtils;
import stdlib.UnitValue;
import support.ErrorLogger;

import ru.dalritor.npchat.MainActivity;
import java.nio.charset.StandardCharsets;

public final class CodeLoginTask implements BackgroundAction {
    public final MainActivity activity;
    public final String challenge;
    public final JSONObject params;
    public final int requestId;

    public CodeLoginTask(int requestId, String challenge, JSONObject params, MainActivity activity) {
        this.activity = activity;
        this.challenge = challenge;
        this.params = params;
        this.requestId = requestId;
    }

    @Override
    public final Object invoke() {
        try {
            String challenge = this.challenge;
            JSONObject params = this.params;
            Object result;
            try {
                String code = params.optString("code");
                // Any throwable from the call becomes the result through ErrorLogger.createFailure, as in
                // EmailLoginTask.
                result = ApiHelper.post("/api/app/login/code",
                        new JSONObject().put("challenge", challenge).put("code", code).put("device", "phone"), null, 12);
            } catch (Throwable e) {
                result = ErrorLogger.createFailure(e);
            }
            MainActivity activity = this.activity;
            int requestId = this.requestId;
            boolean failed = result instanceof Failure;
            if (!failed) {
                TokenStore tokenStore = activity.store;
                if (tokenStore != null) {
                    // getString throws JSONException if the token is missing; sneakyThrow rethrows
                    // it before any reply is sent.
                    String token = ((JSONObject) result).getString("token");
                    SharedPreferences.Editor editor = tokenStore.prefs.edit();
                    if (token == null) {
                        editor.remove("token");
                    } else {
                        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                        // Mode 1 is ENCRYPT_MODE. With GCM, the cipher picks a fresh IV, which is
                        // read back just below.
                        cipher.init(1, TokenStore.getSecretKey());
                        byte[] iv = cipher.getIV();
                        String encodedIv = Base64.encodeToString(iv, 2);
                        byte[] bytes = token.getBytes(StandardCharsets.UTF_8);
                        byte[] encrypted = cipher.doFinal(bytes);
                        // The stored form is the Base64 IV, a colon, then the Base64 ciphertext
                        // with its GCM tag, both NO_WRAP. Decoding must split on the colon and use
                        // the same key from getSecretKey.
                        editor.putString("token", encodedIv + ":" + Base64.encodeToString(encrypted, 2));
                    }
                    editor.apply();
                    // Clearing the challenge makes a repeated loginCode refuse it until a new
                    // email is sent.
                    activity.pendingChallenge = null;
                    JSONObject reply = new JSONObject().put("ok", true);
                    activity.sendCallbackResult(requestId, reply);
                    // The reply is sent first; ActivityTask 3 runs on the main handler 600 ms
                    // later.
                    activity.mainHandler.postDelayed(new ActivityTask(activity, 3), 600L);
                } else {
                    KotlinIntrinsics.throwUninitializedPropertyAccessException("store");
                    throw null;
                }
            }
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

    // Rethrows checked exceptions (JSONException, cipher errors) unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
