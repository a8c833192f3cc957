/*
 * Exercises the shared NetworkManager singleton against the test backend. A signed-in user's JSON
 * post must carry a bearer token and a platform header, and a token close to expiry is renewed
 * before the call. A refused refresh ends the session and returns the app to the dev login screen.
 * A WebSocket connection routes text frames to onMessage and binary frames to onPcmData. Each HTTP
 * test signs in its own phone number, then checks the request as sent by reading what the backend
 * recorded for the is-settled path.
 */
package com.alrinex.jfim.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alrinex.jfim.AppTest;
import com.alrinex.jfim.bean.UserInfo;
import com.alrinex.jfim.login.LoginForDevActivity;
import com.tencent.qcloud.tuikit.timcommon.network.Constants;
import com.tencent.qcloud.tuikit.timcommon.network.NetworkManager;

import org.junit.Test;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import jfim.backend.Backend;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.ByteString;

/** The rules every job's requests rest on, through the app's own header, refresh and logout handlers. */
public class NetworkManagerTest extends AppTest {

    @Test
    public void postSingleSendsJsonWithTheSignedInUsersHeaders() throws Exception {
        // The body map's single entry must arrive as a JSON field. The Authorization header must
        // be the current access token prefixed with Bearer, and x-platform must be present at all.
        signIn("13900000101");
        NetworkManager.getInstance().postSingle(Constants.URL_MERCHANT_IS_SETTLED, null,
                Collections.singletonMap("probe", 7)).blockingGet();
        jfim.backend.Api.Req req = Backend.last("/app-user/merchant/is-settled");
        assertEquals(7, req.json.get("probe").getAsInt());
        assertEquals("Bearer " + UserInfo.getInstance().getAccessToken(), req.headers.get("Authorization"));
        assertNotNull(req.headers.get("x-platform"));
    }

    @Test
    public void anExpiringTokenIsRefreshedBeforeTheRequest() throws Exception {
        signIn("13900000102");
        String old = UserInfo.getInstance().getAccessToken();
        // Sets the expiry 30 seconds past the current epoch second, so 1000 s now gives 1030. The
        // request must refresh first: the token read afterwards differs from the old one, and the
        // backend saw the new one.
        UserInfo.getInstance().setAccessTokenExpireAt(System.currentTimeMillis() / 1000 + 30);
        NetworkManager.getInstance().postSingle(Constants.URL_MERCHANT_IS_SETTLED, null, Collections.emptyMap()).blockingGet();
        String now = UserInfo.getInstance().getAccessToken();
        assertTrue(!now.equals(old));
        assertEquals("Bearer " + now, Backend.last("/app-user/merchant/is-settled").headers.get("Authorization"));
    }

    @Test
    public void aFailedRefreshLogsTheUserOut() throws Exception {
        signIn("13900000103");
        // With both tokens set to a value the backend refuses, the request is rejected and the
        // refresh fails too, so blockingGet must throw instead of returning.
        UserInfo.getInstance().setAccessToken("stale");
        UserInfo.getInstance().setRefreshToken("stale");
        try {
            NetworkManager.getInstance().postSingle(Constants.URL_MERCHANT_IS_SETTLED, null, Collections.emptyMap()).blockingGet();
            fail("refused request succeeded");
        } catch (RuntimeException expected) {
            // 401, and the refresh was refused too
        }
        // After the failure the dev login screen must have opened and the access token must be
        // gone. The ternary treats null and empty alike, so either passes.
        next(LoginForDevActivity.class);
        assertEquals("", UserInfo.getInstance().getAccessToken() == null ? "" : UserInfo.getInstance().getAccessToken());
    }

    @Test
    public void webSocketTextGoesToOnMessageAndBinaryToOnPcmData() throws Exception {
        // The mock server answers the first request with a WebSocket upgrade. On open it sends one
        // text frame and one two-byte binary frame, and it answers any binary frame it receives
        // with the text "got N".
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override public void onOpen(WebSocket ws, Response r) { ws.send("hello"); ws.send(ByteString.of((byte) 1, (byte) 2)); }
            @Override public void onMessage(WebSocket ws, ByteString bytes) { ws.send("got " + bytes.size()); }
        }));
        // Callbacks arrive on OkHttp's threads, so each event goes into a blocking queue. Each
        // assertion polls for up to 5 seconds, in arrival order: open, the text, then the binary
        // frame's length of 2.
        BlockingQueue<Object> got = new LinkedBlockingQueue<>();
        NetworkManager nm = NetworkManager.getInstance();
        nm.connectWebSocket(server.url("/ws").toString().replace("http", "ws"), null, new NetworkManager.WebSocketCallback() {
            @Override public void onOpen() { got.add("open"); }
            @Override public void onMessage(String m) { got.add(m); }
            @Override public void onPcmData(byte[] d) { got.add(d.length); }
            @Override public void onClose(int c, String r) { }
            @Override public void onError(Exception e) { got.add(e); }
        });
        assertEquals("open", got.poll(5, TimeUnit.SECONDS));
        assertEquals("hello", got.poll(5, TimeUnit.SECONDS));
        assertEquals(2, got.poll(5, TimeUnit.SECONDS));
        // Three bytes sent as a binary frame make the server reply "got 3". This shows sendPcmData
        // writes binary frames on the socket already open.
        nm.sendPcmData(new byte[] {1, 2, 3});
        assertEquals("got 3", got.poll(5, TimeUnit.SECONDS));
        nm.closeWebSocket();
    }
}
