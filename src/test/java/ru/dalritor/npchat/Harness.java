package ru.dalritor.npchat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.bridge.JsActionBridge;

import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import server.MessengerServer;

/** Starts the app against an in-process stand-in server and drives the shell page's bridge. */
final class Harness {
    final MessengerServer server = MessengerServer.start(0);
    ActivityController<MainActivity> controller;
    MainActivity activity;

    Harness() {
        System.setProperty("npchat.api", server.base());
        restart();
    }

    /** Starts the app again; preferences stay. */
    void restart() {
        restart(null);
    }

    /** Starts the app again with this intent; preferences stay. */
    void restart(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    /** NPShell.call(id, action, json), as the shell page sends it. */
    void send(int id, String action, String json) {
        ((JsActionBridge) shadowOf(activity.shell).getJavascriptInterface("NPShell")).call(id, action, json);
    }

    /** Sends and returns the page's reply. */
    String call(int id, String action, String json) {
        send(id, action, json);
        return await(activity.shell, "shell.reply(" + id + ", ");
    }

    /** Runs main-thread tasks, delayed ones included, until the view evaluates a script with this prefix. */
    static String await(android.webkit.WebView view, String prefix) {
        ShadowWebView web = shadowOf(view);
        until(() -> web.getLastEvaluatedJavascript() != null && web.getLastEvaluatedJavascript().startsWith(prefix),
                () -> "no " + prefix + " after " + web.getLastEvaluatedJavascript());
        return web.getLastEvaluatedJavascript();
    }

    /** Runs main-thread tasks, delayed ones included, until done holds. */
    static void until(BooleanSupplier done, Supplier<String> failure) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail(failure.get());
            }
            if (!shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Email then the mailed code, as the shell page sends them; returns the server's session token. */
    String signIn(String email) {
        call(101, "loginEmail", "{\"email\":\"" + email + "\"}");
        call(102, "loginCode", "{\"code\":\"" + server.codes.get(email) + "\"}");
        await(activity.shell, "shell.show(\"pin\", {\"mode\":\"set\"");
        return server.sessions.keySet().iterator().next();
    }
}
