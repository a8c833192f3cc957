// Backend stand-in for the app's server: shared helpers (request wrapper, JSON building, paging,
// the translation / speech / audio stand-ins used by several areas).
package jfim.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class Api {
    static final Gson G = new Gson();
    private static long seq;

    interface H { Object on(Req r) throws Exception; }

    /** A failed call: answered as {code, errMsg}. */
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** One received request, as kept for tests (Backend.last(path)). */
    public static final class Req {
        public final String method, path;
        public final HttpUrl url;
        public final Headers headers;
        public final byte[] body;
        public final JsonObject json;
        private Map<String, Part> parts;

        Req(RecordedRequest rr) {
            method = rr.getMethod();
            url = HttpUrl.parse("http://h" + rr.getPath());
            path = norm(url.encodedPath());
            headers = rr.getHeaders();
            body = rr.getBody().readByteArray();
            JsonElement e = null;
            try { e = body.length > 0 && body[0] == '{' ? JsonParser.parseString(text()) : null; } catch (Exception ignored) { }
            json = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        public String text() { return new String(body, java.nio.charset.StandardCharsets.UTF_8); }
        public String header(String name) { return headers.get(name); }
        public String param(String name) { String v = url.queryParameter(name); return v == null ? "" : v; }
        boolean has(String k) { return json.has(k) && !json.get(k).isJsonNull(); }
        String s(String k) { return str(json.get(k)); }
        long n(String k) { return num(json.get(k)); }
        int i(String k) { return (int) num(json.get(k)); }
        JsonObject o(String k) { return obj(json.get(k)); }
        JsonArray a(String k) { return has(k) && json.get(k).isJsonArray() ? json.getAsJsonArray(k) : new JsonArray(); }

        /** Multipart form parts by name (file parts keep their bytes, file name and type). */
        public Map<String, Part> parts() throws Exception {
            if (parts != null) return parts;
            parts = new HashMap<>();
            MediaType t = MediaType.parse(String.valueOf(header("Content-Type")));
            if (t == null || t.parameter("boundary") == null) return parts;
            MultipartReader mr = new MultipartReader(new Buffer().write(body), t.parameter("boundary"));
            for (MultipartReader.Part p; (p = mr.nextPart()) != null; ) {
                String cd = String.valueOf(p.headers().get("Content-Disposition"));
                parts.put(dispo(cd, "name"), new Part(dispo(cd, "filename"), p.headers().get("Content-Type"), p.body().readByteArray()));
            }
            return parts;
        }

        String part(String name) throws Exception { Part p = parts().get(name); return p == null ? "" : p.text(); }
    }

    public static final class Part {
        public final String filename, type;
        public final byte[] data;
        Part(String filename, String type, byte[] data) { this.filename = filename; this.type = type; this.data = data; }
        public String text() { return new String(data, java.nio.charset.StandardCharsets.UTF_8); }
    }

    private static String dispo(String cd, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?:^|;)\\s*" + key + "=\"([^\"]*)\"").matcher(cd);
        return m.find() ? m.group(1) : "";
    }

    static String norm(String path) {
        String p = path.replaceAll("/{2,}", "/");
        return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    static synchronized long id() { return ++seq; }
    static long now() { return System.currentTimeMillis() / 1000; }
    static JsonObject ts(long sec) { return o("seconds", sec, "nanos", 0); }

    static JsonElement j(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Iterable) {
            JsonArray a = new JsonArray();
            for (Object x : (Iterable<?>) v) a.add(j(x));
            return a;
        }
        return G.toJsonTree(v);
    }

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], j(kv[k + 1]));
        return o;
    }

    static String str(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long num(JsonElement e) {
        try { return e == null || e.isJsonNull() ? 0 : (long) Double.parseDouble(e.getAsString().trim()); } catch (Exception x) { return 0; }
    }

    /** An object, or an object given as JSON text; else empty. */
    static JsonObject obj(JsonElement e) {
        if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        try { JsonElement p = JsonParser.parseString(str(e)); if (p.isJsonObject()) return p.getAsJsonObject(); } catch (Exception ignored) { }
        return new JsonObject();
    }

    static String s(JsonObject o, String k) { return str(o.get(k)); }
    static long n(JsonObject o, String k) { return num(o.get(k)); }

    /** {list, page{page, pagecount, rowcount}, total} for one page of items. */
    static JsonObject page(List<? extends JsonElement> all, int page, int size) {
        page = Math.max(page, 1);
        size = size < 1 ? 10 : size;
        int from = Math.min((page - 1) * size, all.size()), to = Math.min(from + size, all.size());
        return o("list", new ArrayList<>(all.subList(from, to)), "total", all.size(),
                "page", o("page", page, "pagecount", Math.max(1, (all.size() + size - 1) / size), "rowcount", all.size()));
    }

    static boolean matches(String text, String query) {
        if (query == null || query.trim().isEmpty()) return true;
        String t = text.toLowerCase(Locale.ROOT);
        for (String w : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) if (t.contains(w)) return true;
        return false;
    }

    // Translation stand-in (no served package translates): the text is tagged with the target
    // language, and left as it is when it is already written in that language.
    static String lang(String t) {
        for (char c : t.toCharArray()) {
            if (c >= 0x4e00 && c <= 0x9fff) return "cn";
            if (c >= 0x400 && c <= 0x4ff) return "ru";
        }
        return "en";
    }

    static String code(String l) {
        l = l == null ? "" : l.toLowerCase(Locale.ROOT);
        return l.startsWith("zh") || l.startsWith("cn") ? "cn" : l.startsWith("ru") ? "ru" : l.isEmpty() || l.equals("auto") ? "en" : l;
    }

    static String tr(String to, String t) {
        to = code(to);
        t = t == null ? "" : t.replaceFirst("^\\[[a-z]{2}] ", "");
        return t.isEmpty() || lang(t).equals(to) ? t : "[" + to + "] " + t;
    }

    static JsonObject i18n(String t) { return o("cn", tr("cn", t), "en", tr("en", t), "ru", tr("ru", t)); }

    // Speech recognition stand-in (no served package recognises speech): the "recognised" text
    // says how long the audio was.
    static String speech(String lang, double seconds) {
        String l = code(lang);
        String f = l.equals("cn") ? "语音 %.1f 秒" : l.equals("ru") ? "речь %.1f с" : "speech %.1f s";
        return String.format(Locale.ROOT, f, seconds);
    }

    /** Seconds of audio: a WAV's from its header, raw 16 kHz 16-bit PCM otherwise (compressed audio is counted the same). */
    static double seconds(byte[] a) {
        if (a.length > 44 && a[0] == 'R' && a[1] == 'I' && a[2] == 'F' && a[3] == 'F') {
            int rate = (a[28] & 255) | (a[29] & 255) << 8 | (a[30] & 255) << 16 | (a[31] & 255) << 24;
            return rate > 0 ? (a.length - 44) / (double) rate : 0;
        }
        return a.length / 32000.0;
    }

    // Speech synthesis stand-in (no served package speaks): a soft 440 Hz tone, 16 kHz mono 16-bit.
    static byte[] pcm(int ms) {
        byte[] b = new byte[ms * 32];
        for (int k = 0; k < b.length / 2; k++) {
            short v = (short) (3000 * Math.sin(2 * Math.PI * 440 * k / 16000.0));
            b[2 * k] = (byte) v;
            b[2 * k + 1] = (byte) (v >> 8);
        }
        return b;
    }

    static byte[] wav(byte[] pcm) {
        return new Buffer().writeUtf8("RIFF").writeIntLe(36 + pcm.length).writeUtf8("WAVEfmt ").writeIntLe(16).writeShortLe(1)
                .writeShortLe(1).writeIntLe(16000).writeIntLe(32000).writeShortLe(2).writeShortLe(16).writeUtf8("data")
                .writeIntLe(pcm.length).write(pcm).readByteArray();
    }

    private Api() { }
}
