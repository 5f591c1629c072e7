/*
 * Robolectric tests of the notification step and what follows it. Before each test, the user signs
 * in, declines the fingerprint, waits for the notification screen without the settings option, and
 * asks for notifications, which leaves a permission request open. answer settles that request, and
 * the tests follow a grant into the cabinet and a refusal through the system settings. They also
 * check the push token upload once the cabinet reports ready, and the app's own notification when
 * push is off and the app is paused.
 */
package ru.dalritor.npchat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import app.bridge.JsMessageBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {
    private static final String PERMISSION = "android.permission.POST_NOTIFICATIONS";
    /**
     * Each test instance starts its own server and activity.
     */
    private final Harness app = new Harness();

    @Before
    public void reachNotificationStep() {
        app.signIn("ann@mail.example");
        app.send(1, "bioChoice", "{\"on\":false}");
        Harness.await(app.activity.shell, "shell.show(\"notify\", {\"settings\":false");
        app.call(2, "notifyRequest", "{}");
    }

    @After
    public void stopServer() {
        // System properties are shared by the whole JVM, so the push switch from one test is
        // cleared before the next.
        System.clearProperty("npchat.push");
        app.server.stop();
    }

    private void answer(boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(app.activity).getLastRequestedPermission();
        assertEquals(PERMISSION, request.requestedPermissions[0]);
        if (granted) {
            // Granting in the shadow application first makes later permission checks agree with
            // the answer passed below.
            shadowOf(app.activity.getApplication()).grantPermissions(PERMISSION);
        }
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        app.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {granted ? 0 : -1});
    }

    private void postMessage(String json) {
        // The app page is reported as loaded before the message is posted through the
        // NPChatAndroid interface, in the order a real page would do it.
        shadowOf(app.activity.cabinet).getWebViewClient().onPageFinished(app.activity.cabinet, "https://messenger.example/app");
        ((JsMessageBridge) shadowOf(app.activity.cabinet).getJavascriptInterface("NPChatAndroid")).postMessage(json);
    }

    @Test
    public void grantedPermissionOpensCabinet() {
        answer(true);
        assertEquals(View.VISIBLE, app.activity.cabinet.getVisibility());
        // After a grant the shell is GONE, unlike the logout case in CabinetTest, where the
        // cabinet is INVISIBLE.
        assertEquals(View.GONE, app.activity.shell.getVisibility());
        assertEquals("https://messenger.example/app", shadowOf(app.activity.cabinet).getLastLoadedUrl());
    }

    @Test
    public void refusedPermissionShowsNotifyScreenThenSettings() {
        answer(false);
        // After a refusal the screen comes back with settings true, so the next request opens the
        // app's notification settings.
        Harness.await(app.activity.shell, "shell.show(\"notify\", {\"settings\":true");
        app.call(3, "notifyRequest", "{}");
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(app.activity).getNextStartedActivity().getAction());
        shadowOf(app.activity.getApplication()).grantPermissions(PERMISSION);
        // Pausing and resuming after the grant in settings is enough to open the cabinet.
        app.controller.pause().resume();
        assertEquals(View.VISIBLE, app.activity.cabinet.getVisibility());
    }

    @Test
    public void cabinetReadyUploadsPushToken() {
        answer(true);
        String session = app.activity.store.getToken();
        // A ready message from the cabinet makes the app upload its push token for the current
        // session, off the main thread, so the test waits for the server to record it.
        postMessage("{\"type\":\"ready\"}");
        Harness.until(() -> !app.server.sessions.get(session).isEmpty(), () -> "no push token");
        // The value on the server is the same as the push token saved in the npchat preferences.
        assertEquals(app.activity.getSharedPreferences("npchat", 0).getString("push", null), app.server.sessions.get(session));
    }

    @Test
    public void notifyInBackgroundPostsNotificationForConversation() {
        // With npchat.push=false no push is available, so, with the activity paused, a notify
        // message from the page becomes a local notification.
        System.setProperty("npchat.push", "false");
        answer(true);
        app.controller.pause();
        String id = "0b8e6a52-3f0e-4c5a-9d0e-2a7f3c1b9e44";
        postMessage("{\"type\":\"notify\",\"title\":\"Анна\",\"body\":\"Привет\",\"id\":\"" + id + "\",\"tab\":\"mine\"}");
        NotificationManager manager = app.activity.getSystemService(NotificationManager.class);
        Harness.until(() -> shadowOf(manager).size() == 1, () -> "no notification");
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Анна", shadowOf(notification).getContentTitle());
        // The tap intent carries the conversation id and tab, the same extras CabinetTest sends as
        // a new intent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(id, tap.getStringExtra("conversation_id"));
        assertEquals("mine", tap.getStringExtra("tab"));
    }
}
