/*
 * Stand-in for Firebase Cloud Messaging (not reachable here): hands out one random push token per
 * install, kept in the app's preferences, on its own executor.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class FirebaseMessaging {
    public static FirebaseMessaging instance;
    public final Context context;
    public final Settings settings = new Settings();
    public final Executor executor = Executors.newSingleThreadExecutor();

    // Nothing here turns the token API off.
    public static final class Settings {
        public boolean isTokenApiDisabled() {
            return false;
        }
    }

    public FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseMessaging(context.getApplicationContext());
        }
        return instance;
    }

    public String blockingGetToken() {
        SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.messaging", 0);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
