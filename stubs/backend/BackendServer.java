/*
 * Stand-in for the campaign's web backend (the real one is not reachable from here).
 * A small HTTP server on 127.0.0.1 built on the JDK's com.sun.net.httpserver and Gson. It answers
 * every path the app calls with the JSON shapes the app's services parse, from backend/data.json,
 * and keeps real state: operation tokens, CSRF tokens, press-room sessions, form submissions,
 * poll votes and new support videos. Media URLs in the data are written as "{base}/..." and are
 * served as placeholder PNGs (/img/...) and small text files (/files/...).
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] MONTHS = {"ENE", "FEB", "MAR", "ABR", "MAY", "JUN", "JUL", "AGO", "SEP", "OCT", "NOV", "DIC"};
    /** Fields each form must carry (the same ones the app's screens check before sending). */
    private static final Map<String, List<String>> REQUIRED = new HashMap<>();
    static {
        REQUIRED.put("contacto", Arrays.asList("name", "phone", "email", "description"));
        REQUIRED.put("voluntariado", Arrays.asList("name", "surname", "email", "phone"));
        REQUIRED.put("manda_ideas", Arrays.asList("name", "surname", "description"));
        REQUIRED.put("espacio_denuncia", Arrays.asList("name", "surname", "email", "selector"));
        REQUIRED.put("boletin", Arrays.asList("email"));
        REQUIRED.put("afiliate", Arrays.asList("name", "surname", "email", "age"));
        REQUIRED.put("simpatiza", Arrays.asList("name", "surname", "email", "age"));
        REQUIRED.put("videos_apoyo", Arrays.asList("name", "age", "video"));
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final JsonObject data;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Set<String> csrfTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();   // sessid -> session
    private final Map<String, List<JsonObject>> stored = new ConcurrentHashMap<>();
    private final Map<String, Integer> votes = new ConcurrentHashMap<>();
    private final List<JsonObject> newVideos = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> pngs = new ConcurrentHashMap<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final AtomicInteger uploadCount = new AtomicInteger();

    private BackendServer(int port) throws IOException {
        data = loadData();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free port. */
    public static BackendServer start(int port) throws IOException {
        BackendServer backend = new BackendServer(port);
        backend.server.start();
        return backend;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Backend stand-in listening on " + backend.base());
    }

    public String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---- accessors for tests -------------------------------------------------------------------

    /** What was posted to one kind of form: contacto, voluntariado, manda_ideas, espacio_denuncia,
     *  boletin, afiliate, simpatiza, encuestas, videos_apoyo, push. */
    public List<JsonObject> stored(String kind) {
        return new ArrayList<>(stored.getOrDefault(kind, Collections.emptyList()));
    }

    public int votes(String optionId) {
        return votes.getOrDefault(optionId, 0);
    }

    /** Every request seen, as "METHOD /path". */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** Forgets every operation token: the next /api call answers {"code":403}. */
    public void expireTokens() {
        tokens.clear();
    }

    /** Forgets every press-room session: the next press-room call answers {"code":803}. */
    public void expireSessions() {
        sessions.clear();
    }

    // ---- dispatch ------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        requests.add(method + " " + path);
        try {
            if (path.startsWith("/img/")) {
                byte[] up = uploads.get(path);
                send(ex, 200, up != null ? "image/jpeg" : "image/png", up != null ? up : png(path.hashCode()));
            } else if (path.startsWith("/files/")) {
                String name = path.substring(path.lastIndexOf('/') + 1);
                send(ex, 200, "text/plain; charset=utf-8", ("Archivo de ejemplo de la campaña: " + name + "\n").getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/condiciones")) {
                String[] parts = path.split("/");
                String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Condiciones</title></head><body>"
                        + "<h1>Condiciones de participación: " + parts[parts.length - 2] + "</h1><p>"
                        + data.get("conditions").getAsString() + "</p></body></html>";
                send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/api/token/politica/")) {
                String token = newId(16);
                tokens.add(token);
                sendText(ex, "[\"" + token + "\"]");
            } else if (path.equals("/services/session/token")) {
                String csrf = newId(20);
                csrfTokens.add(csrf);
                sendText(ex, csrf);
            } else if (path.equals("/identidad/user/login") && method.equals("POST")) {
                sendJson(ex, login(ex, body(ex)));
            } else if (path.startsWith("/identidad/sala_de_prensa/")) {
                sendJson(ex, pressroom(ex, path.substring("/identidad/sala_de_prensa/".length())));
            } else if (path.startsWith("/api/")) {
                if (!tokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("token")))) {
                    sendJson(ex, reply(403, "Token de operación no válido"));
                } else {
                    String p = path.substring(4).replaceAll("/+$", "");
                    sendJson(ex, method.equals("POST") ? apiPost(p, body(ex)) : apiGet(p));
                }
            } else {
                send(ex, 404, "application/json; charset=utf-8", GSON.toJson(reply(404, "No existe " + path)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", GSON.toJson(reply(500, "Error interno")).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject apiGet(String p) {
        if (p.isEmpty()) return reply(404, "No existe /api");
        String[] s = p.substring(1).split("/");
        switch (p) {
            case "/home": return home();
            case "/noticias": return items(arr("news"));
            case "/agenda/normal": return items(data.getAsJsonObject("agenda").getAsJsonArray("normal"));
            case "/agenda/especial": return items(data.getAsJsonObject("agenda").getAsJsonArray("especial"));
            case "/legal": return items(single(data.get("legal")));
            case "/equipo": return items(arr("team"));
            case "/mi_proyecto": return items(without(arr("areas"), "tenders"));
            case "/mapa_impacto": return data.getAsJsonObject("map");
            case "/balance": return data.getAsJsonObject("balance");
            case "/twitter_celerator": return data.getAsJsonObject("twittercelerator");
            case "/la_campanna/razones_votar": return items(arr("reasons"));
            case "/la_campanna/descargas": return items(without(arr("downloads"), "files"));
            case "/la_campanna/videos_apoyo": return items(videos());
            case "/participa/espacio_denuncia/categorias": return items(arr("complaint_categories"));
            case "/participa/apoya_iniciativas": return items(arr("iniciatives"));
            case "/encuestas": return items(arr("polls"));
            case "/candidato": {
                JsonObject candidate = data.getAsJsonObject("candidate");
                JsonObject o = new JsonObject();
                o.add("info", single(candidate));
                o.add("rrss", socialsOf(candidate.get("id").getAsString()));
                return o;
            }
            default:
        }
        if (s.length == 3 && p.startsWith("/equipo/rrss/")) return items(socialsOf(s[2]));
        if (s.length == 2 && s[0].equals("mi_proyecto")) {
            JsonObject area = byId(arr("areas"), s[1]);
            return area == null ? reply(404, "Área desconocida") : items(area.getAsJsonArray("tenders"));
        }
        if (s.length == 3 && p.startsWith("/la_campanna/descargas/")) {
            JsonObject download = byId(arr("downloads"), s[2]);
            return download == null ? reply(404, "Descarga desconocida") : items(download.getAsJsonArray("files"));
        }
        return reply(404, "No existe /api" + p);
    }

    private JsonObject apiPost(String p, JsonObject body) {
        if (p.startsWith("/push/android/")) {
            JsonObject reg = new JsonObject();
            reg.addProperty("regid", p.substring("/push/android/".length()));
            store("push", reg);
            return reply(200, "Dispositivo registrado");
        }
        if (body == null) return reply(400, "El cuerpo no es un JSON válido");
        switch (p) {
            case "/contacto": return form("contacto", body, "Gracias por tu mensaje. Te responderemos lo antes posible.");
            case "/participa/voluntariado": return form("voluntariado", body, "Gracias por apuntarte como voluntario.");
            case "/participa/manda_ideas": return form("manda_ideas", body, "Gracias por enviarnos tu idea.");
            case "/participa/boletin": return form("boletin", body, "Te has suscrito al boletín.");
            case "/participa/afiliate": return form("afiliate", body, "Hemos recibido tu solicitud de afiliación.");
            case "/participa/simpatiza": return form("simpatiza", body, "Gracias por hacerte simpatizante.");
            case "/participa/espacio_denuncia": {
                if (body.has("selector") && byId(arr("complaint_categories"), str(body, "selector")) == null)
                    return reply(400, "Categoría de denuncia desconocida");
                return form("espacio_denuncia", body, "Hemos recibido tu denuncia.");
            }
            case "/encuestas": return vote(body);
            case "/la_campanna/videos_apoyo": {
                JsonObject r = form("videos_apoyo", body, "Gracias por tu vídeo de apoyo.");
                if (r.get("code").getAsInt() == 200) newVideos.add(0, toVideo(body));
                return r;
            }
            default: return reply(404, "No existe /api" + p);
        }
    }

    // ---- the real work -------------------------------------------------------------------------

    private JsonObject login(HttpExchange ex, JsonObject body) {
        if (!csrfTokens.contains(String.valueOf(ex.getRequestHeaders().getFirst("X-CSRF-Token"))))
            return reply(401, "Token CSRF no válido");
        if (body == null) return reply(400, "El cuerpo no es un JSON válido");
        for (JsonElement e : arr("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "username").equals(str(body, "username")) && str(u, "password").equals(str(body, "password"))) {
                JsonObject user = new JsonObject();
                user.addProperty("name", str(u, "name"));
                user.addProperty("place", str(u, "place"));
                JsonObject session = new JsonObject();
                session.addProperty("sessid", newId(16));
                session.addProperty("session_name", "SESS" + newId(8));
                session.addProperty("token", newId(20));
                session.add("user", user);
                sessions.put(str(session, "sessid"), session);
                System.out.println("login " + str(u, "username"));
                return session;
            }
        }
        return reply(401, "Usuario o contraseña incorrectos");
    }

    private JsonObject pressroom(HttpExchange ex, String kind) {
        JsonObject session = null;
        String cookie = ex.getRequestHeaders().getFirst("cookie");
        for (String pair : cookie == null ? new String[0] : cookie.split(";")) {
            String[] kv = pair.trim().split("=", 2);
            JsonObject s = kv.length == 2 ? sessions.get(kv[1]) : null;
            if (s != null && str(s, "session_name").equals(kv[0])) session = s;
        }
        if (session == null || !str(session, "token").equals(ex.getRequestHeaders().getFirst("X-CSRF-Token")))
            return reply(803, "La sesión ha caducado");
        JsonArray list = data.getAsJsonObject("pressroom").getAsJsonArray(kind.replaceAll("/+$", ""));
        return list == null ? reply(804, "Sección desconocida") : items(list);
    }

    private JsonObject form(String kind, JsonObject body, String thanks) {
        List<String> missing = new ArrayList<>();
        for (String field : REQUIRED.get(kind)) if (str(body, field).trim().isEmpty()) missing.add(field);
        if (!missing.isEmpty()) return reply(400, "Faltan campos: " + String.join(", ", missing));
        store(kind, body);
        return reply(200, thanks);
    }

    /** Body {"finger","poll_id":"11,12","option":"111,121"}: one option per question, counted. */
    private synchronized JsonObject vote(JsonObject body) {
        String[] questions = str(body, "poll_id").split(","), options = str(body, "option").split(",");
        if (questions.length != options.length || str(body, "poll_id").isEmpty()) return reply(400, "Encuesta incompleta");
        for (int i = 0; i < questions.length; i++) {
            JsonObject question = null;
            for (JsonElement poll : arr("polls")) {
                JsonObject q = byId(poll.getAsJsonObject().getAsJsonArray("questions"), questions[i].trim());
                if (q != null) question = q;
            }
            if (question == null || byId(question.getAsJsonArray("options"), options[i].trim()) == null)
                return reply(400, "Respuesta no válida para la pregunta " + questions[i]);
        }
        for (String option : options) votes.merge(option.trim(), 1, Integer::sum);
        store("encuestas", body);
        return reply(200, "Gracias por participar en la encuesta.");
    }

    /** Turns a posted video (video = link, images = base64) into the shape the list serves. */
    private JsonObject toVideo(JsonObject body) {
        JsonObject video = new JsonObject();
        video.addProperty("name", str(body, "name"));
        video.addProperty("age", str(body, "age"));
        video.addProperty("description", str(body, "description"));
        JsonObject link = new JsonObject();
        link.addProperty("src", str(body, "video"));
        link.addProperty("title", str(body, "name"));
        link.addProperty("url", str(body, "video"));
        video.add("video", link);
        video.add("imageprofile", upload(str(body, "imageprofile")));
        video.add("imagevideo", upload(str(body, "imagevideo")));
        return video;
    }

    private JsonArray upload(String base64) {
        JsonArray list = new JsonArray();
        if (base64.isEmpty()) return list;
        try {
            String path = "/img/up/" + uploadCount.incrementAndGet() + ".jpg";
            uploads.put(path, Base64.getMimeDecoder().decode(base64));
            JsonObject m = new JsonObject();
            m.addProperty("src", "{base}" + path);
            m.addProperty("title", "");
            list.add(m);
        } catch (IllegalArgumentException e) {
            System.out.println("ignored an image that is not base64");
        }
        return list;
    }

    private JsonObject home() {
        JsonObject home = data.getAsJsonObject("home");
        JsonObject o = new JsonObject();
        o.add("home", home.get("home"));
        o.add("tweets", home.get("tweets"));
        JsonArray news = new JsonArray();
        for (JsonElement e : arr("news")) if (news.size() < 3) news.add(e);
        o.add("noticias", news);
        o.add("videos", videos());
        // The agenda tile: the earliest day of the campaign agenda and how many events it has.
        String first = null;
        int count = 0;
        for (JsonElement e : data.getAsJsonObject("agenda").getAsJsonArray("especial")) {
            String day = str(e.getAsJsonObject(), "date").split(" - ")[0];
            String key = day.length() == 10 ? day.substring(6) + day.substring(3, 5) + day.substring(0, 2) : day;
            if (first == null || key.compareTo(first) < 0) { first = key; count = 0; }
            if (key.equals(first)) count++;
        }
        JsonObject agenda = new JsonObject();
        agenda.addProperty("month", first == null ? "" : MONTHS[Integer.parseInt(first.substring(4, 6)) - 1]);
        agenda.addProperty("day", first == null ? "" : first.substring(6, 8));
        agenda.addProperty("count", String.valueOf(count));
        o.add("agenda", agenda);
        return o;
    }

    private JsonArray videos() {
        JsonArray list = new JsonArray();
        for (JsonObject v : newVideos) list.add(v);
        list.addAll(arr("videos"));
        return list;
    }

    private JsonArray socialsOf(String person) {
        JsonArray list = new JsonArray();
        for (JsonElement e : arr("socials")) if (str(e.getAsJsonObject(), "person").equals(person)) list.add(e);
        return list;
    }

    private void store(String kind, JsonObject body) {
        stored.computeIfAbsent(kind, k -> new CopyOnWriteArrayList<>()).add(body);
        JsonObject shown = body.deepCopy();
        for (Map.Entry<String, JsonElement> e : shown.entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "";
            if (v.length() > 60) e.setValue(new JsonPrimitive(v.substring(0, 20) + "...(" + v.length() + " chars)"));
        }
        System.out.println("stored " + kind + ": " + GSON.toJson(shown));
    }

    // ---- small helpers -------------------------------------------------------------------------

    private JsonArray arr(String key) {
        return data.getAsJsonArray(key);
    }

    private static JsonObject items(JsonArray list) {
        JsonObject o = new JsonObject();
        o.add("items", list);
        return o;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonArray without(JsonArray list, String key) {
        JsonArray copy = list.deepCopy();
        for (JsonElement e : copy) e.getAsJsonObject().remove(key);
        return copy;
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static JsonObject reply(int code, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("text", text);
        return o;
    }

    private String newId(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            JsonElement e = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void sendJson(HttpExchange ex, JsonObject o) throws IOException {
        String json = GSON.toJson(o).replace("{base}", base());
        send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void sendText(HttpExchange ex, String text) throws IOException {
        send(ex, 200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject loadData() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("data.json");
        if (in == null) in = Files.newInputStream(Paths.get("stubs", "backend", "data.json"));
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    /** A 64x64 PNG of one colour picked from the seed. */
    private byte[] png(int seed) {
        int[] colours = {0x1565C0, 0xC62828, 0x2E7D32, 0xEF6C00, 0x6A1B9A, 0x00838F};
        int rgb = colours[Math.floorMod(seed, colours.length)];
        return pngs.computeIfAbsent(rgb, c -> {
            int size = 64;
            byte[] raw = new byte[size * (1 + size * 3)];
            for (int y = 0, i = 0; y < size; y++) {
                raw[i++] = 0;
                for (int x = 0; x < size; x++) {
                    raw[i++] = (byte) (c.intValue() >> 16);
                    raw[i++] = (byte) (c.intValue() >> 8);
                    raw[i++] = (byte) c.intValue();
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw);
            deflater.finish();
            ByteArrayOutputStream idat = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) idat.write(buf, 0, deflater.deflate(buf));
            deflater.end();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
                ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
                DataOutputStream d = new DataOutputStream(ihdr);
                d.writeInt(size);
                d.writeInt(size);
                d.write(new byte[]{8, 2, 0, 0, 0});
                chunk(out, "IHDR", ihdr.toByteArray());
                chunk(out, "IDAT", idat.toByteArray());
                chunk(out, "IEND", new byte[0]);
                return out.toByteArray();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] content) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(content);
        d.writeInt(content.length);
        d.write(t);
        d.write(content);
        d.writeInt((int) crc.getValue());
    }
}
