/*
 * Stand-in for a task completion source.
 */
package tasks;

public final class CompletionSource {
    public final TaskHandle task = new TaskHandle();

    public void setResult(Object result) {
        task.setResult(result);
    }
}
