/*
 * Stand-in for the messenger server (not reachable here): a small local HTTP
 * server speaking the same JSON contract as ApiHelper. It does the e-mail
 * login (challenge + six-digit code, printed to stdout instead of mailed),
 * issues session tokens, stores push tokens, ends sessions on logout and
 * reports the newest app version. All state lives in memory.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MessengerServer {
    /** Newest release, as reported by /api/app/version. */
    public volatile String version = System.getProperty("npchat.server.version", "1.0.0");
    public volatile int build = 108;
    public volatile String androidUrl = "https://messenger.example/download/npchat.apk";

    /** Last code sent per email (what the user would read in the mail). */
    public final Map<String, String> codes = new ConcurrentHashMap<>();
    /** Session token -> push token ("" until set). */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();

    // session token -> email; challenge -> {email, code}
    private final Map<String, String> emails = new ConcurrentHashMap<>();
    private final Map<String, String[]> challenges = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private MessengerServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
    }

    public static MessengerServer start(int port) {
        try {
            MessengerServer s = new MessengerServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new RuntimeException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String base() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** A refusal: HTTP status plus {code, message}. */
    private static final class Refusal extends Exception {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, Object> out;
        int status = 200;
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                throw new Refusal(405, "method_not_allowed", "Метод не поддерживается");
            }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body;
            try {
                body = new JSONObject(text.isBlank() ? "{}" : text);
            } catch (JSONException e) {
                throw new Refusal(400, "bad_request", "Некорректный запрос");
            }
            out = route(ex, ex.getRequestURI().getPath(), body);
        } catch (Refusal r) {
            status = r.status;
            out = Map.of("code", r.code, "message", r.getMessage());
        }
        // JSONObject(Map) throws no checked exception in either org.json flavour
        byte[] bytes = new JSONObject(out).toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private Map<String, Object> route(HttpExchange ex, String path, JSONObject body) throws Refusal {
        switch (path) {
            case "/api/app/login/email": {
                String email = body.optString("email", "").trim();
                if (!email.matches("[^\\s@]+@[^\\s@]+\\.[^\\s@]+")) {
                    throw new Refusal(400, "bad_email", "Некорректный адрес почты");
                }
                String code = String.format("%06d", random.nextInt(1_000_000));
                String challenge = UUID.randomUUID().toString();
                challenges.put(challenge, new String[] {email, code});
                codes.put(email, code);
                System.out.println("code for " + email + ": " + code);
                return Map.of("challenge", challenge, "resend_after", 60);
            }
            case "/api/app/login/code": {
                String challenge = body.optString("challenge", "");
                String[] entry = challenges.get(challenge);
                if (entry == null) {
                    throw new Refusal(400, "bad_challenge", "Запрос на вход устарел, запросите код заново");
                }
                if (!entry[1].equals(body.optString("code", "").trim())) {
                    throw new Refusal(400, "bad_code", "Неверный код");
                }
                challenges.remove(challenge);
                String token = UUID.randomUUID().toString();
                emails.put(token, entry[0]);
                sessions.put(token, "");
                return Map.of("token", token);
            }
            case "/api/app/push":
                sessions.put(session(ex), body.optString("token", ""));
                return Map.of();
            case "/api/app/logout": {
                String token = session(ex);
                sessions.remove(token);
                emails.remove(token);
                return Map.of();
            }
            case "/api/app/version":
                return Map.of("version", version, "build", build, "android_url", androidUrl);
            default:
                throw new Refusal(404, "not_found", "Не найдено");
        }
    }

    /** The Bearer token of a live session, else 401. */
    private String session(HttpExchange ex) throws Refusal {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
        if (token.isEmpty() || !sessions.containsKey(token)) {
            throw new Refusal(401, "unauthorized", "Требуется вход");
        }
        return token;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        MessengerServer s = start(port);
        System.out.println("messenger stand-in on " + s.base());
    }
}
