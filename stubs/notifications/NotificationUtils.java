/*
 * Stand-in for the notification setting check.
 */
package notifications;

import android.app.NotificationManager;

public final class NotificationUtils {
    public static boolean areEnabled(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
