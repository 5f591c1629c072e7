/*
 * Stand-in for the biometric prompt info: title, allowed authenticators and negative button text.
 */
package prompt;

public final class PromptInfo {
    public final String title;
    public final int authenticators;
    public final String negativeText;

    public PromptInfo(String title, int authenticators, String negativeText) {
        this.title = title;
        this.authenticators = authenticators;
        this.negativeText = negativeText;
    }
}
