/*
 * Stand-in for a task: a result or an exception, and the listeners told of a result.
 */
package tasks;

import app.bridge.ListenerAdapter;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public final class TaskHandle {
    public Object result;
    public Exception exception;
    public boolean complete;
    public final ArrayList<Object[]> listeners = new ArrayList<>();

    public synchronized void setResult(Object value) {
        result = value;
        complete = true;
        notifyListeners();
    }

    public synchronized void setException(Exception error) {
        exception = error;
        complete = true;
        notifyListeners();
    }

    public synchronized TaskHandle addListener(Executor executor, ListenerAdapter listener) {
        listeners.add(new Object[]{executor, listener});
        if (complete) {
            notifyListeners();
        }
        return this;
    }

    // Only a result reaches the listeners; a failed task tells them nothing.
    private void notifyListeners() {
        for (Object[] entry : listeners) {
            if (exception == null) {
                Object value = result;
                ((Executor) entry[0]).execute(() -> ((ListenerAdapter) entry[1]).onSuccess(value));
            }
        }
        listeners.clear();
    }
}
