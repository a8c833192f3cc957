/*
 * A lazily created singleton holding two OkHttp clients, the second built from the first and the
 * only one that runs intercept. get, post, postForm and uploadFile build a request, enqueue it and
 * post the outcome to the main thread. postSingle instead returns an Rx Single that runs the call
 * blocking on its subscriber's thread. The three handlers are volatile fields read into a local
 * before use, so they can be swapped at any time. The single WebSocket and its connected flag are
 * guarded by the instance lock.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.rxjava3.core.Single;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.Buffer;
import okio.BufferedSink;
import okio.ByteString;
import okio.ForwardingSink;
import okio.Okio;

/**
 * The app's HTTP and WebSocket client (OkHttp). Every request made through getHttpClient() gets
 * the HeaderProvider's headers. When the provider says the token expires soon, or a response is
 * 401, the token is refreshed (if a refresh token is stored) on the request's own thread, an I/O
 * thread, and a 401 request is sent again; a failed refresh goes to the LogoutHandler on the main
 * thread.
 */
public class NetworkManager {

    /**
     * Queried for every request through httpClient: isTokenExpiringSoon before sending, and
     * getHeaders for each send, including a retry.
     */
    public interface HeaderProvider {
        Map<String, String> getHeaders();

        boolean isTokenExpiringSoon();
    }

    /**
     * refreshToken runs synchronously on the calling thread and returns whether the refresh
     * worked. A null or empty getRefreshToken turns refreshing off.
     */
    public interface TokenRefreshHandler {
        boolean refreshToken();

        String getRefreshToken();
    }

    public interface LogoutHandler {
        void handleLogout();
    }

    public interface NetworkCallback {
        void onSuccess(String response);

        void onFailure(String error);
    }

    /**
     * Progress comes as whole percents, posted to the main thread only when the value changes.
     */
    public interface UploadCallback extends NetworkCallback {
        void onProgress(int progress);
    }

    public interface WebSocketCallback {
        void onOpen();

        void onMessage(String message);

        void onPcmData(byte[] pcmData);

        void onClose(int code, String reason);

        void onError(Exception ex);
    }

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully built object.
     */
    private static volatile NetworkManager instance;

    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Set while the refresh handler runs, so its own request skips the refresh and header logic.
    private final ThreadLocal<Boolean> refreshing = new ThreadLocal<>();
    /**
     * Lets at most one logout be queued at a time. It is cleared when the posted task runs, so a
     * later failed refresh can queue another.
     */
    private final AtomicBoolean logoutPending = new AtomicBoolean();
    // Without the interceptor: for presigned storage URLs that must not get the app's headers.
    final OkHttpClient plainClient;
    private final OkHttpClient httpClient;
    private volatile HeaderProvider headerProvider;
    private volatile TokenRefreshHandler tokenRefreshHandler;
    private volatile LogoutHandler logoutHandler;
    private WebSocket webSocket;
    /**
     * Changed only under the instance lock, through setConnected and closeWebSocket, but read
     * without it by isWebSocketConnected.
     */
    private volatile boolean webSocketConnected;

    private NetworkManager() {
        plainClient = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS).build();
        // newBuilder keeps the timeouts set above.
        httpClient = plainClient.newBuilder().addInterceptor(this::intercept).build();
    }

    public static NetworkManager getInstance() {
        if (instance == null) {
            synchronized (NetworkManager.class) {
                if (instance == null) {
                    instance = new NetworkManager();
                }
            }
        }
        return instance;
    }

    public void setHeaderProvider(HeaderProvider provider) {
        headerProvider = provider;
    }

    public void setTokenRefreshHandler(TokenRefreshHandler handler) {
        tokenRefreshHandler = handler;
    }

    public void setLogoutHandler(LogoutHandler handler) {
        logoutHandler = handler;
    }

    public OkHttpClient getHttpClient() {
        return httpClient;
    }

    private Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (Boolean.TRUE.equals(refreshing.get())) {
            return chain.proceed(request);
        }
        HeaderProvider provider = headerProvider;
        // A refresh made before sending. Its result is ignored, and the request goes out with
        // whatever headers the provider gives afterwards.
        if (provider != null && provider.isTokenExpiringSoon() && canRefresh()) {
            refresh();
        }
        // Headers are read after any refresh, so a new token is already in them.
        Response response = chain.proceed(withHeaders(request));
        // Only one retry is made: a second 401 goes back to the caller as it is. The first
        // response is closed before proceeding again.
        if (response.code() == 401 && canRefresh() && refresh()) {
            response.close();
            response = chain.proceed(withHeaders(request));
        }
        return response;
    }

    private boolean canRefresh() {
        TokenRefreshHandler handler = tokenRefreshHandler;
        return handler != null && !TextUtils.isEmpty(handler.getRefreshToken());
    }

    private boolean refresh() {
        boolean ok;
        refreshing.set(true);
        try {
            ok = tokenRefreshHandler.refreshToken();
        } finally {
            refreshing.remove();
        }
        LogoutHandler handler = logoutHandler;
        // compareAndSet lets only the first failure in a burst queue a logout; the others still
        // return false to their own requests.
        if (!ok && handler != null && logoutPending.compareAndSet(false, true)) {
            mainHandler.post(() -> {
                logoutPending.set(false);
                handler.handleLogout();
            });
        }
        return ok;
    }

    /**
     * Provider headers replace same-named headers already on the request, because header()
     * overwrites; null keys or values are skipped.
     */
    private Request withHeaders(Request request) {
        HeaderProvider provider = headerProvider;
        Map<String, String> headers = provider == null ? null : provider.getHeaders();
        if (headers == null || headers.isEmpty()) {
            return request;
        }
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        return builder.build();
    }

    /**
     * Caller headers go on before interception, so provider headers can still replace them. A null
     * body makes a GET, and any other body a POST.
     */
    private Request build(String url, Map<?, ?> headers, RequestBody body) {
        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<?, ?> e : headers.entrySet()) {
                if (e.getKey() != null && e.getValue() != null) {
                    builder.header(e.getKey().toString(), e.getValue().toString());
                }
            }
        }
        return (body == null ? builder.get() : builder.post(body)).build();
    }

    /**
     * POSTs body (a Map or a Gson-mapped object; null sends {}) as JSON and emits the response
     * text. A non-2xx status or a transport failure is an error. headers is a raw Map because
     * some callers pass one, and a generic type would erase this method's result type for them.
     */
    public Single<String> postSingle(String url, Map headers, Object body) {
        return Single.create(emitter -> {
            // Runs on subscription, on the subscriber's thread; call.execute blocks, so callers
            // subscribe on an I/O scheduler.
            String json = body == null ? "{}" : gson.toJson(body);
            Call call = httpClient.newCall(build(url, headers, RequestBody.create(json, JSON)));
            // Disposing the Single cancels the HTTP call.
            emitter.setCancellable(call::cancel);
            try (Response response = call.execute()) {
                String text = response.body() != null ? response.body().string() : "";
                if (response.isSuccessful()) {
                    emitter.onSuccess(text);
                } else {
                    // tryOnError drops the error when the Single is already disposed, instead of
                    // passing it to RxJava's global error handler.
                    emitter.tryOnError(new IOException("HTTP错误: " + response.code()));
                }
            } catch (IOException e) {
                emitter.tryOnError(e);
            }
        });
    }

    public void get(String url, Map<String, String> headers, NetworkCallback callback) {
        enqueue(build(url, headers, null), callback);
    }

    public void post(String url, Map<String, String> headers, Map<String, Object> body, NetworkCallback callback) {
        // A null body map is serialized by Gson as the JSON text null.
        enqueue(build(url, headers, RequestBody.create(gson.toJson(body), JSON)), callback);
    }

    public void postForm(String url, Map<String, String> headers, Map<String, String> params, NetworkCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
        }
        enqueue(build(url, headers, form.build()), callback);
    }

    /** Multipart upload of file under fieldName plus params; progress 0-100 on the main thread. */
    public void uploadFile(String url, Map<String, String> headers, File file, String fieldName,
                           Map<String, String> params, UploadCallback callback) {
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                multipart.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        RequestBody fileBody = RequestBody.create(file, MediaType.get("application/octet-stream"));
        // Only the file part is wrapped for progress, so the percent counts file bytes and not the
        // form fields.
        multipart.addFormDataPart(fieldName, file.getName(), progressBody(fileBody, callback));
        enqueue(build(url, headers, multipart.build()), callback);
    }

    private RequestBody progressBody(RequestBody body, UploadCallback callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // total is the wrapped file body's length; a length of 0 or less keeps progress at
                // 0.
                long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    long written;
                    int last = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        // Example: 512 of 2048 bytes written gives 25. A post happens only when
                        // the whole percent changes, so there are at most 101 posts.
                        int percent = total > 0 ? (int) (written * 100 / total) : 0;
                        if (percent != last && callback != null) {
                            last = percent;
                            mainHandler.post(() -> callback.onProgress(percent));
                        }
                    }
                });
                // Flushing the counting buffer pushes every remaining byte through write above
                // before writeTo returns.
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    private void enqueue(Request request, NetworkCallback callback) {
        // Both outcomes go through deliver, which posts to the main thread, so NetworkCallback
        // methods run there whenever a callback is given.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, false, "网络连接不可用: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    String text = r.body() != null ? r.body().string() : "";
                    // On a non-2xx status the body is read but dropped, and only the status code
                    // reaches onFailure.
                    deliver(callback, r.isSuccessful(), r.isSuccessful() ? text : "HTTP错误: " + r.code());
                } catch (IOException e) {
                    deliver(callback, false, "网络连接不可用: " + e.getMessage());
                }
            }
        });
    }

    private void deliver(NetworkCallback callback, boolean ok, String text) {
        // With a null callback the request still runs, but its result is discarded.
        if (callback != null) {
            mainHandler.post(() -> {
                if (ok) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure(text);
                }
            });
        }
    }

    /**
     * Opens the one WebSocket (closing an earlier one). Callbacks run on OkHttp's thread: text
     * frames go to onMessage, binary frames to onPcmData.
     */
    public synchronized void connectWebSocket(String url, Map<String, String> headers, WebSocketCallback callback) {
        // Closing first keeps a single socket. Late callbacks from the old one still reach its own
        // listener, but setConnected ignores them because ws no longer matches.
        closeWebSocket();
        webSocket = httpClient.newWebSocket(build(url, headers, null), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                setConnected(ws, true);
                callback.onOpen();
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                callback.onMessage(text);
            }

            @Override
            public void onMessage(WebSocket ws, ByteString bytes) {
                callback.onPcmData(bytes.toByteArray());
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                setConnected(ws, false);
                // Answers the server's close with normal closure code 1000.
                ws.close(1000, null);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                setConnected(ws, false);
                callback.onClose(code, reason);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                setConnected(ws, false);
                callback.onError(t instanceof Exception ? (Exception) t : new Exception(t));
            }
        });
    }

    private synchronized void setConnected(WebSocket ws, boolean connected) {
        // Keeps callbacks from a replaced socket from changing the current socket's state.
        if (ws == webSocket) {
            webSocketConnected = connected;
        }
    }

    public boolean isWebSocketConnected() {
        return webSocketConnected;
    }

    public synchronized void sendPcmData(byte[] data) {
        // Frames are dropped without notice before onOpen, after a close, or when data is null.
        if (webSocket != null && webSocketConnected && data != null) {
            webSocket.send(ByteString.of(data));
        }
    }

    public synchronized void closeWebSocket() {
        if (webSocket != null) {
            // The field is cleared at once, so any later callbacks from this socket can no longer
            // change webSocketConnected.
            webSocket.close(1000, "close");
            webSocket = null;
        }
        webSocketConnected = false;
    }
}
