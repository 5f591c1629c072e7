/*
 * Robolectric tests of email sign-in through Harness bridge calls, checked against the reply
 * scripts and the test server's codes and sessions maps.
 */
package ru.dalritor.npchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    private final Harness app = new Harness();

    @After
    public void stopServer() {
        app.server.stop();
    }

    @Test
    public void emailThenCodeSignsInAndAsksForPin() {
        // The address is sent with spaces and capitals, and its code is then found under the
        // trimmed lower-case address; the reply gives a 60-second resend wait.
        assertEquals("shell.reply(1, {\"ok\":true,\"resend_after\":60})", app.call(1, "loginEmail", "{\"email\":\" Ann@Mail.Example \"}"));
        String code = app.server.codes.get("ann@mail.example");
        assertEquals("shell.reply(2, {\"ok\":true})", app.call(2, "loginCode", "{\"code\":\"" + code + "\"}"));
        // The stored token must equal the server's first session key.
        assertEquals(app.server.sessions.keySet().iterator().next(), app.activity.store.getToken());
        assertTrue(Harness.await(app.activity.shell, "shell.show(\"pin\", {\"mode\":\"set\"").length() > 0);
    }

    @Test
    public void wrongCodeOrNoChallengeIsRefused() {
        // A code sent before any email request is refused as no longer valid.
        assertTrue(app.call(1, "loginCode", "{\"code\":\"123456\"}").contains("\"message\":\"Код больше не действует"));
        app.call(2, "loginEmail", "{\"email\":\"ann@mail.example\"}");
        // Picks a code that must differ from the real one: 000001 when the real code is 000000,
        // else 000000.
        String wrong = app.server.codes.get("ann@mail.example").equals("000000") ? "000001" : "000000";
        String reply = app.call(3, "loginCode", "{\"code\":\"" + wrong + "\"}");
        // A wrong code gives bad_code with status 400, and no token is stored.
        assertTrue(reply, reply.contains("\"code\":\"bad_code\"") && reply.contains("\"message\":\"Неверный код\"") && reply.contains("\"status\":400"));
        assertEquals(null, app.activity.store.getToken());
    }
}
