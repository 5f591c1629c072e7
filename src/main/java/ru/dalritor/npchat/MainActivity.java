/*
 * Hosts the app's single screen: a local shell WebView for sign-in and notification prompts,
 * layered over a cabinet WebView that loads the web app with the stored session id set as a
 * cookie. onCreate builds both views, reads a conversation deep link into pendingHash and loads
 * the shell page. From there showLogin, requestNotifications, showCabinet and logout switch which
 * view is visible. loadCabinetSession and pushHashToCabinet share pendingHash and cabinetLoaded,
 * so a deep link ends up either in the first cabinet URL or in a later location.hash change.
 * callShell records lastShellAction, which onResume reads to leave the notification screen once
 * notifications are allowed, and every lifecycle override also forwards its step to the fragment
 * host that carries the biometric prompt.
 */
package ru.dalritor.npchat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.activity.ContextAvailableListener;
import androidx.activity.SavedStateProvider;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricViewModel;
import androidx.biometric.HandlerExecutor;
import androidx.biometric.PackageUtils;
import androidx.biometric.ShowPromptForAuthenticationRunnable;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.StateNotSavedListener;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModelStore;

import auth.AuthenticatorFlags;

import app.bridge.ApiException;
import app.bridge.AppWebViewClient;
import app.bridge.BackPressHandler;
import app.bridge.BackgroundTask;
import app.bridge.BiometricAuthCallback;
import app.bridge.BlockingWebViewClient;
import app.bridge.DownloadHandler;
import app.bridge.FileChooserChromeClient;
import app.bridge.InsetsListener;
import app.bridge.JsActionBridge;
import app.bridge.JsMessageBridge;
import app.bridge.ResultCallback;
import app.bridge.ResultDispatcher;
import app.bridge.TokenStore;

import collections.CollectionUtils;
import collections.MapUtils;

import compat.ColorCompat;
import compat.MainExecutor;
import compat.PermissionCompat;

import concurrent.BackgroundThread;

import contextaware.ContextListeners;

import loader.LoaderViewModel;

import notifications.NotificationManagerCompat;
import notifications.NotificationUtils;

import prompt.PromptInfo;

import sparse.LoaderInfoMap;

import support.ContextHolder;

import tasks.TaskCompleter;

import text.StringUtils;

import ui.ApiInsetsController;
import ui.InsetsCompat;
import ui.LegacyInsetsController;
import ui.ViewModelProvider;
import ui.ViewTags;
import ui.WindowCompat;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single activity with two WebViews: a local shell page for the sign-in screens and the cabinet
 * web app, which receives the stored session as a cookie.
 */
public final class MainActivity extends ComponentActivity {

    // True while the activity is resumed.
    public static volatile boolean foreground;
    /**
     * Holds the session id and saved email; created in onCreate, so it is null before that.
     */
    public TokenStore store;
    public WebView shell;
    public WebView cabinet;
    public View topBar;
    public String pendingChallenge;
    /**
     * Set once the notification step has started and cleared by showLogin; while true, onResume
     * checks the notification setting again and onNewIntent may push a deep link straight into the
     * cabinet.
     */
    public boolean notifyRequested;
    /**
     * True from the moment the cookie is set and the cabinet URL is requested until logout; while
     * true, loadCabinetSession only pushes a pending hash instead of reloading.
     */
    public boolean cabinetLoaded;
    // Hash route to open in the cabinet, e.g. "#/dialogs/inbox/<id>".
    public String pendingHash;
    public ValueCallback<Uri[]> fileChooserCallback;
    /**
     * Makes the background task in showCabinet run at most once per activity instance.
     */
    public boolean startupDone;
    /**
     * created, resumed and stopped mirror the activity state for the fragment host and are printed
     * by dump; created also makes onStart's first fragment dispatch happen only once.
     */
    public boolean created;
    public boolean resumed;
    /**
     * Wraps the fragment host callback that the lifecycle overrides, onCreateView and dump all
     * reach through.
     */
    public final TaskCompleter fragmentHost;
    public final LifecycleRegistry lifecycleRegistry;
    public boolean stopped;
    /**
     * Main-looper handler, so sendCallbackResult may be called from any thread and still runs its work
     * on the UI thread.
     */
    public final Handler mainHandler;
    public String cabinetUrl;
    // Screen last shown in the shell; empty while the cabinet is shown.
    public String lastShellAction;
    /**
     * Both launchers are registered in the constructor because the Activity Result API requires
     * registration before the activity is started.
     */
    public final ActivityResultLauncher notifyLauncher;
    public final ActivityResultLauncher settingsLauncher;

    /**
     * Gives the fragment host the first chance to create a view for the inflated tag; only when it
     * returns null does the platform's default inflation run.
     */
    @Override
    public final View onCreateView(View view, String str, Context context, AttributeSet attributeSet) {
        View fragmentView = ((FragmentHostCallback) this.fragmentHost.host).f.f.onCreateView(view, str, context, attributeSet);
        if (fragmentView == null) {
            return super.onCreateView(view, str, context, attributeSet);
        }
        return fragmentView;
    }

    /**
     * Same lookup as the four-argument form, with no parent view passed to the fragment host.
     */
    @Override
    public final View onCreateView(String str, Context context, AttributeSet attributeSet) {
        View fragmentView = ((FragmentHostCallback) this.fragmentHost.host).f.f.onCreateView(null, str, context, attributeSet);
        if (fragmentView == null) {
            return super.onCreateView(str, context, attributeSet);
        }
        return fragmentView;
    }

    /**
     * Everything here runs before onCreate, so it sets up only objects that do not need a window
     * or context.
     */
    public MainActivity() {
        FragmentHostCallback hostCallback = new FragmentHostCallback(this);
        fragmentHost = new TaskCompleter(17, hostCallback);
        lifecycleRegistry = new LifecycleRegistry(this);
        // Starts as stopped; onStart clears it and onStop sets it again.
        stopped = true;
        savedStateRegistryController.savedStateRegistry.registerSavedStateProvider("android:support:lifecycle", new SavedStateProvider(this, 1));
        addOnConfigurationChangedListener(new StateNotSavedListener(this, 0));
        StateNotSavedListener newIntentListener = new StateNotSavedListener(this, 1);
        onNewIntentListeners.add(newIntentListener);
        ContextAvailableListener contextListener = new ContextAvailableListener(this, 1);
        ContextListeners contextHelper = contextAwareHelper;
        // A listener added after the context is available runs right away.
        if (contextHelper.context != null) {
            contextListener.onContextAvailable();
        }
        contextHelper.listeners.add(contextListener);
        mainHandler = new Handler(Looper.getMainLooper());
        // Empty strings stand for "none" in both fields, so callers can use equals without null
        // checks.
        cabinetUrl = "";
        lastShellAction = "";
        // Each launcher gets a unique key from the shared counter, for example "activity_rq#0" and
        // then "activity_rq#1", so their results are not confused.
        notifyLauncher = activityResultRegistry.register("activity_rq#" + nextLocalRequestCode.getAndIncrement(), this, new ActivityResultContract(3), new ResultCallback(this, 0));
        settingsLauncher = activityResultRegistry.register("activity_rq#" + nextLocalRequestCode.getAndIncrement(), this, new ActivityResultContract(2), new ResultCallback(this, 1));
    }

    // Builds the error payload passed back to the web page.
    public static JSONObject toErrorJson(Throwable error) throws JSONException {
        // Every error payload has ok set to false. An ApiException adds its code, message and
        // status; any other throwable gets only a fixed retry message, so details of unexpected
        // errors do not reach the page.
        JSONObject result = new JSONObject().put("ok", false);
        if (error instanceof ApiException) {
            ApiException apiException = (ApiException) error;
            result.put("code", apiException.code).put("message", error.getMessage()).put("status", apiException.status);
        } else {
            result.put("message", "Не получилось. Попробуйте ещё раз");
        }
        return result;
    }

    // Moves every started fragment (including child fragments) back to CREATED; returns whether any changed.
    public static boolean runStartedFragments(FragmentManager fragmentManager) {
        // Recurses into the child fragment manager only for fragments whose host is attached, then
        // handles the fragment itself, so children are handled before their parent.
        Iterator iterator = fragmentManager.c.h().iterator();
        boolean changed = false;
        while (iterator.hasNext()) {
            Fragment fragment = (Fragment) iterator.next();
            if (fragment == null) {
                continue;
            }
            FragmentHostCallback host = fragment.w;
            if ((host == null ? null : host.g) != null) {
                changed |= runStartedFragments(fragment.i());
            }
            if (fragment.P.c.compareTo(Lifecycle.State.STARTED) >= 0) {
                fragment.P.g();
                changed = true;
            }
        }
        return changed;
    }

    // Compares dotted version numbers; a "-suffix" on the second one is ignored.
    public static boolean isNewerVersion(String candidate, String current) {
        // Each dot-separated part that does not parse as an integer counts as 0, for example "1.x"
        // becomes [1, 0].
        Iterable<String> candidateParts = StringUtils.split(candidate, new String[]{"."});
        ArrayList<Integer> candidateNumbers = new ArrayList<>(CollectionUtils.sizeOrDefault(candidateParts));
        for (String part : candidateParts) {
            Integer number = StringUtils.toIntOrNull(part);
            candidateNumbers.add(Integer.valueOf(number != null ? number.intValue() : 0));
        }
        // Only the text before the first dash is kept, so "2.0.1-beta" is compared as [2, 0, 1];
        // the candidate is not trimmed this way.
        int dash = StringUtils.indexOf(current, "-", 0, 6);
        if (dash != -1) {
            current = current.substring(0, dash);
        }
        Iterable<String> currentParts = StringUtils.split(current, new String[]{"."});
        ArrayList<Integer> currentNumbers = new ArrayList<>(CollectionUtils.sizeOrDefault(currentParts));
        for (String part : currentParts) {
            Integer number = StringUtils.toIntOrNull(part);
            currentNumbers.add(Integer.valueOf(number != null ? number.intValue() : 0));
        }
        // Missing trailing parts count as 0, so "1.2" against "1.2.0" gives no difference and
        // returns false, while "1.2.10" against "1.2.9-rc" differs at the third part (10 - 9 = 1)
        // and returns true.
        int max = Math.max(candidateNumbers.size(), currentNumbers.size());
        for (int i = 0; i < max; i++) {
            int diff = (i < candidateNumbers.size() ? candidateNumbers.get(i) : 0)
                    - (i < currentNumbers.size() ? currentNumbers.get(i) : 0);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    public final void logout(String reason) {
        // The id is read before clear() because clearing the store would lose it; the background
        // task gets the old id only when one existed.
        String sessionId = store.getToken();
        store.clear();
        if (sessionId != null) {
            BackgroundTask task = new BackgroundTask(2, sessionId);
            new BackgroundThread(task).start();
        }
        // Removing cookies and resetting cabinetLoaded makes the next loadCabinetSession set a
        // fresh cookie and reload, instead of reusing the old page.
        CookieManager.getInstance().removeAllCookies(null);
        cabinetLoaded = false;
        cabinet.loadUrl("about:blank");
        showLogin(reason);
    }

    public final void readDeepLink(Intent intent) {
        // Only intents carrying a conversation id change anything; the tab is optional.
        if (intent != null) {
            String stringExtra = intent.getStringExtra("conversation_id");
            if (stringExtra != null) {
                String stringExtra2 = intent.getStringExtra("tab");
                String s = "inbox";
                if (stringExtra2 != null) {
                    // Any tab other than "inbox" or "mine" is treated as missing, and a missing
                    // tab falls back to "inbox".
                    if (!stringExtra2.equals("inbox") && !stringExtra2.equals("mine")) {
                        stringExtra2 = null;
                    }
                    if (stringExtra2 != null) {
                        s = stringExtra2;
                    }
                }
                // The id must be exactly 36 characters, each a hex digit or a dash. On a mismatch
                // the method returns early, leaving the extra in place and pendingHash unchanged.
                Pattern pattern = Pattern.compile("^[0-9a-fA-F-]{36}$");
                if (!pattern.matcher(stringExtra).matches()) {
                    return;
                }
                // For example, tab "mine" and a valid id give "#/dialogs/mine/<id>".
                pendingHash = "#/dialogs/" + s + "/" + stringExtra;
                // Removing the extra stops a later read of the same intent from queuing the route
                // again.
                intent.removeExtra("conversation_id");
            }
        }
    }

    public final void requestNotifications() {
        try {
            // Set first so that onResume keeps checking even if the user leaves for system
            // settings from the prompt shown below.
            notifyRequested = true;
            // Notifications count as enabled only when the app's notifications are on and, on API
            // 33 and above, the POST_NOTIFICATIONS runtime permission is granted; below 33 that
            // permission does not exist, so it is not checked.
            boolean enabled = NotificationUtils.areEnabled(new NotificationManagerCompat(this).b) && (Build.VERSION.SDK_INT < 33 || PermissionCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);
            if (!enabled) {
                // The "settings" flag tells the shell page whether the user has already been
                // asked, read from the notify_asked preference, which defaults to false.
                JSONObject put = new JSONObject().put("settings", getSharedPreferences("npchat", Context.MODE_PRIVATE).getBoolean("notify_asked", false));
                callShell("notify", put);
                // The cabinet starts loading behind the notify screen, so it is ready when
                // showCabinet makes it visible.
                loadCabinetSession();
            } else {
                showCabinet();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        // The platform dump runs first; the switch only decides whether the fragment state is
        // printed after it.
        super.dump(prefix, fd, writer, args);
        // Arguments the platform dump already handles on the given API levels end the dump here.
        checkArgs: {
            if (args != null && args.length != 0) {
                String arg = args[0];
                switch (arg) {
                    case "--translation":
                        if (Build.VERSION.SDK_INT < 31) {
                            break checkArgs;
                        }
                        return;
                    case "--dump-dumpable":
                    case "--list-dumpables":
                        break;
                    case "--contentcapture":
                        if (Build.VERSION.SDK_INT < 29) {
                            break checkArgs;
                        }
                        return;
                    case "--autofill":
                        return;
                    default:
                        break checkArgs;
                }
                if (Build.VERSION.SDK_INT >= 33) {
                    return;
                }
            }
        }
        // Prints the activity's identity hash and its created, resumed and stopped flags, then the
        // fragment manager's own dump.
        writer.print(prefix);
        writer.print("Local FragmentActivity ");
        writer.print(Integer.toHexString(System.identityHashCode(this)));
        writer.println(" State:");

        String innerPrefix = prefix + "  ";
        writer.print(innerPrefix);
        writer.print("mCreated=");
        writer.print(this.created);
        writer.print(" mResumed=");
        writer.print(this.resumed);
        writer.print(" mStopped=");
        writer.print(this.stopped);
        if (getApplication() != null) {
            ViewModelStore viewModelStore = getViewModelStore();
            LoaderInfoMap loaderInfoMap = ((LoaderViewModel) new ViewModelProvider(viewModelStore, LoaderViewModel.e).f(LoaderViewModel.class)).d;
            if (loaderInfoMap.size > 0) {
                writer.print(innerPrefix);
                writer.println("Loaders:");
                if (loaderInfoMap.size > 0) {
                    if (loaderInfoMap.values[0] != null) {
                        throw new ClassCastException();
                    }
                    writer.print(innerPrefix);
                    writer.print("  #");
                    writer.print(loaderInfoMap.keys[0]);
                    writer.print(": ");
                    throw null;
                }
            }
        }
        ((FragmentHostCallback) this.fragmentHost.host).f.v(prefix, fd, writer, args);
    }

    public final void showCabinet() {
        // Loads or refreshes the cabinet before swapping visibility: the shell becomes GONE and
        // the cabinet VISIBLE.
        loadCabinetSession();
        shell.setVisibility(View.GONE);
        cabinet.setVisibility(View.VISIBLE);
        topBar.setBackgroundColor(ColorCompat.getColor(this, 2131099710));
        // Clearing lastShellAction marks the cabinet as the current screen, so onResume does not
        // call showCabinet again for the notify screen.
        lastShellAction = "";
        if (!startupDone) {
            startupDone = true;
            BackgroundTask task = new BackgroundTask(0, this);
            new BackgroundThread(task).start();
        }
    }

    public final void showBiometricPrompt(boolean enabling) {
        // API 28 and above use the context's main executor; older levels wrap a main-looper
        // handler, so the callback runs on the UI thread either way.
        int sdk = Build.VERSION.SDK_INT;
        Executor executor;
        if (sdk >= 28) {
            executor = MainExecutor.get(this);
        } else {
            Handler handler = new Handler(getMainLooper());
            executor = new HandlerExecutor(handler);
        }
        // The enabling flag chooses both the callback's behaviour and the texts below: a setup
        // prompt with a "not now" button, or a sign-in prompt whose button falls back to a PIN.
        BiometricAuthCallback biometricAuthCallback = new BiometricAuthCallback(enabling, this);
        if (executor == null) {
            throw new IllegalArgumentException("Executor must not be null.");
        }
        FragmentHostCallback hostCallbacks = (FragmentHostCallback) this.fragmentHost.host;
        BiometricViewModel biometricViewModel = (BiometricViewModel) new ViewModelProvider(this).f(BiometricViewModel.class);
        biometricViewModel.clientExecutor = executor;
        biometricViewModel.e = biometricAuthCallback;
        String title = enabling ? "Открывать NPChat по отпечатку" : "Вход в NPChat";
        String negativeText = enabling ? "Не сейчас" : "Ввести ПИН-код";
        // These checks enforce the prompt's rules: a non-empty title is required, and a negative
        // button text is required unless device-credential authentication is allowed, in which
        // case it must be absent.
        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        boolean credentialAllowed = AuthenticatorFlags.allowsDeviceCredential(BiometricManager.Authenticators.BIOMETRIC_WEAK);
        if (TextUtils.isEmpty(negativeText) && !credentialAllowed) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        if (!TextUtils.isEmpty(negativeText) && credentialAllowed) {
            throw new IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.");
        }
        PromptInfo promptInfo = new PromptInfo(title, 7, negativeText);
        FragmentManager fragmentManager = hostCallbacks.f;
        // No prompt appears and only a log line is written when there is no fragment manager or
        // its state is already saved.
        if (fragmentManager == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
        } else if (fragmentManager.N()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
        } else {
            // An existing prompt fragment found by its tag is reused. Otherwise a new one is
            // marked as hosted by an activity, added under that tag and committed right away, so
            // the lines below can use its view model at once.
            BiometricFragment biometricFragment = (BiometricFragment) fragmentManager.C("androidx.biometric.BiometricFragment");
            if (biometricFragment == null) {
                biometricFragment = new BiometricFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("host_activity", true);
                biometricFragment.I(bundle);
                BackStackRecord backStackRecord = new BackStackRecord(fragmentManager);
                backStackRecord.f(0, biometricFragment, "androidx.biometric.BiometricFragment");
                backStackRecord.e(true, true);
                fragmentManager.z(true);
                fragmentManager.D();
            }
            BiometricViewModel fragmentViewModel = biometricFragment.W;
            // The new prompt info is stored on the fragment's view model, which the fragment reads
            // when it shows the prompt.
            fragmentViewModel.f = promptInfo;
            fragmentViewModel.g = null;
            if (biometricFragment.M()) {
                biometricFragment.W.negativeButtonTextOverride = biometricFragment.m(2131689527);
            } else {
                biometricFragment.W.negativeButtonTextOverride = null;
            }
            Context context = biometricFragment.j();
            // On API 29 without fingerprint, face or iris hardware the prompt takes the fallback path below.
            sensorCheck: {
                if (sdk == 29) {
                    BaseBundle arguments = biometricFragment.h;
                    Context context1 = biometricFragment.j();
                    if (!arguments.getBoolean("has_fingerprint",
                            context1 != null && context1.getPackageManager() != null
                            && PackageUtils.hasSystemFeatureFingerprint(context1.getPackageManager()))) {
                        BaseBundle arguments1 = biometricFragment.h;
                        Context context2 = biometricFragment.j();
                        if (!arguments1.getBoolean("has_face",
                                sdk >= 29 && context2 != null && context2.getPackageManager() != null
                                && PackageUtils.hasSystemFeatureFace(context2.getPackageManager()))) {
                            BaseBundle arguments2 = biometricFragment.h;
                            Context context3 = biometricFragment.j();
                            if (!arguments2.getBoolean("has_iris",
                                    sdk >= 29 && context3 != null && context3.getPackageManager() != null
                                    && PackageUtils.hasSystemFeatureIris(context3.getPackageManager()))) {
                                break sensorCheck;
                            }
                        }
                    }
                }
                if (!biometricFragment.M() || new ViewModelProvider(new ContextHolder(context)).c() == 0) {
                    if (biometricFragment.W.p) {
                        // In this case the start is posted with a 600 ms delay instead of running
                        // at once.
                        biometricFragment.X.postDelayed(new ShowPromptForAuthenticationRunnable(biometricFragment), 600L);
                        return;
                    }
                    biometricFragment.T();
                    return;
                }
            }
            biometricFragment.W.n = true;
            biometricFragment.O();
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        // Fragment state is marked as not saved before results are delivered, so fragments may
        // change state while handling them.
        this.fragmentHost.noteStateNotSaved();
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Must run first: it calls super.onCreate and moves the lifecycle and fragments to created
        // before any view is built.
        initLifecycle(bundle);
        store = new TokenStore(this, 0);
        Window window = getWindow();
        // Both branches let the content draw behind the system bars, with the newer window API on
        // 30 and above and system UI flags below it.
        if (Build.VERSION.SDK_INT >= 30) {
            WindowCompat.a(window, false);
        } else {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | 0x700);
        }
        int backgroundColor = ColorCompat.getColor(this, 2131099710);
        int bottomColor = ColorCompat.getColor(this, 2131099715);
        // The top bar and the bottom view start with zero height; the insets listener set on the
        // layout below is given the bottom view and the layout.
        View topBar = new View(this);
        topBar.setBackgroundColor(backgroundColor);
        this.topBar = topBar;
        View view = new View(this);
        view.setBackgroundColor(bottomColor);
        FrameLayout container = new FrameLayout(this);
        WebView cabinet = new WebView(this);
        cabinet.setBackgroundColor(backgroundColor);
        WebSettings settings = cabinet.getSettings();
        // The cabinet needs JavaScript and DOM storage for the web app. File and content URLs are
        // blocked, mixed content mode 1 never loads HTTP content on HTTPS pages, and media may
        // autoplay without a tap.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setSupportMultipleWindows(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // An app marker is appended to the default user agent rather than replacing it.
        settings.setUserAgentString(settings.getUserAgentString() + " NPChat-Android/1.0.0");
        cabinet.addJavascriptInterface(new JsMessageBridge(this), "NPChatAndroid");
        cabinet.setWebViewClient(new AppWebViewClient(this));
        cabinet.setWebChromeClient(new FileChooserChromeClient(this));
        cabinet.setDownloadListener(new DownloadHandler(this));
        // The cabinet stays invisible until showCabinet shows it.
        cabinet.setVisibility(View.INVISIBLE);
        this.cabinet = cabinet;
        WebView shell = new WebView(this);
        shell.setBackgroundColor(backgroundColor);
        shell.getSettings().setJavaScriptEnabled(true);
        shell.getSettings().setAllowFileAccess(false);
        // The shell page reaches the app through the NPShell object, and the cabinet page through
        // NPChatAndroid.
        shell.addJavascriptInterface(new JsActionBridge(this), "NPShell");
        shell.setWebViewClient(new BlockingWebViewClient());
        this.shell = shell;
        // The cabinet is added before the shell, so the shell is drawn on top whenever both are
        // visible.
        container.addView(this.cabinet, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        container.addView(this.shell, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(backgroundColor);
        // Vertical stack: the top bar, the container filling all remaining height through its
        // weight of 1, then the bottom view.
        linearLayout.addView(this.topBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        linearLayout.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
        linearLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        InsetsListener insetsListener = new InsetsListener(this, view, linearLayout, 0);
        WeakHashMap tags = ViewTags.tags;
        InsetsCompat.setInsetsListener(linearLayout, insetsListener);
        setContentView(linearLayout);
        Window window1 = getWindow();
        (Build.VERSION.SDK_INT >= 30 ? new ApiInsetsController(window1) : new LegacyInsetsController(window1)).configure();
        Window window2 = getWindow();
        (Build.VERSION.SDK_INT >= 30 ? new ApiInsetsController(window2) : new LegacyInsetsController(window2)).refresh();
        // Both system bars are made fully transparent so the colored top bar and bottom view show
        // through.
        getWindow().setStatusBarColor(0);
        getWindow().setNavigationBarColor(0);
        getOnBackPressedDispatcher().addCallback(this, new BackPressHandler(this));
        // The deep link is read before the shell page loads, so pendingHash is already set when
        // the cabinet is first loaded.
        readDeepLink(getIntent());
        this.shell.loadUrl("file:///android_asset/shell/index.html");
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ((FragmentHostCallback) this.fragmentHost.host).f.l();
        // Fragments are torn down before the lifecycle reports ON_DESTROY.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public final boolean onMenuItemSelected(int i, MenuItem menuItem) {
        boolean onMenuItemSelected = super.onMenuItemSelected(i, menuItem);
        if (onMenuItemSelected) {
            return onMenuItemSelected;
        }
        // Only context-menu items (feature id 6) the superclass did not handle are passed on to
        // the fragment manager.
        if (i != Window.FEATURE_CONTEXT_MENU) {
            return false;
        }
        FragmentManager fragmentManager = ((FragmentHostCallback) this.fragmentHost.host).f;
        return fragmentManager.j();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readDeepLink(intent);
        // A deep link is pushed at once only when the cabinet is already loaded and the
        // notification step has begun; otherwise pendingHash waits for loadCabinetSession.
        if (notifyRequested && cabinetLoaded) {
            pushHashToCabinet();
        }
    }

    @Override
    public final void onPause() {
        pauseActivity();
        // The foreground flag is cleared only after the pause work is done.
        foreground = false;
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        // ON_RESUME is reported from onPostResume, after the activity has fully resumed.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        FragmentManager fragmentManager = ((FragmentHostCallback) this.fragmentHost.host).f;
        fragmentManager.H = false;
        fragmentManager.I = false;
        fragmentManager.O.i = false;
        fragmentManager.u(7);
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        this.fragmentHost.noteStateNotSaved();
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    @Override
    public final void onResume() {
        try {
            resumeActivity();
            foreground = true;
            if (notifyRequested) {
                // Same check as requestNotifications, repeated because the user may have changed
                // the setting in system settings while the app was in the background.
                boolean enabled = NotificationUtils.areEnabled(new NotificationManagerCompat(this).b) && (Build.VERSION.SDK_INT < 33 || PermissionCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED);
                if (!enabled) {
                    JSONObject put = new JSONObject().put("settings", getSharedPreferences("npchat", Context.MODE_PRIVATE).getBoolean("notify_asked", false));
                    // Notifications still off: the notify screen is shown again, but the cabinet
                    // is not reloaded here.
                    callShell("notify", put);
                } else if ("notify".equals(this.lastShellAction)) {
                    showCabinet();
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onStart() {
        this.fragmentHost.noteStateNotSaved();
        super.onStart();
        this.stopped = false;
        FragmentHostCallback hostCallbacks = (FragmentHostCallback) this.fragmentHost.host;
        // The first start after creation also makes the fragment host's created-state dispatch,
        // which runs only once.
        if (!this.created) {
            this.created = true;
            FragmentManager fragmentManager = hostCallbacks.f;
            fragmentManager.H = false;
            fragmentManager.I = false;
            fragmentManager.O.i = false;
            fragmentManager.u(4);
        }
        hostCallbacks.f.z(true);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        FragmentManager fragmentManager2 = hostCallbacks.f;
        fragmentManager2.H = false;
        fragmentManager2.I = false;
        fragmentManager2.O.i = false;
        fragmentManager2.u(5);
    }

    @Override
    public final void onStateNotSaved() {
        this.fragmentHost.noteStateNotSaved();
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.stopped = true;
        // Repeats until a pass changes no fragment, because one pass may leave nested fragments
        // that still need handling.
        do {
        } while (runStartedFragments(((FragmentHostCallback) this.fragmentHost.host).f));
        FragmentManager fragmentManager = ((FragmentHostCallback) this.fragmentHost.host).f;
        fragmentManager.I = true;
        fragmentManager.O.i = true;
        fragmentManager.u(4);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    // Hands the stored session to the cabinet as a cookie and opens it, or shows the login screen.
    public final void loadCabinetSession() {
        // Once loaded, only a waiting deep link is applied; the page is not reloaded and the
        // cookie is not reset.
        if (cabinetLoaded) {
            pushHashToCabinet();
            return;
        }
        String sessionId = store.getToken();
        // Without a stored session the login screen is shown and the cabinet is not loaded.
        if (sessionId == null) {
            showLogin(null);
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Secure and HttpOnly cookie, so it is sent only over HTTPS and cannot be read by page
        // scripts. Max-Age 7776000 s equals 90 days.
        cookieManager.setCookie("https://messenger.example", "npchat_sid=" + sessionId + "; Path=/; Secure; HttpOnly; Max-Age=7776000");
        // flush persists the cookie before the page request starts.
        cookieManager.flush();
        cabinetLoaded = true;
        String hash = pendingHash;
        // A waiting hash is added to the first URL, for example the app path plus
        // "#/dialogs/inbox/<id>", and then cleared so pushHashToCabinet does not apply it a second
        // time.
        cabinet.loadUrl("https://messenger.example/app".concat(hash == null ? "" : hash));
        pendingHash = null;
    }

    public final void initLifecycle(Bundle bundle) {
        // super.onCreate must run before the lifecycle registry reports ON_CREATE and the
        // fragments are moved forward.
        super.onCreate(bundle);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        FragmentManager fragmentManager = ((FragmentHostCallback) this.fragmentHost.host).f;
        fragmentManager.H = false;
        fragmentManager.I = false;
        fragmentManager.O.i = false;
        fragmentManager.u(1);
    }

    public final void pauseActivity() {
        // super.onPause runs first, then the resumed flag and fragments, and ON_PAUSE is reported
        // last.
        super.onPause();
        this.resumed = false;
        ((FragmentHostCallback) this.fragmentHost.host).f.u(5);
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    public final void resumeActivity() {
        // Fragment state is marked as not saved before super.onResume, and resumed is set only
        // after it returns.
        this.fragmentHost.noteStateNotSaved();
        super.onResume();
        this.resumed = true;
        ((FragmentHostCallback) this.fragmentHost.host).f.z(true);
    }

    // Opens web, mail and phone links in another app; other schemes are ignored.
    public final void openExternalUrl(String url) {
        // Only the scheme is checked, as Uri parses it. A link without a scheme has a null scheme,
        // is not in the set and is ignored.
        Uri uri = Uri.parse(url);
        String[] schemes = {"https", "http", "mailto", "tel"};
        Collection<String> allowed = new LinkedHashSet<>(MapUtils.mapCapacity(4));
        for (int i = 0; i < 4; i++) {
            allowed.add(schemes[i]);
        }
        if (!allowed.contains(uri.getScheme())) {
            return;
        }
        try {
            // The new-task flag lets the link open in its own task in the other app.
            startActivity(new Intent("android.intent.action.VIEW", uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // No app can open the link.
        }
    }

    public final void pushHashToCabinet() {
        String hash = pendingHash;
        // Does nothing when no deep link is waiting.
        if (hash == null) {
            return;
        }
        // Cleared before the script runs, so each hash is applied once.
        pendingHash = null;
        // JSONObject.quote turns the hash into a quoted and escaped JavaScript string literal.
        cabinet.evaluateJavascript("location.hash = " + JSONObject.quote(hash), null);
    }

    public final void sendCallbackResult(int requestCode, JSONObject result) {
        // The dispatcher runs later on the main thread, never inside this call.
        ResultDispatcher dispatcher = new ResultDispatcher(this, requestCode, result, 0);
        mainHandler.post(dispatcher);
    }

    public final void callShell(String action, JSONObject payload) {
        try {
            // Recorded first, because onResume compares it with "notify" to decide whether to open
            // the cabinet.
            lastShellAction = action;
            // Adds a build label to the caller's payload object itself, so every shell screen
            // receives it.
            payload.put("version", "NPChat 1.0.0 · сборка 108 · 202611051728");
            // Only the shell is made visible; the cabinet's visibility is left as it is.
            shell.setVisibility(View.VISIBLE);
            // The payload's JSON text is a valid JavaScript object literal, so it is passed to
            // shell.show as written.
            shell.evaluateJavascript("shell.show(" + JSONObject.quote(action) + ", " + payload + ")", null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void showLogin(String reason) {
        try {
            // Cleared so that onResume stops checking notifications while the login screen is
            // shown.
            notifyRequested = false;
            cabinet.setVisibility(View.INVISIBLE);
            shell.setVisibility(View.VISIBLE);
            JSONObject payload = new JSONObject();
            String email = store.prefs.getString("email", null);
            // Null email and null reason both become empty strings, so the page always receives
            // both keys.
            JSONObject request = payload.put("email", email == null ? "" : email).put("reason", reason == null ? "" : reason);
            callShell("email", request);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked after erasure, so any throwable passes through without being
        // wrapped. The RuntimeException return type lets callers write "throw sneakyThrow(...)",
        // although the method never returns.
        throw (T) thrown;
    }
}
