/*
 * Stand-in of the app's server, for local runs and tests (not the service itself).
 *
 * A small HTTP server on 127.0.0.1 that answers the endpoints of
 * src/main/java/com/pelvivio/islettale/data/api/*ApiService.kt under /api/ in the envelope that
 * BaseResponse reads ({"code":200,"message":"...","data":...}), with data of the shapes in
 * data/model, from the little state that Store keeps in memory. It also serves:
 *   /img/<name>      a small plain PNG placeholder (or the bytes of an uploaded file of that name),
 *   /audio/<name>    a tiny silent WAV (chat and demo voices),
 *   /font/<name>     a copy of a font this machine has (RemoteFontManager's font host),
 *   POST /           the Qiniu SDK's form upload (multipart: file, token, key), kept under /img/<key>.
 *
 * The stand-in makes an RSA key pair when it starts; publicKeyPem() is handed to the app through
 * the system property islettale.publicKey, so the app encrypts its POST bodies under it. Each
 * encrypted body is decrypted as EncryptionUtils encrypts it (RSA-OAEP with SHA-256 and
 * MGF1-SHA-1 wraps an AES-256-GCM key) and its JSON is the call's body; a plain JSON body
 * (X-No-Encrypt) is read as it is. Answers are plain JSON, which the app's DecryptUtils passes on.
 * The user is never a member and no order is ever paid.
 *
 * Start: java -cp <classes>:<gson.jar> server.StubServer [port]   (port: args[0], else the system
 * property islettale.serverPort, else 8089), or StubServer.start(port) / stop() in-process.
 *
 * The app reaches it through the system property islettale.baseUrl = http://127.0.0.1:<port>/api/
 * and islettale.publicKey = publicKeyPem() (main prints both).
 *
 * Endpoints not served: none; each endpoint of the ApiService files has a handler in Routes
 * (237 paths). Refused on purpose: content/aiVip/add (never a member). system/versionUpdate answers
 * code 201 (no update) unless islettale.latestVersion is higher than the version code that the app
 * sends. /video/ is not served: classroom videos have no stand-in file.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.MGF1ParameterSpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

public final class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A handler answers the data of the envelope, or a Raw / Fail. */
    interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** An answer that is not wrapped in the envelope. */
    record Raw(int status, String contentType, byte[] body) {
    }

    /** A failure in the envelope: code other than 200, with a message. */
    record Fail(int code, String message) {
    }

    /** Thrown where a request names something the stand-in doesn't hold: answered as a 404 failure. */
    static final class Missing extends RuntimeException {
        Missing(String message) {
            super(message);
        }
    }

    /** One request as the handlers see it. */
    static final class Call {
        final String method;
        final String path;
        final Map<String, String> query;
        final Headers headers;
        final byte[] body;
        final JsonObject json;
        final List<String> params = new ArrayList<>();

        Call(String method, String path, Map<String, String> query, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
            JsonObject plain = plainJson(body);
            this.json = plain.has("encryptedKey") ? decrypt(plain) : plain;
        }

        /** A field of the JSON body (decrypted where it came encrypted). */
        String str(String key) {
            JsonElement e = json.get(key);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        Long num(String key) {
            String s = str(key);
            if (s == null) s = query.get(key);
            try {
                return s == null || s.isBlank() ? null : (long) Double.parseDouble(s);
            } catch (NumberFormatException e) {
                return null;
            }
        }

        String param(int i) {
            return params.get(i);
        }
    }

    private static final KeyPair KEYS = keyPair();

    private final HttpServer http;
    private final ExecutorService pool;
    final int port;
    final Store store;
    private final Map<String, Handler> exact = new HashMap<>();
    private final List<Object[]> patterns = new ArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        this.port = http.getAddress().getPort();
        store = new Store("http://127.0.0.1:" + this.port);
        Routes.register(this);
        http.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public int port() {
        return port;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port + "/api/";
    }

    /** The public key that the app encrypts request bodies under (islettale.publicKey). */
    public String publicKeyPem() {
        return "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(KEYS.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n";
    }

    private static KeyPair keyPair() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(2048);
            return g.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Unwraps the AES key with the private key, then opens the AES-GCM ciphertext. */
    static JsonObject decrypt(JsonObject enc) {
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/OAEPPadding");
            rsa.init(Cipher.DECRYPT_MODE, KEYS.getPrivate(), new OAEPParameterSpec("SHA-256", "MGF1",
                    MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
            byte[] key = rsa.doFinal(Base64.getDecoder().decode(enc.get("encryptedKey").getAsString()));
            Cipher aes = Cipher.getInstance("AES/GCM/NoPadding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new GCMParameterSpec(128, Base64.getDecoder().decode(enc.get("iv").getAsString())));
            byte[] plain = aes.doFinal(Base64.getDecoder().decode(enc.get("ciphertext").getAsString()));
            return whole(plainJson(plain)).getAsJsonObject();
        } catch (GeneralSecurityException | RuntimeException e) {
            return enc;
        }
    }

    /** The app's Gson sends 1 as 1.0; whole numbers are read back as whole ones. */
    private static JsonElement whole(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) f.setValue(whole(f.getValue()));
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) a.set(i, whole(a.get(i)));
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) return new JsonPrimitive((long) d);
        }
        return e;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0])
                : Integer.getInteger("islettale.serverPort", 8089);
        StubServer s = start(port);
        System.out.println("stub server on " + s.baseUrl());
        System.out.println(s.publicKeyPem());
    }

    /** Registers "METHOD path"; {x} parts match one path segment, handed over as Call.param. */
    void route(String method, String path, Handler h) {
        if (path.contains("{")) {
            String regex = path.replaceAll("\\{[^}]+}", "([^/]+)");
            patterns.add(new Object[] {method, Pattern.compile(regex), h});
        } else {
            exact.put(method + " " + path, h);
        }
    }

    int routeCount() {
        return exact.size() + patterns.size();
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            if (path.startsWith("/api/")) {
                api(ex, new Call(method, path.substring(5), query, ex.getRequestHeaders(), body));
            } else if (path.startsWith("/img/")) {
                String name = path.substring(5);
                byte[] kept;
                synchronized (store) {
                    kept = store.uploads.get(name);
                }
                send(ex, 200, kept != null ? store.uploadTypes.getOrDefault(name, "image/jpeg") : "image/png",
                        kept != null ? kept : png(name));
            } else if (path.startsWith("/audio/")) {
                send(ex, 200, "audio/wav", wav());
            } else if (path.startsWith("/font/")) {
                byte[] font = font(path.substring(6));
                if (font == null) send(ex, 404, "text/plain", new byte[0]);
                else send(ex, 200, "font/ttf", font);
            } else if ("POST".equals(method) && isMultipart(ex.getRequestHeaders())) {
                qiniuUpload(ex, body);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, Call call) throws IOException {
        Handler h = exact.get(call.method + " " + call.path);
        if (h == null) {
            for (Object[] p : patterns) {
                Matcher m = ((Pattern) p[1]).matcher(call.path);
                if (p[0].equals(call.method) && m.matches()) {
                    for (int i = 1; i <= m.groupCount(); i++) call.params.add(m.group(i));
                    h = (Handler) p[2];
                    break;
                }
            }
        }
        if (h == null) {
            send(ex, 404, "application/json", envelope(404, "no such endpoint: " + call.path, null));
            return;
        }
        Object out;
        try {
            synchronized (store) {
                out = h.handle(call);
            }
        } catch (Missing e) {
            out = new Fail(404, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = new Fail(500, "stand-in error: " + e);
        }
        if (out instanceof Raw raw) {
            send(ex, raw.status(), raw.contentType(), raw.body());
        } else if (out instanceof Fail f) {
            send(ex, 200, "application/json;charset=UTF-8", envelope(f.code(), f.message(), null));
        } else {
            send(ex, 200, "application/json;charset=UTF-8", envelope(200, "ok", out));
        }
    }

    static byte[] envelope(int code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", GSON.toJsonTree(data));
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ---- Qiniu form upload: multipart with token, key and file; answers {"key","hash"} ----

    private static boolean isMultipart(Headers h) {
        String t = h.getFirst("Content-Type");
        return t != null && t.startsWith("multipart/");
    }

    private void qiniuUpload(HttpExchange ex, byte[] body) throws IOException {
        Map<String, Part> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        Part file = parts.get("file");
        Part key = parts.get("key");
        Part token = parts.get("token");
        ex.getResponseHeaders().set("X-Reqid", "stub-" + System.nanoTime());
        boolean known;
        synchronized (store) {
            known = token != null && store.uploadTokens.contains(token.text());
        }
        if (file == null || !known) {
            send(ex, 401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = key != null ? key.text() : "u" + System.nanoTime() + ".jpg";
        synchronized (store) {
            store.keep(name, file.data, file.type);
        }
        JsonObject o = new JsonObject();
        o.addProperty("key", name);
        o.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(file.data)));
        send(ex, 200, "application/json", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    /** One part of a multipart body. */
    record Part(String filename, String type, byte[] data) {
        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static Map<String, Part> multipart(String contentType, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) return parts;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // the CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            Matcher nm = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            Matcher tm = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            if (nm.find()) {
                parts.put(nm.group(1), new Part(fm.find() ? fm.group(1) : null,
                        tm.find() ? tm.group(1).trim() : null, data));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- small plumbing ----

    static JsonObject plainJson(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                q.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return q;
    }

    /** A 64x64 PNG of one solid colour picked from the name, so that images tell apart. */
    static byte[] png(String name) {
        int h = name.hashCode();
        // mid-tone colours: text drawn over them stays readable
        int r = 96 + (h & 0x7f), g = 96 + ((h >> 8) & 0x7f), b = 96 + ((h >> 16) & 0x7f);
        int size = 64;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + size * 3];
                for (int x = 0; x < size; x++) {
                    row[1 + x * 3] = (byte) r;
                    row[2 + x * 3] = (byte) g;
                    row[3 + x * 3] = (byte) b;
                }
                for (int y = 0; y < size; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(int32(data.length));
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    private static byte[] int32(int v) {
        return new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /** A tenth of a second of silence, 8 kHz mono 8-bit WAV. */
    static byte[] wav() {
        int n = 800;
        byte[] w = new byte[44 + n];
        System.arraycopy("RIFF".getBytes(StandardCharsets.US_ASCII), 0, w, 0, 4);
        le(w, 4, 36 + n);
        System.arraycopy("WAVEfmt ".getBytes(StandardCharsets.US_ASCII), 0, w, 8, 8);
        le(w, 16, 16);
        w[20] = 1;
        w[22] = 1;
        le(w, 24, 8000);
        le(w, 28, 8000);
        w[32] = 1;
        w[34] = 8;
        System.arraycopy("data".getBytes(StandardCharsets.US_ASCII), 0, w, 36, 4);
        le(w, 40, n);
        java.util.Arrays.fill(w, 44, w.length, (byte) 0x80);
        return w;
    }

    private static void le(byte[] a, int at, int v) {
        for (int i = 0; i < 4; i++) a[at + i] = (byte) (v >> (8 * i));
    }

    /** A font that this machine has, standing in for the remote fonts. */
    private static byte[] font(String name) throws IOException {
        boolean bold = name.contains("bold") || name.contains("heavy");
        for (String f : new String[] {
                bold ? "/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf" : "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
                "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"}) {
            Path p = Path.of(f);
            if (Files.isRegularFile(p)) return Files.readAllBytes(p);
        }
        return null;
    }
}
