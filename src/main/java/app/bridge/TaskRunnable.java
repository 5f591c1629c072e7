/*
 * A Runnable that bundles many unrelated jobs into one class. kind chooses the job, and first and
 * second carry its two inputs, whose types depend on kind. Kind 0 handles a JSON message from page
 * JavaScript on the main thread for MainActivity. The other kinds complete futures and tasks, set
 * thread priority and policy before a wrapped runnable, deliver biometric results, end a view
 * transition, finish a scheduled job, or hand a loaded typeface to a callback. Each branch casts
 * its inputs, so passing the wrong types throws ClassCastException when run is called.
 */
package app.bridge;

import android.app.job.JobParameters;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.StrictMode;
import android.view.ViewGroup;

import callbacks.Completer;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.firebase.messaging.FirebaseMessaging;

import completers.TaskCompleter;
import components.OnceProvider;
import components.PendingResults;
import executors.TaskState;
import executors.ThreadSetup;
import fonts.FontCallback;
import futures.FutureSupport;
import inject.ResultFuture;
import intrinsics.KotlinIntrinsics;
import platform.AppContextHolder;
import platform.BiometricCallback;
import providers.TaskSource;
import support.ErrorLogger;
import tasks.CompletionSource;
import tasks.ExecutorHolder;
import tasks.TaskHandle;

import java.util.concurrent.Callable;

import org.json.JSONObject;

import ru.dalritor.npchat.MainActivity;

public final class TaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final int kind;

    /**
     * kind is fixed at 6 whatever i is, so this constructor always builds the biometric-error
     * delivery.
     */
    public TaskRunnable(androidx.biometric.BiometricFragment fragment, int i, CharSequence text) {
        this.kind = 6;
        this.first = fragment;
        this.second = text;
    }

    /**
     * The caller's value becomes kind. Any value outside 0 to 10 falls through to the typeface
     * branch.
     */
    public TaskRunnable(Object obj, int i, Object obj2) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String notifyId;
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.first;
                JSONObject message = (JSONObject) this.second;
                String url = mainActivity.cabinetUrl;
                KotlinIntrinsics.checkNotNullParameter(url, "<this>");
                // A message is ignored unless the WebView's current URL starts with the app path
                // on the configured origin. Pages on other paths or hosts therefore cannot trigger
                // these actions.
                if (!url.startsWith("https://messenger.example/app")) {
                    return;
                }
                // optString returns "" for a missing type, which matches no case and does nothing.
                String type = message.optString("type");
                if (type != null) {
                    switch (type) {
                        case "logout":
                            mainActivity.logout(null);
                            return;
                        case "ready":
                            // ready fetches the messaging token only when push is available. The
                            // token then reaches PushTokenSaver kind 0 through a listener on a
                            // shared executor.
                            if (!ApiHelper.pushAvailable()) {
                                return;
                            }
                            try {
                                FirebaseMessaging firebaseMessaging;
                                synchronized (FirebaseMessaging.class) {
                                    firebaseMessaging = FirebaseMessaging.getInstance(AppContextHolder.getDefault());
                                }
                                TaskHandle task;
                                // When the token API is disabled, the task fails at once with the
                                // library's message, and no fetch is made.
                                if (firebaseMessaging.settings.isTokenApiDisabled()) {
                                    task = BiometricCallback.failedTask(new IllegalStateException("API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
                                } else {
                                    CompletionSource completionSource = new CompletionSource();
                                    // Kind 8 of this class fetches the token on the messaging
                                    // executor and completes completionSource. The listener below
                                    // observes that source's task.
                                    firebaseMessaging.executor.execute(new TaskRunnable(firebaseMessaging, 8, completionSource));
                                    task = completionSource.task;
                                }
                                task.addListener(ExecutorHolder.executor, new ListenerAdapter(0, new PushTokenSaver(mainActivity)));
                                return;
                            } catch (Throwable th) {
                                ErrorLogger.createFailure(th);
                                return;
                            }
                        case "sound":
                            // Sound plays only while the app is in the foreground and
                            // notifications have been requested.
                            if (!MainActivity.foreground || !mainActivity.notifyRequested) {
                                return;
                            }
                            // Under the lock, the previous track is released before a new one is
                            // built, so SoundPlayer.track holds at most one live track.
                            synchronized (SoundPlayer.lock) {
                                try {
                                    AudioTrack audioTrack = SoundPlayer.track;
                                    if (audioTrack != null) {
                                        audioTrack.release();
                                    }
                                    short[] samples = (short[]) SoundPlayer.samples.getValue();
                                    // Static mode needs the whole clip in the buffer up front,
                                    // sized at 2 bytes per 16-bit mono sample. Example: 11025
                                    // samples, half a second at 22050 Hz, need 22050 bytes.
                                    AudioTrack build = new AudioTrack.Builder().setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).setAudioFormat(new AudioFormat.Builder().setSampleRate(22050).setEncoding(AudioFormat.ENCODING_PCM_16BIT).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build()).setTransferMode(AudioTrack.MODE_STATIC).setBufferSizeInBytes(samples.length * 2).build();
                                    // In static mode, write fills the buffer before play starts
                                    // from it.
                                    build.write(samples, 0, samples.length);
                                    build.play();
                                    SoundPlayer.track = build;
                                    return;
                                } catch (Throwable th2) {
                                    ErrorLogger.createFailure(th2);
                                    return;
                                }
                            }
                        case "notify":
                            // A local notification is shown only when the app is not in the
                            // foreground and push is not available.
                            if (MainActivity.foreground || ApiHelper.pushAvailable()) {
                                return;
                            }
                            String title = message.optString("title");
                            KotlinIntrinsics.checkNotNullExpressionValue(title, "optString(...)");
                            String body = message.optString("body");
                            KotlinIntrinsics.checkNotNullExpressionValue(body, "optString(...)");
                            String id = message.optString("id");
                            KotlinIntrinsics.checkNotNull(id);
                            // An empty id, or the text "null" that optString gives for a JSON
                            // null, becomes a null id. Example: {"id":null} gives null, while
                            // {"id":"42"} gives "42".
                            if (id.length() <= 0 || id.equals("null")) {
                                notifyId = null;
                            } else {
                                notifyId = id;
                            }
                            ApiHelper.showNotification(mainActivity, title, body, notifyId, message.optString("tab"));
                            return;
                        default:
                            return;
                    }
                }
                return;
            case 1:
                OnceProvider deferred = (OnceProvider) this.first;
                ResultFuture resultFuture = (ResultFuture) this.second;
                // provide may succeed only once: the delegate must still be the empty marker.
                // Under the lock, the stored handler is taken and cleared and the delegate is set
                // to the future.
                if (deferred.delegate != OnceProvider.empty) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Completer completer;
                synchronized (deferred) {
                    completer = deferred.handler;
                    deferred.handler = null;
                    deferred.delegate = resultFuture;
                }
                // This throws if no handler was stored. The handler itself is not called here.
                completer.getClass();
                return;
            case 2:
                PendingResults pendingResults = (PendingResults) this.first;
                ResultFuture resultFuture2 = (ResultFuture) this.second;
                synchronized (pendingResults) {
                    // Until values exists, the future is queued in pending. After that, its result
                    // is fetched at once and added to values.
                    if (pendingResults.values == null) {
                        pendingResults.pending.add(resultFuture2);
                    } else {
                        pendingResults.values.add(resultFuture2.get());
                    }
                }
                return;
            case 3:
                ThreadSetup threadSetup = (ThreadSetup) this.first;
                // Priority and the optional StrictMode policy are applied to the current thread
                // before the wrapped runnable runs on that same thread.
                android.os.Process.setThreadPriority(threadSetup.priority);
                StrictMode.ThreadPolicy threadPolicy = threadSetup.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.second).run();
                return;
            case 4:
                Callable callable = (Callable) this.first;
                TaskCompleter taskCompleter = (TaskCompleter) this.second;
                try {
                    // A null result is replaced by the nullValue marker, because the
                    // compare-and-set expects null in the unset state. If another completion
                    // already set a value, this result is dropped. Exceptions from call go to
                    // setException instead.
                    Object call = callable.call();
                    TaskState taskState = (TaskState) taskCompleter.future;
                    taskState.getClass();
                    if (call == null) {
                        call = FutureSupport.nullValue;
                    }
                    if (FutureSupport.atomicHelper.casValue(taskState, null, call)) {
                        FutureSupport.complete(taskState);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    taskCompleter.setException(e);
                    return;
                }
            case 5:
                androidx.biometric.BiometricViewModel viewModel = ((androidx.biometric.BiometricFragment) this.first).W;
                // Cases 5 and 6 create a DefaultAuthenticationCallback in e when it is null, then
                // forward the success result or the error text to it.
                if (viewModel.e == null) {
                    viewModel.e = new androidx.biometric.DefaultAuthenticationCallback();
                }
                viewModel.e.onSuccess((androidx.biometric.AuthenticationResult) this.second);
                return;
            case 6:
                androidx.biometric.BiometricViewModel viewModel2 = ((androidx.biometric.BiometricFragment) this.first).W;
                if (viewModel2.e == null) {
                    viewModel2.e = new androidx.biometric.DefaultAuthenticationCallback();
                }
                viewModel2.e.onError((CharSequence) this.second);
                return;
            case 7:
                ViewGroup viewGroup = (ViewGroup) this.first;
                KotlinIntrinsics.checkNotNullParameter(viewGroup, "$container");
                androidx.fragment.app.AnimationEffect effect = (androidx.fragment.app.AnimationEffect) this.second;
                KotlinIntrinsics.checkNotNullParameter(effect, "this$0");
                // The container's view transition is ended for the animated view before the effect
                // is marked complete.
                viewGroup.endViewTransition(effect.animationInfo.view);
                effect.animationInfo.completeEffect(effect);
                return;
            case 8:
                CompletionSource taskCompletionSource = (CompletionSource) this.second;
                FirebaseMessaging firebaseMessaging2 = (FirebaseMessaging) this.first;
                try {
                    // blockingGetToken waits for the token. The ready branch therefore runs this
                    // kind on the messaging executor, not on the main thread.
                    taskCompletionSource.setResult(firebaseMessaging2.blockingGetToken());
                    return;
                } catch (Exception e2) {
                    taskCompletionSource.task.setException(e2);
                    return;
                }
            case 9:
                CompletionSource taskCompletionSource2 = (CompletionSource) this.second;
                TaskSource taskSource = (TaskSource) this.first;
                try {
                    // Same pattern for any TaskSource: the computed value, or the thrown
                    // exception, completes the source.
                    taskCompletionSource2.setResult(taskSource.compute());
                    return;
                } catch (Exception e3) {
                    taskCompletionSource2.task.setException(e3);
                    return;
                }
            case 10:
                JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) this.first;
                // Passing false tells the job scheduler that the job does not need rescheduling.
                jobInfoSchedulerService.jobFinished((JobParameters) this.second, false);
                return;
            default:
                ((FontCallback) this.first).onTypeface((Typeface) this.second);
                return;
        }
    }
}
