// Backend stand-in for the app's server (every *.example host the code calls): an in-process
// server on 127.0.0.1:443 (TLS, certificate made at start for the hosts in the hosts file) and
// :80, routing by path to the area files (Accounts, Moments, Merchants, Ai, Trans, Uploads).
// A client JVM needs -Djdk.net.hosts.file=stubs/backend/hosts; start() makes the JVM trust the
// certificate (default SSLContext and javax.net.ssl.trustStore), so start it before any client.
package jfim.backend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import jfim.backend.Api.Fail;
import jfim.backend.Api.H;
import jfim.backend.Api.Req;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

public final class Backend extends Dispatcher {
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private static Backend instance;
    static final Map<String, H> ROUTES = new HashMap<>();
    private static final Map<String, Req> LAST = new ConcurrentHashMap<>();
    private final MockWebServer https = new MockWebServer(), http = new MockWebServer();
    /** The trust store file written at start (PKCS12, password "changeit"). */
    public File trustStore;

    /** Starts the server once per class loader and returns it. */
    public static synchronized Backend start() {
        if (instance == null) {
            try {
                Backend b = new Backend();
                b.boot();
                instance = b;
            } catch (Exception e) {
                throw new IllegalStateException("backend stand-in failed to start: " + e, e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws Exception {
        Backend b = start();
        System.out.println("jfim backend stand-in on ports 443 (TLS) and 80 of the hosts file's address; trust store " + b.trustStore);
        Thread.currentThread().join();
    }

    /** The last request received on a path (e.g. "/app-user/login"), or null. */
    public static Req last(String path) { return LAST.get(Api.norm(path)); }

    /** Registers an account as the app's registration would (password stored as its MD5), for tests that start signed up. */
    public static synchronized void account(String phone, String name, String password) throws Exception {
        if (Accounts.byPhone(phone) != null) return;
        Accounts.User u = new Accounts.User();
        u.phone = phone;
        u.name = name;
        u.pwd = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))));
        Accounts.USERS.put(u.uuid, u);
    }

    /** Makes a phone's account a settled merchant with this company name (as a submitted merchant page would). */
    public static synchronized void settle(String phone, String company) {
        Accounts.User u = Accounts.need(Accounts.byPhone(phone));
        u.company.addProperty("company_name", company);
        u.merchantId = u.id;
        u.schema = "{}";
    }

    /** Publishes a newer release (versionCode, name, notes, a package of size bytes); code 0 goes back to the app's own version. */
    public static synchronized void release(int code, String name, String notes, int size) {
        Accounts.release = code == 0 ? null : Api.o("id", 2, "server_version", code, "version_name", name, "is_must", 0, "is_show_popup", 1,
                "update_msg", notes, "update_url", Uploads.put(new byte[size], "application/vnd.android.package-archive", "apk", "jfim.apk"),
                "apk_size", String.valueOf(size), "insert_time", "", "update_time", "");
    }

    /** The backend's id of an account, for tests that post as that user. */
    public static synchronized long userId(String phone) { return Accounts.byPhone(phone).id; }

    public static synchronized String uuid(String phone) { return Accounts.byPhone(phone).uuid; }

    /** Sets a moment's review status as a reviewer would (0 pending, 1 approved, 2 rejected). */
    public static synchronized void review(long messageId, int status) { Moments.find(messageId).addProperty("status", status); }

    /** Makes an existing account a merchant with an approved page (blocks: a JSON array) an avatar and published products with one image each; returns its uuid. */
    public static synchronized String merchant(String phone, String company, String blocks, String... products) {
        Accounts.User u = Accounts.byPhone(phone);
        u.company.addProperty("company_name", company);
        u.merchantId = (int) Api.id();
        u.schema = Api.o("version", "1.0", "blocks", com.google.gson.JsonParser.parseString(blocks)).toString();
        u.status = 1;
        u.pic = "https://app.example/avatar.jpg";
        for (String name : products) {
            Merchants.PRODUCTS.add(Api.o("id", Api.id(), "merchant_id", u.merchantId, "user_id", u.id, "name_json", Api.o("cn", name, "en", name, "ru", name).toString(),
                    "description_json", "", "specs_json", "[]", "marketing_copy_json", "", "status", 1, "create_time", Api.now(), "update_time", Api.now(),
                    "images", com.google.gson.JsonParser.parseString("[{\"id\":1,\"image_url\":\"https://app.example/p.jpg\",\"media_type\":1,\"is_cover\":1,\"sort_order\":0}]")));
        }
        return u.uuid;
    }

    /** Removes an account, as the server would for a deleted or expired user. */
    public static synchronized void remove(String phone) { Accounts.USERS.values().remove(Accounts.byPhone(phone)); }

    /** The SMS code last sent to a phone, or null. */
    public static String smsCode(String phone) { synchronized (Backend.class) { return Accounts.SMS.get(phone); } }

    /** Sets an account's language (cn, ru or en) as its profile settings would; returns the account's uuid (its IM user ID). */
    public static synchronized String language(String phone, String lang) { Accounts.User u = Accounts.byPhone(phone); u.lang = lang; return u.uuid; }

    private void boot() throws Exception {
        QUIET.setLevel(Level.WARNING);
        Accounts.routes(ROUTES);
        Moments.routes(ROUTES);
        Merchants.routes(ROUTES);
        Ai.routes(ROUTES);
        Trans.routes(ROUTES);
        Uploads.routes(ROUTES);
        File hosts = new File(System.getProperty("jdk.net.hosts.file", "stubs/backend/hosts"));
        HeldCertificate ca = new HeldCertificate.Builder().certificateAuthority(0).commonName("jfim backend stand-in CA").build();
        HeldCertificate.Builder leaf = new HeldCertificate.Builder().signedBy(ca).commonName("jfim backend stand-in")
                .addSubjectAlternativeName("127.0.0.1");
        String address = "127.0.0.1"; // the server listens where the hosts file sends the app's hosts
        for (String line : Files.readAllLines(hosts.toPath())) {
            String[] w = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int k = 1; k < w.length; k++) leaf.addSubjectAlternativeName(w[k]);
            if (w.length > 1 && !w[1].equals("localhost")) address = w[0];
        }
        HandshakeCertificates server = new HandshakeCertificates.Builder().heldCertificate(leaf.build(), ca.certificate()).build();
        HandshakeCertificates client = new HandshakeCertificates.Builder().addTrustedCertificate(ca.certificate()).build();
        SSLContext.setDefault(client.sslContext());
        HttpsURLConnection.setDefaultSSLSocketFactory(client.sslSocketFactory());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(null, null);
        ks.setCertificateEntry("jfim-backend-ca", ca.certificate());
        trustStore = File.createTempFile("jfim-backend-truststore", ".p12");
        trustStore.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustStore)) { ks.store(out, "changeit".toCharArray()); }
        System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        InetAddress lo = InetAddress.getByName(address);
        https.useHttps(server.sslSocketFactory(), false);
        https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        https.setDispatcher(this);
        http.setDispatcher(this);
        https.start(lo, 443);
        http.start(lo, 80);
    }

    @Override
    public MockResponse dispatch(RecordedRequest rr) {
        Req r = new Req(rr);
        LAST.put(r.path, r);
        H h = ROUTES.get(r.path);
        Object out;
        try {
            if (h == null && !"GET".equals(r.method) && !"PUT".equals(r.method)) throw new Fail(404, "no such endpoint: " + r.path);
            synchronized (Backend.class) { out = h == null ? Uploads.serve(r) : h.on(r); }
        } catch (Fail f) {
            out = envelope(f.code, f.getMessage(), null);
            if (f.code == 401) return new MockResponse().setResponseCode(401).setBody(((Envelope) out).json.toString());
        } catch (Exception e) {
            out = envelope(400, "bad request: " + e, null);
        }
        if (out instanceof MockResponse) return (MockResponse) out;
        String body = (out instanceof Envelope ? (Envelope) out : envelope(0, "", out == null ? new com.google.gson.JsonObject() : out)).json.toString();
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    static final class Envelope { final com.google.gson.JsonObject json; Envelope(com.google.gson.JsonObject j) { json = j; } }

    /** {code, errMsg, data}: code 0 is success. */
    static Envelope envelope(int code, String msg, Object data) {
        return new Envelope(Api.o("code", code, "errMsg", msg, "data", data));
    }
}
