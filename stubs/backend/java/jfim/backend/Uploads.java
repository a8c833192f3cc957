// Backend stand-in for the app's server, uploads: /message/upload (multipart file + folder)
// stores the bytes and answers a URL on media-cdn.example, which serves them back (with byte
// ranges); also the app_res placeholder image and the agreement/policy pages.
package jfim.backend;

import static jfim.backend.Api.o;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;
import jfim.backend.Api.Fail;
import jfim.backend.Api.H;
import jfim.backend.Api.Part;
import jfim.backend.Api.Req;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

final class Uploads {
    static final String BASE = "https://media-cdn.example";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-(\\d*)");
    private static final Map<String, Blob> FILES = new HashMap<>();

    static final class Blob {
        final byte[] data;
        final String type;
        Blob(byte[] data, String type) { this.data = data; this.type = type; }
    }

    static void routes(Map<String, H> r) {
        r.put("/message/upload", q -> {
            Part f = q.parts().get("file");
            if (f == null) throw new Fail(400, "file is required");
            String url = put(f.data, f.type, q.part("folder"), f.filename);
            return o("url", url, "object_name", url.substring(BASE.length() + 1));
        });
        r.put("/ai_translate/oss/presign-upload", q -> {
            // The "presigned" URL is the file's own URL here: a PUT to it stores the bytes.
            String url = put(new byte[0], null, "oss", q.s("file_name"));
            return o("upload_url", url, "file_url", url);
        });
        r.put("/app-android-spt/agreement", q -> page("User agreement"));
        r.put("/app-android-spt/policy", q -> page("Privacy policy"));
    }

    static String put(byte[] data, String type, String folder, String name) {
        String file = name == null || name.isEmpty() ? "file" : name.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/" + (folder == null || folder.isEmpty() ? "files" : folder) + "/" + Api.id() + "-" + file;
        String t = type != null && !type.isEmpty() ? type : URLConnection.guessContentTypeFromName(file);
        FILES.put(path, new Blob(data, t == null ? "application/octet-stream" : t));
        return BASE + path;
    }

    static Blob get(String url) {
        HttpUrl u = HttpUrl.parse(String.valueOf(url));
        return u == null ? null : FILES.get(Api.norm(u.encodedPath()));
    }

    static byte[] bytes(String url) {
        Blob b = get(url);
        if (b == null) throw new Fail(404, "no such uploaded file: " + url);
        return b.data;
    }

    /** The text of an uploaded file whose bytes are text, whatever type it was sent with, or "" for other files. */
    static String text(String url) {
        Blob b = get(url);
        try {
            String t = b == null ? "" : java.nio.charset.StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(b.data)).toString();
            return t.indexOf('\0') < 0 ? t : "";
        } catch (java.nio.charset.CharacterCodingException e) {
            return "";
        }
    }

    static String name(String url) { return url.substring(url.lastIndexOf('/') + 1).replaceFirst("^\\d+-", ""); }

    static MockResponse serve(Req r) throws Exception {
        Blob b = FILES.get(r.path);
        if ("PUT".equals(r.method)) {
            if (b == null) return new MockResponse().setResponseCode(404);
            FILES.put(r.path, new Blob(r.body, b.type));
            return new MockResponse();
        }
        if (b == null && r.path.startsWith("/app_res/")) {
            // Placeholder for the app's default pictures (app_res/*.png on the asset hosts).
            BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 320; x++) for (int y = 0; y < 160; y++) img.setRGB(x, y, 0x5B8DEF);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            FILES.put(r.path, b = new Blob(png.toByteArray(), "image/png"));
        }
        if (b == null) return new MockResponse().setResponseCode(404);
        MockResponse res = new MockResponse().setHeader("Content-Type", b.type).setHeader("Accept-Ranges", "bytes");
        int from = 0, to = b.data.length - 1;
        Matcher m = RANGE.matcher(String.valueOf(r.header("Range")));
        if (m.matches() && b.data.length > 0) {
            from = Math.min(Integer.parseInt(m.group(1)), to);
            if (!m.group(2).isEmpty()) to = Math.max(from, Math.min(Integer.parseInt(m.group(2)), to));
            res.setResponseCode(206).setHeader("Content-Range", "bytes " + from + "-" + to + "/" + b.data.length);
        }
        return res.setBody(new Buffer().write(b.data, from, Math.max(0, to - from + 1)));
    }

    private static MockResponse page(String title) {
        return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                .setBody("<html><body><h1>" + title + "</h1><p>Served by the jfim backend stand-in.</p></body></html>");
    }

    private Uploads() { }
}
