/*
 * Talks to the messenger server: post sends a JSON body, with the session as a Bearer token when
 * one is given, and returns the JSON answer or throws ApiException for any other status. The base
 * URL is https://messenger.example unless the system property npchat.api names another.
 * showNotification posts a message notification whose tap opens the conversation.
 */
package app.bridge;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import ru.dalritor.npchat.MainActivity;

/**
 * post blocks on the network, so callers run it off the main thread, as BackgroundTask does; the
 * URL is the base plus path, and a timeout of 10 becomes 10000 ms for both connecting and reading.
 */
public final class ApiHelper {
    public static JSONObject post(String path, JSONObject body, String token, int timeoutSec) throws IOException, JSONException {
        // The property is read on every call, so setting npchat.api before a request sends it to
        // another server.
        String base = System.getProperty("npchat.api", "https://messenger.example");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(timeoutSec * 1000);
            connection.setReadTimeout(timeoutSec * 1000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Only a non-null session adds the header; the version check passes null and goes out
            // unauthenticated.
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            // Closing the body stream finishes the request before getResponseCode reads the
            // answer.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // A 2xx status is read from the input stream and any other from the error stream,
            // which may be null when no body came back.
            InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            String text = "";
            if (in != null) {
                try (InputStream stream = in) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    stream.transferTo(bytes);
                    text = bytes.toString("UTF-8");
                }
            }
            // An empty body becomes an empty object, so a bodiless 2xx returns {} and a bodiless
            // error uses the defaults below. A body that is not JSON throws JSONException here,
            // before the status is checked.
            JSONObject answer = text.isEmpty() ? new JSONObject() : new JSONObject(text);
            if (status / 100 != 2) {
                // A bodiless 503, for example, gives code "http_503", the default message with 503
                // in it, and status 503.
                throw new ApiException(answer.optString("code", "http_" + status), answer.optString("message", "Ошибка сервера (" + status + ")"), status);
            }
            return answer;
        } finally {
            // The connection is closed on every path: success, ApiException or a parse error.
            connection.disconnect();
        }
    }

    // Whether push messages reach the app; the system property npchat.push=false turns them off.
    public static boolean pushAvailable() {
        // Any value but exactly "false", including no value at all, counts as available.
        return !"false".equals(System.getProperty("npchat.push"));
    }

    public static void showNotification(MainActivity activity, String title, String body, String conversationId, String tab) {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The channel is created on every call; creating one whose id already exists keeps the
        // existing channel.
        manager.createNotificationChannel(new NotificationChannel("messages", "Сообщения", NotificationManager.IMPORTANCE_HIGH));
        // SINGLE_TOP delivers a tap to an activity already on top through onNewIntent instead of
        // starting another instance.
        Intent intent = new Intent(activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (conversationId != null) {
            intent.putExtra("conversation_id", conversationId).putExtra("tab", tab);
        }
        // One conversation always maps to one id, so a newer message replaces its earlier
        // notification. With FLAG_UPDATE_CURRENT, the matching PendingIntent gets the new extras.
        // Without a conversation, the id is the current time cut to an int.
        int id = conversationId != null ? conversationId.hashCode() : (int) System.currentTimeMillis();
        PendingIntent tap = PendingIntent.getActivity(activity, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(activity, "messages")
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }
}
