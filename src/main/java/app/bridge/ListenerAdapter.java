/*
 * Passes a task's result on to a function: kind 0 hands the push token to PushTokenSaver.
 */
package app.bridge;

import functions.ValueTransform;

public final class ListenerAdapter {
    public final int kind;
    public final ValueTransform function;

    public ListenerAdapter(int kind, ValueTransform function) {
        this.kind = kind;
        this.function = function;
    }

    public final void onSuccess(Object result) {
        function.invoke(result);
    }
}
