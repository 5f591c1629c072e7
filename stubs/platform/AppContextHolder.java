/*
 * Stand-in for the push library's default app: gives the application context.
 */
package platform;

import android.content.Context;

public final class AppContextHolder {
    public static Context getDefault() throws ReflectiveOperationException {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
