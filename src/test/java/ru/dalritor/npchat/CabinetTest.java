/*
 * Robolectric tests that sign in through the shell page's bridge and then drive the cabinet
 * WebView. They cover deep links from intents, link routing in its WebViewClient, the offline
 * screen and retry, the file chooser's result path, and the update dialog. Each test gets its own
 * Harness with its own server, stopped afterwards. reachCabinet is the shared starting point: it
 * allows notifications and declines the fingerprint, so sign-in ends in the visible cabinet.
 */
package ru.dalritor.npchat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;

import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CabinetTest {
    /**
     * A well-formed UUID; a malformed id is used later to show that it is rejected.
     */
    private static final String ID = "0b8e6a52-3f0e-4c5a-9d0e-2a7f3c1b9e44";
    /**
     * JUnit makes a new instance for each test, so each test starts its own server and points
     * npchat.api at it.
     */
    private final Harness app = new Harness();

    @After
    public void stopServer() {
        app.server.stop();
    }

    /** Signs in with notifications allowed and fingerprint declined, which opens the cabinet. */
    private void reachCabinet() {
        // With the permission granted before sign-in, the notification step does not stop at the
        // request that NotifyTest answers by hand.
        shadowOf(app.activity.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        app.signIn("ann@mail.example");
        // The reply to request 1 is not awaited; the wait below is for the cabinet itself.
        app.send(1, "bioChoice", "{\"on\":false}");
        Harness.until(() -> app.activity.cabinet.getVisibility() == View.VISIBLE, () -> "cabinet hidden");
    }

    private static Intent conversation(String id, String tab) {
        return new Intent().putExtra("conversation_id", id).putExtra("tab", tab);
    }

    /**
     * A main-frame GET with a user gesture, so the client treats it as a navigation of the page
     * itself; only the URL differs between calls.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    /**
     * A false result means the cabinet loads the URL itself, and true means the app took it over.
     */
    private boolean follow(String url) {
        WebResourceRequest request = request(url);
        return shadowOf(app.activity.cabinet).getWebViewClient().shouldOverrideUrlLoading(app.activity.cabinet, request);
    }

    @Test
    public void deepLinksReachCabinetUrlThenHash() {
        // The link arrives before sign-in with an unknown tab. The expected URL shows that it
        // falls back to inbox and is applied through the first URL the cabinet loads.
        app.restart(conversation(ID, "nope"));
        reachCabinet();
        assertEquals("https://messenger.example/app#/dialogs/inbox/" + ID, shadowOf(app.activity.cabinet).getLastLoadedUrl());
        // Replacing each '0' with 'f' keeps the UUID shape but gives a different id.
        String other = ID.replace('0', 'f');
        app.controller.newIntent(conversation(other, "mine"));
        // Once the cabinet is open, a new intent only changes location.hash. The value is a JSON
        // string literal with each slash written as \/.
        assertEquals("location.hash = \"#\\/dialogs\\/mine\\/" + other + "\"", shadowOf(app.activity.cabinet).getLastEvaluatedJavascript());
        app.controller.newIntent(conversation("not-an-id", "mine"));
        // An id that is not a UUID leaves no pending hash.
        assertNull(app.activity.pendingHash);
    }

    @Test
    public void loginLinkElsewhereLogsOutAndEndsServerSession() {
        reachCabinet();
        // The app's own URL stays in the cabinet, while the login link with reason=elsewhere is
        // taken over.
        assertFalse(follow("https://messenger.example/app"));
        assertTrue(follow("https://messenger.example/login?reason=elsewhere"));
        // The email screen keeps the saved email, since clearing the signed-in state leaves it in
        // place.
        assertTrue(shadowOf(app.activity.shell).getLastEvaluatedJavascript().startsWith(
                "shell.show(\"email\", {\"email\":\"ann@mail.example\",\"reason\":\"Вы вошли в NPChat на другом телефоне"));
        assertNull(app.activity.store.getToken());
        assertEquals(View.INVISIBLE, app.activity.cabinet.getVisibility());
        // The server logout runs off the main thread with the old token, so the test waits for the
        // server's session map to empty.
        Harness.until(app.server.sessions::isEmpty, () -> "session still open");
    }

    @Test
    public void otherLinksOpenOutside() {
        reachCabinet();
        assertTrue(follow("https://news.example/a"));
        Intent view = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://news.example/a", view.getDataString());
        // A javascript: URL is consumed but starts no activity.
        assertTrue(follow("javascript:alert(1)"));
        assertNull(shadowOf(app.activity).getNextStartedActivity());
    }

    @Test
    public void mainFrameErrorShowsOfflineThenRetryReloads() {
        reachCabinet();
        // The blank page first means the final URL check passes only if retry really loads the app
        // URL again.
        app.activity.cabinet.loadUrl("about:blank");
        // A host lookup failure on the main frame switches to the offline screen, which shows the
        // version line.
        shadowOf(app.activity.cabinet).getWebViewClient().onReceivedError(app.activity.cabinet, request("https://messenger.example/app"), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        assertEquals("shell.show(\"offline\", {\"version\":\"NPChat 1.0.0 · сборка 108 · 202611051728\"})", shadowOf(app.activity.shell).getLastEvaluatedJavascript());
        assertEquals(View.INVISIBLE, app.activity.cabinet.getVisibility());
        app.send(2, "retry", "{}");
        Harness.until(() -> app.activity.cabinet.getVisibility() == View.VISIBLE, () -> "cabinet hidden");
        assertEquals("https://messenger.example/app", shadowOf(app.activity.cabinet).getLastLoadedUrl());
    }

    @Test
    public void pickedFilesReachPageCallback() {
        reachCabinet();
        // picked[0] holds whatever the page callback last received.
        Uri[][] picked = new Uri[2][];
        ValueCallback<Uri[]> callback = uris -> picked[0] = uris;
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return 0; }
            public String[] getAcceptTypes() { return new String[0]; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
        WebChromeClient chrome = shadowOf(app.activity.cabinet).getWebChromeClient();
        assertTrue(chrome.onShowFileChooser(app.activity.cabinet, callback, params));
        ShadowActivity.IntentForResult chooser = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Uri file = Uri.parse("content://files/1");
        // A single data URI arrives as a one-element array, and the callback is cleared
        // afterwards.
        app.activity.onActivityResult(chooser.requestCode, Activity.RESULT_OK, new Intent().setData(file));
        assertArrayEquals(new Uri[] {file}, picked[0]);
        assertNull(app.activity.fileChooserCallback);

        // Setting an empty array first proves that the cancel below really delivers null rather
        // than leaving the old value.
        picked[0] = new Uri[0];
        chrome.onShowFileChooser(app.activity.cabinet, callback, params);
        app.activity.onActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }

    @Test
    public void newerVersionShowsUpdateDialog() {
        // A reported version newer than 1.0.0 makes the background check post the update dialog,
        // whose title carries the version and build.
        app.server.version = "1.1.0";
        reachCabinet();
        Harness.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null, () -> "no update dialog");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Вышла версия NPChat 1.1.0 (сборка 108)", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled so that work posted by the click runs before the started activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://messenger.example/download/npchat.apk", shadowOf(app.activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void sameVersionShowsNoDialog() {
        reachCabinet();
        // About 1.5 s of real time passes while main-thread tasks run, which gives the version
        // check time to answer; the condition always ends true, so the failure text is never used.
        long end = System.currentTimeMillis() + 1500;
        Harness.until(() -> System.currentTimeMillis() > end, () -> "");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
