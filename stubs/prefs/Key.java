/*
 * Compile-only stand-in: only PushTokenSaver kind 1, which no job reaches, names it.
 */
package prefs;

public final class Key {
}
