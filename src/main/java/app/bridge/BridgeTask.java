/*
 * Runs one of three jobs as a Runnable, picked by kind, with the four payload fields reused for
 * each job. Kind 0 shows an update dialog whose download button hands the JSON info to
 * UpdateClickListener. Kind 1 dispatches a named request from the caller to MainActivity. Most
 * actions reply at once through sendCallbackResult, while loginEmail and loginCode hand their work
 * to EmailLoginTask and CodeLoginTask, which reply later. The PIN actions read and write the salt,
 * hash and failure count kept in the TokenStore preferences. Any other kind runs a
 * connectivity-dependent step on an Uploader and then runs a callback.
 */
package app.bridge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.RescheduleTask;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;

import concurrent.BackgroundThread;
import intrinsics.KotlinIntrinsics;
import support.ContextHolder;
import ui.ViewModelProvider;

import org.json.JSONObject;

import ru.dalritor.npchat.MainActivity;

public final class BridgeTask implements Runnable {
    /**
     * Selects the branch in run: 0 is the update dialog, 1 is a bridge request, and any other
     * value takes the default branch.
     */
    public final int kind;
    /**
     * Holds a MainActivity for kinds 0 and 1, and an Uploader for other kinds.
     */
    public final Object activity;
    /**
     * Request id for kind 1, the build number shown in the title for kind 0, and the attempt
     * number for other kinds.
     */
    public final int requestId;
    /**
     * Action name for kind 1, version string for kind 0, and a TransportContext for other kinds.
     */
    public final Object action;
    /**
     * JSONObject arguments for kind 1, update info for kind 0, and a Runnable for other kinds.
     */
    public final Object args;

    /**
     * Builds a bridge request, so kind is fixed at 1.
     */
    public BridgeTask(int requestId, String action, JSONObject args, MainActivity activity) {
        this.kind = 1;
        this.activity = activity;
        this.requestId = requestId;
        this.action = action;
        this.args = args;
    }

    /**
     * General form: the caller must pair kind with field types that match the casts in run, or run
     * throws ClassCastException.
     */
    public BridgeTask(Object activity, Object action, int requestId, Object args, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.action = action;
        this.requestId = requestId;
        this.args = args;
    }

    @Override
    public final void run() {
        try {
            switch (this.kind) {
                case 0: {
                    MainActivity activity = (MainActivity) this.activity;
                    // The negative button has a null listener, so it only dismisses the dialog;
                    // the positive button opens the android_url from args.
                    new AlertDialog.Builder(activity)
                            .setTitle("Вышла версия NPChat " + (String) this.action + " (сборка " + this.requestId + ")")
                            .setMessage("У вас 1.0.0 (сборка 108). Скачайте новую и установите поверх — вход сохранится.")
                            .setPositiveButton("Скачать", new UpdateClickListener(activity, (JSONObject) this.args))
                            .setNegativeButton("Позже", null).show();
                    break;
                }
                case 1: {
                    MainActivity activity = (MainActivity) this.activity;
                    JSONObject args = (JSONObject) this.args;
                    int requestId = this.requestId;
                    String action = (String) this.action;
                    // The switch on hashCode is followed by an equals check, so each match is
                    // exact. An action whose hash collides but whose name differs breaks out and,
                    // like any unknown action, gets an empty reply at the end.
                    switch (action.hashCode()) {
                        case -1771854413:
                            if (action.equals("loginEmail")) {
                                String email = args.optString("email");
                                // Trim like Kotlin does: Unicode space characters count as blanks too
                                int start = 0;
                                // For an empty email, end starts at -1, both loops are skipped,
                                // and the result is the empty string.
                                int end = email.length() - 1;
                                while (start <= end && (Character.isWhitespace(email.charAt(start))
                                        || Character.isSpaceChar(email.charAt(start)))) {
                                    start++;
                                }
                                while (end >= start && (Character.isWhitespace(email.charAt(end))
                                        || Character.isSpaceChar(email.charAt(end)))) {
                                    end--;
                                }
                                String normalizedEmail = email.substring(start, end + 1).toLowerCase(Locale.ROOT);
                                // No reply is sent here; EmailLoginTask sends it with requestId
                                // once the server answers.
                                new BackgroundThread(new EmailLoginTask(activity, normalizedEmail, requestId)).start();
                                return;
                            }
                            break;
                        case -1719782154:
                            if (action.equals("loginCode")) {
                                // pendingChallenge holds the challenge saved by EmailLoginTask and is
                                // cleared by CodeLoginTask on success. A code sent before any
                                // email step, or after a successful login, is therefore refused
                                // without a network call.
                                String challenge = activity.pendingChallenge;
                                if (challenge == null) {
                                    activity.sendCallbackResult(requestId, new JSONObject().put("ok", false).put("message", "Код больше не действует — отправьте письмо ещё раз"));
                                    return;
                                }
                                new BackgroundThread(new CodeLoginTask(requestId, challenge, args, activity)).start();
                                return;
                            }
                            break;
                        case -979115831:
                            if (action.equals("bioChoice")) {
                                // Replies before acting, so the caller is answered whichever
                                // follow-up runs.
                                activity.sendCallbackResult(requestId, new JSONObject());
                                if (args.optBoolean("on")) {
                                    activity.showBiometricPrompt(true);
                                    return;
                                } else {
                                    activity.requestNotifications();
                                    return;
                                }
                            }
                            break;
                        case -905803309:
                            if (action.equals("setPin")) {
                                TokenStore tokenStore = activity.store;
                                if (tokenStore != null) {
                                    String pin = args.optString("pin");
                                    // A fresh 16-byte salt for each PIN means setting the same PIN
                                    // twice stores different hashes.
                                    byte[] salt = new byte[16];
                                    new SecureRandom().nextBytes(salt);
                                    // Base64 flag 2 is NO_WRAP, matching the decode in checkPin.
                                    // Resetting pin_fails gives the new PIN the full five
                                    // attempts.
                                    tokenStore.prefs.edit().putString("pin", Base64.encodeToString(TokenStore.hashPin(pin, salt), 2)).putString("pin_salt", Base64.encodeToString(salt, 2)).putInt("pin_fails", 0).apply();
                                    activity.sendCallbackResult(requestId, new JSONObject().put("ok", true));
                                    // The reply is sent first; ActivityTask 0 then runs on the
                                    // main handler 400 ms later.
                                    activity.mainHandler.postDelayed(new ActivityTask(activity, 0), 400L);
                                    return;
                                }
                                KotlinIntrinsics.throwUninitializedPropertyAccessException("store");
                                throw null;
                            }
                            break;
                        case -690213213:
                            if (action.equals("register")) {
                                activity.sendCallbackResult(requestId, new JSONObject());
                                activity.openExternalUrl("https://chat.example/register");
                                return;
                            }
                            break;
                        case -107916430:
                            // bioOpen shows the prompt with false, while bioChoice passes true
                            // when the choice is on.
                            if (action.equals("bioOpen")) {
                                activity.sendCallbackResult(requestId, new JSONObject());
                                activity.showBiometricPrompt(false);
                                return;
                            }
                            break;
                        case 108386723:
                            if (action.equals("ready")) {
                                // The reply goes out first; the rest picks the screen to show from
                                // stored state.
                                activity.sendCallbackResult(requestId, new JSONObject());
                                TokenStore tokenStore = activity.store;
                                if (tokenStore == null) {
                                    KotlinIntrinsics.throwUninitializedPropertyAccessException("store");
                                    throw null;
                                }
                                // With no token, the email login is shown.
                                if (tokenStore.getToken() == null) {
                                    activity.showLogin(null);
                                    return;
                                }
                                TokenStore pinStore = activity.store;
                                if (pinStore == null) {
                                    KotlinIntrinsics.throwUninitializedPropertyAccessException("store");
                                    throw null;
                                }
                                // A token without a PIN is cleared and login is shown again, so a
                                // stored token leads to the PIN screen only when a PIN is also
                                // set.
                                if (!pinStore.prefs.contains("pin")) {
                                    TokenStore clearStore = activity.store;
                                    if (clearStore != null) {
                                        clearStore.clear();
                                        activity.showLogin(null);
                                        return;
                                    } else {
                                        KotlinIntrinsics.throwUninitializedPropertyAccessException("store");
                                        throw null;
                                    }
                                }
                                JSONObject pinRequest = new JSONObject().put("mode", "enter");
                                TokenStore bioStore = activity.store;
                                if (bioStore == null) {
                                    KotlinIntrinsics.throwUninitializedPropertyAccessException("store");
                                    throw null;
                                }
                                // bio is true only when the stored bio preference is on and c() on
                                // ViewModelProvider over a ContextHolder returns 0. put returns the same object, so
                                // pinRequestWithBio is pinRequest itself.
                                JSONObject pinRequestWithBio = pinRequest.put("bio", bioStore.prefs.getBoolean("bio", false) && new ViewModelProvider(new ContextHolder(activity)).c() == 0);
                                TokenStore emailStore = activity.store;
                                if (emailStore == null) {
                                    KotlinIntrinsics.throwUninitializedPropertyAccessException("store");
                                    throw null;
                                }
                                String savedEmail = emailStore.prefs.getString("email", null);
                                // who falls back to an empty string when no email was saved.
                                activity.callShell("pin", pinRequestWithBio.put("who", savedEmail != null ? savedEmail : ""));
                                TokenStore promptStore = activity.store;
                                if (promptStore == null) {
                                    KotlinIntrinsics.throwUninitializedPropertyAccessException("store");
                                    throw null;
                                }
                                // Re-checks the same condition as the bio flag. When it holds,
                                // ActivityTask 2 is posted 300 ms after the PIN screen request has
                                // been sent.
                                if (promptStore.prefs.getBoolean("bio", false) && new ViewModelProvider(new ContextHolder(activity)).c() == 0) {
                                    activity.mainHandler.postDelayed(new ActivityTask(activity, 2), 300L);
                                    return;
                                }
                                return;
                            }
                            break;
                        case 108405416:
                            if (action.equals("retry")) {
                                activity.sendCallbackResult(requestId, new JSONObject());
                                // cabinetLoaded is cleared before showCabinet so that it runs with
                                // the flag false.
                                activity.cabinetLoaded = false;
                                activity.showCabinet();
                                return;
                            }
                            break;
                        case 1296948998:
                            if (action.equals("notifyRequest")) {
                                activity.sendCallbackResult(requestId, new JSONObject());
                                SharedPreferences preferences = activity.getSharedPreferences("npchat", Context.MODE_PRIVATE);
                                // On API 33 and later the runtime request is made only once,
                                // because notify_asked is written before launching. Every later
                                // request, and every request below API 33, opens the app
                                // notification settings instead.
                                if (Build.VERSION.SDK_INT >= 33 && !activity.getSharedPreferences("npchat", Context.MODE_PRIVATE).getBoolean("notify_asked", false)) {
                                    preferences.edit().putBoolean("notify_asked", true).apply();
                                    activity.settingsLauncher.launch("android.permission.POST_NOTIFICATIONS");
                                    return;
                                }
                                activity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName()));
                                return;
                            }
                            break;
                        case 1536874349:
                            if (action.equals("checkPin")) {
                                TokenStore tokenStore = activity.store;
                                if (tokenStore != null) {
                                    String pin = args.optString("pin");
                                    SharedPreferences sharedPreferences = tokenStore.prefs;
                                    String storedSalt = sharedPreferences.getString("pin_salt", "");
                                    // A missing salt or hash decodes from the empty string to an
                                    // empty array, which is still compared below.
                                    byte[] salt = Base64.decode(storedSalt == null ? "" : storedSalt, 2);
                                    String storedHash = sharedPreferences.getString("pin", "");
                                    byte[] hash = Base64.decode(storedHash != null ? storedHash : "", 2);
                                    // MessageDigest.isEqual compares the whole arrays rather than
                                    // stopping at the first differing byte.
                                    if (!MessageDigest.isEqual(hash, TokenStore.hashPin(pin, salt))) {
                                        // Each wrong PIN is counted in preferences, so the count
                                        // survives restarts.
                                        int fails = sharedPreferences.getInt("pin_fails", 0) + 1;
                                        sharedPreferences.edit().putInt("pin_fails", fails).apply();
                                        // Worked numbers: the first failure gives fails 1 and 4
                                        // left, and the fifth gives 0. A count already above 5
                                        // would go negative and is clamped to 0.
                                        int attemptsLeft = 5 - fails;
                                        if (attemptsLeft < 0) {
                                            attemptsLeft = 0;
                                        }
                                        // At zero, the reply carries wiped and logout runs with a
                                        // lockout message; otherwise the message shows the
                                        // remaining count.
                                        if (attemptsLeft == 0) {
                                            activity.sendCallbackResult(requestId, new JSONObject().put("ok", false).put("wiped", true));
                                            activity.logout("ПИН-код введён неверно 5 раз — войдите по почте ещё раз");
                                            return;
                                        } else {
                                            activity.sendCallbackResult(requestId, new JSONObject().put("ok", false).put("message", "Неверный ПИН-код. Осталось попыток: " + attemptsLeft));
                                            return;
                                        }
                                    }
                                    // A correct PIN resets the counter, so only consecutive
                                    // failures count toward the limit of five.
                                    sharedPreferences.edit().putInt("pin_fails", 0).apply();
                                    activity.sendCallbackResult(requestId, new JSONObject().put("ok", true));
                                    // ActivityTask 1 runs 300 ms after the success reply has been
                                    // sent.
                                    activity.mainHandler.postDelayed(new ActivityTask(activity, 1), 300L);
                                    return;
                                }
                                KotlinIntrinsics.throwUninitializedPropertyAccessException("store");
                                throw null;
                            }
                            break;
                        case 1652711282:
                            if (action.equals("forgotPin")) {
                                // Replies and then logs out with no message, unlike the lockout
                                // path.
                                activity.sendCallbackResult(requestId, new JSONObject());
                                activity.logout(null);
                                return;
                            }
                            break;
                    }
                    // Reached by any action not matched above, including one whose hash matched
                    // but whose name did not.
                    activity.sendCallbackResult(requestId, new JSONObject());
                    return;
                }
                default: {
                    // The casts rely on the second constructor's argument order: activity is the
                    // worker, action is the TransportContext, requestId is the attempt count, and args is the
                    // callback.
                    Uploader worker = (Uploader) this.activity;
                    TransportContext context = (TransportContext) this.action;
                    int attempt = this.requestId;
                    Runnable callback = (Runnable) this.args;
                    SynchronizationGuard guard = worker.f;
                    try {
                        // GuardedTask is handed to guard.runCriticalSection before the network check.
                        GuardedTask guardedTask = new GuardedTask(10, worker.c);
                        guard.runCriticalSection(guardedTask);
                        boolean connected = false;
                        NetworkInfo activeNetworkInfo = ((ConnectivityManager) worker.a.getSystemService("connectivity")).getActiveNetworkInfo();
                        // A null active network counts as disconnected.
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                            connected = true;
                        }
                        // When connected, worker.a runs with the same attempt; otherwise a RescheduleTask
                        // holding the same context and attempt is handed to guard.runCriticalSection.
                        if (connected) {
                            worker.a(context, attempt);
                        } else {
                            guard.runCriticalSection(new RescheduleTask(worker, context, attempt));
                        }
                        return;
                    } catch (SynchronizationException e) {
                        // On SynchronizationException, the attempt number passed on is raised by one.
                        worker.workScheduler.schedule(context, attempt + 1, false);
                        return;
                    } finally {
                        // The finally block runs the callback on every exit from the try,
                        // including the SynchronizationException path and any other throwable.
                        callback.run();
                    }
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only satisfies the compiler. The
            // original throwable, such as a JSONException from put, propagates unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
