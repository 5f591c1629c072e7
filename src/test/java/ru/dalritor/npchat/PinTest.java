/*
 * Robolectric tests of the PIN step that follows sign-in. Each test builds its own Harness and
 * signs in. It then drives the app through numbered bridge calls and checks the shell scripts the
 * activity evaluates. call returns the reply script for its id. Harness.await returns the first
 * evaluated script that starts with a given prefix. A shadow biometric manager decides whether the
 * fingerprint screen appears, and the last test runs TaskRunnable kind 7 directly on a view.
 */
package ru.dalritor.npchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.FrameLayout;

import app.bridge.TaskRunnable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

@RunWith(RobolectricTestRunner.class)
public class PinTest {
    private final Harness app = new Harness();

    @After
    public void stopServer() {
        // JUnit makes a new instance, and so a new Harness, for each test, and that Harness's
        // server is stopped after every test.
        app.server.stop();
    }

    /**
     * Sets whether the shadow BiometricManager reports that biometric authentication is possible;
     * the tests expect the bio screen after a new PIN only when this is true.
     */
    private void fingerprint(boolean enrolled) {
        ((ShadowBiometricManager) Shadow.extract(app.activity.getSystemService(BiometricManager.class))).setCanAuthenticate(enrolled);
    }

    private void setPin() {
        app.signIn("ann@mail.example");
        assertEquals("shell.reply(1, {\"ok\":true})", app.call(1, "setPin", "{\"pin\":\"2468\"}"));
    }

    @Test
    public void pinSetThenCheckedOnNextStart() {
        fingerprint(false);
        setPin();
        Harness.await(app.activity.shell, "shell.show(\"notify\"");
        // After a restart the stored PIN must be asked for: ready with id 2 shows the enter screen
        // with bio false, since no fingerprint was set up.
        app.restart();
        app.send(2, "ready", "{}");
        Harness.await(app.activity.shell, "shell.show(\"pin\", {\"mode\":\"enter\",\"bio\":false,\"who\":\"ann@mail.example\"");
        // Ids 3 to 5 are three wrong PINs, so the fourth wrong one at id 6 leaves 1 of 5 attempts.
        for (int i = 3; i < 6; i++) {
            app.call(i, "checkPin", "{\"pin\":\"1111\"}");
        }
        assertEquals("shell.reply(6, {\"ok\":false,\"message\":\"Неверный ПИН-код. Осталось попыток: 1\"})", app.call(6, "checkPin", "{\"pin\":\"1111\"}"));
        // The right PIN passes and resets the count, so a later wrong PIN at id 8 leaves 4
        // attempts.
        assertEquals("shell.reply(7, {\"ok\":true})", app.call(7, "checkPin", "{\"pin\":\"2468\"}"));
        Harness.await(app.activity.shell, "shell.show(\"notify\"");
        assertTrue(app.call(8, "checkPin", "{\"pin\":\"1111\"}").contains("Осталось попыток: 4"));
    }

    @Test
    public void fiveWrongPinsLogOut() {
        setPin();
        for (int i = 2; i < 6; i++) {
            app.call(i, "checkPin", "{\"pin\":\"1111\"}");
        }
        // Ids 2 to 5 were four wrong PINs, and id 6 is the fifth. The test expects the email
        // screen with the address kept and a reason. Reply 6 reports wiped, and both the token and
        // the stored pin are gone.
        app.send(6, "checkPin", "{\"pin\":\"1111\"}");
        Harness.await(app.activity.shell, "shell.show(\"email\", {\"email\":\"ann@mail.example\",\"reason\":\"ПИН-код введён неверно 5 раз");
        assertEquals("shell.reply(6, {\"ok\":false,\"wiped\":true})", Harness.await(app.activity.shell, "shell.reply(6, "));
        assertNull(app.activity.store.getToken());
        assertTrue(!app.activity.store.prefs.contains("pin"));
    }

    @Test
    public void fingerprintSetupStoresChoice() {
        fingerprint(true);
        setPin();
        Harness.await(app.activity.shell, "shell.show(\"bio\"");
        // Accepting the offer opens the setup prompt; only after a successful scan is bio stored
        // and the notify step shown.
        app.call(2, "bioChoice", "{\"on\":true}");
        assertEquals("Открывать NPChat по отпечатку", ShadowBiometricPrompt.getCurrentPrompt().getTitle());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Harness.await(app.activity.shell, "shell.show(\"notify\"");
        assertTrue(app.activity.store.prefs.getBoolean("bio", false));
    }

    @Test
    public void fingerprintOnStartReachesNotificationStep() {
        fingerprint(true);
        app.signIn("ann@mail.example");
        // Writes a PIN and the bio flag straight to the preferences, so no setup screens run
        // before the restart.
        app.activity.store.prefs.edit().putString("pin", "x").putBoolean("bio", true).commit();
        app.restart();
        app.send(1, "ready", "{}");
        Harness.await(app.activity.shell, "shell.show(\"pin\", {\"mode\":\"enter\",\"bio\":true");
        Harness.await(app.activity.shell, "shell.reply(1, ");
        // The prompt appears only after queued main-looper tasks run, so they are run one at a
        // time until a current prompt exists.
        while (ShadowBiometricPrompt.getCurrentPrompt() == null) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // The start prompt has a different title from the setup prompt checked in the test above.
        assertEquals("Вход в NPChat", ShadowBiometricPrompt.getCurrentPrompt().getTitle());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Harness.await(app.activity.shell, "shell.show(\"notify\"");
    }

    @Test
    public void endedFragmentTransitionReleasesViewAndCompletesEffect() {
        // startViewTransition followed by removeView keeps the view attached to its container as a
        // disappearing child until the transition ends.
        FrameLayout container = new FrameLayout(app.activity);
        View view = new View(app.activity);
        container.addView(view);
        container.startViewTransition(view);
        container.removeView(view);
        androidx.fragment.app.AnimationEffect effect = new androidx.fragment.app.AnimationEffect();
        effect.animationInfo = new androidx.fragment.app.AnimationInfo();
        effect.animationInfo.view = view;
        effect.animationInfo.effects.add(effect);
        // Kind 7 is expected to end that transition, so the view loses its parent, and to complete
        // the effect, which empties the info's effect list.
        new TaskRunnable(container, 7, effect).run();
        assertNull(view.getParent());
        assertTrue(effect.animationInfo.effects.isEmpty());
    }
}
