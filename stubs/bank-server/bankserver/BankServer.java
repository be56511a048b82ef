/*
 * Stand-in for the bank's server, which can't be had. A small working replacement that speaks the
 * app's protocol (one POST endpoint; data1/data2 AES/GCM-encrypted with a key derived from the
 * seed the app holds and its device id; reply {"data": <encrypted JSON>}) and computes every reply
 * from the request and its own state, seeded from bank-data.json beside it. On GET it serves the
 * bank's web pages that the version check links to (/info/...) from the plain HTML files in info/,
 * and the dashboard's banner images (plain one-colour placeholders) from the PNG files there.
 * Run on its own: java bankserver.BankServer [port] [data file]; tests and the launcher start it
 * in-process on 127.0.0.1 (the app's service_url string resource points there).
 */
package bankserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class BankServer {
    public static final int PORT = 18080;
    public static final Path DATA = Paths.get("stubs", "bank-server", "bank-data.json");

    private static BankServer shared;

    private final HttpServer http;
    private final Path dataFile;
    private final Map<String, Action> actions = new HashMap<>();
    public BankState state;
    /** While set, every request fails as at a server that is down (HTTP 503). */
    public volatile boolean down;

    /** One request, decrypted. */
    static final class Call {
        final JSONObject params;
        final JSONObject input;
        final String mobileNo;
        final String deviceId;
        final String seed;

        Call(JSONObject params, String mobileNo, String deviceId, String seed) {
            this.params = params;
            this.input = params.optJSONObject("inputParam") != null ? params.optJSONObject("inputParam") : new JSONObject();
            this.mobileNo = mobileNo;
            this.deviceId = deviceId;
            this.seed = seed;
        }

        String in(String name) {
            String value = input.optString(name, "");
            return value.isEmpty() ? params.optString(name, "") : value;
        }
    }

    interface Action {
        JSONObject handle(BankState state, Call call) throws Exception;
    }

    private BankServer(HttpServer http, Path dataFile) throws Exception {
        this.dataFile = dataFile;
        this.state = BankState.load(dataFile);
        Actions.register(actions);
        this.http = http;
        http.createContext("/", this::serve);
    }

    public static BankServer start(int port, Path dataFile) throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.start();
        return new BankServer(http, dataFile);
    }

    /**
     * The server of this JVM on the service URL's port, with fresh state. Another JVM (a second
     * build on the same machine) may hold the port: then this waits for it, up to two minutes.
     */
    public static synchronized BankServer shared() throws Exception {
        // Test classes of other sandboxes (class loaders) in this JVM share the port's server.
        Object running = System.getProperties().get("bankserver.http");
        if (shared == null && running instanceof HttpServer) {
            ((HttpServer) running).removeContext("/");
            shared = new BankServer((HttpServer) running, DATA);
        }
        if (shared == null) {
            long until = System.currentTimeMillis() + 120_000;
            while (shared == null) {
                try {
                    shared = start(PORT, DATA);
                    System.getProperties().put("bankserver.http", shared.http);
                } catch (BindException busy) {
                    if (System.currentTimeMillis() > until) {
                        throw busy;
                    }
                    Thread.sleep(500);
                }
            }
        }
        shared.reset();
        return shared;
    }

    public synchronized void reset() throws Exception {
        down = false;
        state = BankState.load(dataFile);
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        if (down) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        if (exchange.getRequestMethod().equals("GET") && exchange.getRequestURI().getPath().startsWith("/info/")) {
            page(exchange);
            return;
        }
        String reply;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            reply = answer(new JSONObject(body)).toString();
        } catch (Exception e) {
            reply = "{\"status\":\"99\",\"msg\":\"Bad request\"}";
        }
        send(exchange, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
    }

    /** The bank's web pages that the version check links to and its banner images: the files in info/ beside the data file. */
    private void page(HttpExchange exchange) throws IOException {
        Path pages = dataFile.resolveSibling("info").toAbsolutePath().normalize();
        String name = exchange.getRequestURI().getPath().substring("/info/".length());
        Path file = pages.resolve(name.isEmpty() ? "index.html" : name).normalize();
        if (!file.startsWith(pages) || !Files.isRegularFile(file)) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, name.endsWith(".png") ? "image/png" : "text/html; charset=UTF-8", Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Decrypts data1 with the first seed that opens it, answers, and encrypts with the same key. */
    synchronized JSONObject answer(JSONObject body) throws Exception {
        String deviceId = body.optString("deviceId");
        String mobileNo = body.optString("mobileNo");
        String iv = state.settings.getString("appSignatureSha1").substring(0, 16);
        for (String seed : seeds(mobileNo)) {
            String key = BankCrypto.deriveKey(seed, deviceId);
            String plain = BankCrypto.decrypt(body.optString("data1"), key, iv);
            if (plain == null) {
                continue;
            }
            JSONObject params = new JSONObject(plain);
            Call call = new Call(params, mobileNo.isEmpty() ? params.optString("mobileNo") : mobileNo, deviceId, seed);
            String name = params.optString("subAction", params.optString("action"));
            Action action = actions.get(name);
            JSONObject result = action == null ? BankState.fail("99", "Service not available: " + name)
                    : action.handle(state, call);
            return new JSONObject().put("data", BankCrypto.encrypt(result.toString(), key, iv));
        }
        return BankState.fail("99", "Unable to process the request");
    }

    /** The seeds the app may hold: a session key, the registered mobile number, the app's own. */
    private List<String> seeds(String mobileNo) throws Exception {
        List<String> seeds = new ArrayList<>(state.sessionKeys(mobileNo));
        if (!mobileNo.isEmpty()) {
            seeds.add(mobileNo);
        }
        seeds.add(state.settings.getString("appSignatureSha256").substring(0, 16));
        return seeds;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        Path data = args.length > 1 ? Paths.get(args[1]) : DATA;
        if (!Files.exists(data)) {
            throw new IllegalArgumentException("no data file " + data);
        }
        start(port, data);
        System.out.println("bank server stand-in on http://127.0.0.1:" + port + "/");
    }
}
