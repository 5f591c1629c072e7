/*
 * A Robolectric test of a cold start without Harness. The activity loads the shell page into its
 * WebView, and a ready call through the NPShell interface shows an empty email screen before the
 * reply.
 */
package ru.dalritor.npchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.bridge.JsActionBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startLoadsShellAndReadyShowsEmailScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView shell = shadowOf(activity.shell);
        assertEquals("file:///android_asset/shell/index.html", shell.getLastLoadedUrl());

        ((JsActionBridge) shell.getJavascriptInterface("NPShell")).call(1, "ready", "{}");
        // The first posted task shows the email screen with empty email and reason; idle then runs
        // the rest, ending with reply 1 and an empty object.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shell.getLastEvaluatedJavascript().startsWith("shell.show(\"email\", {\"email\":\"\",\"reason\":\"\""));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("shell.reply(1, {})", shell.getLastEvaluatedJavascript());
    }
}
