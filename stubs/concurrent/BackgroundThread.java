/*
 * Stand-in for the background thread helper: runs an action on a new thread.
 */
package concurrent;

import functions.BackgroundAction;

public final class BackgroundThread extends Thread {
    public final BackgroundAction action;

    public BackgroundThread(BackgroundAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.invoke();
    }
}
