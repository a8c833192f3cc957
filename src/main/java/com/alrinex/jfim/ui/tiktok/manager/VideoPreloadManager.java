/*
 * Warms a local caching proxy with the first megabyte of upcoming videos and hands out proxy URLs
 * for playback. preloadVideo resolves an http(s) proxy URL, caps in-flight work by evicting the
 * oldest registered call, and on a single-thread executor builds a ranged OkHttp request. That
 * request is enqueued and tracked in preloadCalls by origin URL until its callback removes it.
 * getProxyUrl gives players the same proxy mapping. cancelPreload and release stop tracked calls,
 * and a later preloadVideo recreates a shut-down executor. The manager is a lazily created
 * singleton bound to the application context.
 */
package com.alrinex.jfim.ui.tiktok.manager;

import android.content.Context;
import android.util.Log;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 视频预加载管理器
 * 管理视频缓存代理和视频预加载
 */
public class VideoPreloadManager {
    private static final String TAG = "VideoPreloadManager";
    /**
     * 1024 * 1024 = 1,048,576 bytes; it sets both the end of the Range header and the read loop's
     * stop count.
     */
    private static final long PRELOAD_SIZE = 1024 * 1024; // 预加载 1MB
    /** 最多同时预加载的 URL 数 */
    private static final int MAX_CONCURRENT_PRELOADS = 2;

    private static volatile VideoPreloadManager instance;
    /**
     * Keyed by origin URL, not proxy URL. Insertion order makes the first entry the oldest, which
     * eviction relies on. Every access synchronizes on the map itself because the callbacks run on
     * OkHttp threads.
     */
    private final LinkedHashMap<String, Call> preloadCalls = new LinkedHashMap<>();
    private Context context;
    private ExecutorService executorService;
    private OkHttpClient httpClient;
    private HttpProxyCacheServer proxyCacheServer;

    private VideoPreloadManager(Context context) {
        // The application context keeps the singleton from holding on to whichever Activity first
        // called getInstance.
        this.context = context.getApplicationContext();
        this.executorService = Executors.newSingleThreadExecutor();
        this.httpClient = new OkHttpClient();
        initProxyCacheServer();
    }

    /**
     * The context is used only when the instance is first created; later arguments are ignored.
     */
    public static VideoPreloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoPreloadManager.class) {
                if (instance == null) {
                    instance = new VideoPreloadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 初始化代理缓存服务器
     */
    private void initProxyCacheServer() {
        try {
            // If construction fails, the field stays null. getProxyCacheServer retries on its next
            // call, while getProxyUrl just returns the origin URL.
            proxyCacheServer = new HttpProxyCacheServer(context);
        } catch (Exception e) {
            Log.e(TAG, "Failed to init proxy cache server", e);
        }
    }

    /**
     * 获取 ProxyCacheServer 实例
     */
    public HttpProxyCacheServer getProxyCacheServer() {
        if (proxyCacheServer == null) {
            initProxyCacheServer();
        }
        return proxyCacheServer;
    }

    /**
     * 预加载视频
     *
     * @param videoUrl 视频 URL
     */
    public void preloadVideo(String videoUrl) {
        if (videoUrl == null || videoUrl.isEmpty()) {
            return;
        }
        final String originUrl = videoUrl;
        boolean queued;
        synchronized (preloadCalls) {
            queued = preloadCalls.containsKey(originUrl);
        }
        // A URL whose call is still registered is skipped, so repeated requests for a video
        // already in flight start no second download.
        if (queued) {
            Log.d(TAG, "preloadVideo skip (already queued): " + originUrl);
            return;
        }

        String targetUrl = originUrl;
        HttpProxyCacheServer server = getProxyCacheServer();
        if (server != null) {
            try {
                String proxyUrl = server.getProxyUrl(originUrl);
                // Any other proxy result, or an exception, leaves targetUrl as the origin, so the
                // request always uses an http or https URL.
                if (proxyUrl != null
                    && (proxyUrl.startsWith("http://") || proxyUrl.startsWith("https://"))) {
                    targetUrl = proxyUrl;
                    Log.d(TAG, "preloadVideo use proxy url, origin=" + originUrl + ", proxy=" + targetUrl);
                } else {
                    Log.d(TAG, "preloadVideo proxy is not http/https, use origin. proxy=" + proxyUrl);
                }
            } catch (Exception e) {
                Log.e(TAG, "preloadVideo get proxy url failed, fallback to origin.", e);
            }
        }

        // release() shuts the executor down; recreating it here lets preloading resume afterwards.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        final String finalTargetUrl = targetUrl;
        // 只保留最近 N 个预加载任务
        synchronized (preloadCalls) {
        // With the cap at 2, if A and B are registered, preloading C cancels and removes A before
        // C is submitted. Once C registers, B and C remain.
        while (preloadCalls.size() >= MAX_CONCURRENT_PRELOADS) {
            // 淘汰最早加入的 call（请求顺序第一个）
            java.util.Iterator<java.util.Map.Entry<String, Call>> it = preloadCalls.entrySet().iterator();
            if (!it.hasNext()) break;
            java.util.Map.Entry<String, Call> first = it.next();
            Call oldCall = first.getValue();
            if (oldCall != null && !oldCall.isCanceled()) {
                oldCall.cancel();
            }
            it.remove();
            Log.d(TAG, "preloadVideo evicted oldest: " + first.getKey());
        }
        }
        // The executor only builds and enqueues the call. The download runs on OkHttp's
        // dispatcher, and the callbacks fire there.
        executorService.execute(() -> {
            try {
                // The Range "bytes=0-1048575" asks for exactly the first 1,048,576 bytes.
                Request request = new Request.Builder()
                    .url(finalTargetUrl)
                    .header("Range", "bytes=0-" + (PRELOAD_SIZE - 1))
                    .build();

                Call call = httpClient.newCall(request);
                synchronized (preloadCalls) {
                    // Registration happens here, inside the task, so eviction only counts calls
                    // that already exist.
                    preloadCalls.put(originUrl, call);
                }
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        synchronized (preloadCalls) {
                            // Unregistering on completion lets the same video be preloaded again
                            // later.
                            preloadCalls.remove(originUrl);
                        }
                        // Cancelled calls also end in onFailure, so eviction and cancelPreload
                        // produce no warnings.
                        if (!call.isCanceled()) {
                            Log.w(TAG, "Preload failed: " + finalTargetUrl, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        synchronized (preloadCalls) {
                            preloadCalls.remove(originUrl);
                        }
                        if (response.isSuccessful() && response.body() != null) {
                            // 读取并丢弃数据（仅预加载）
                            byte[] buffer = new byte[8192];
                            long bytesRead = 0;
                            try {
                                int read;
                                // The size check runs before each read of up to 8,192 bytes, so if
                                // the server ignores Range, at most 1,048,576 + 8,191 bytes are
                                // read. The data is read only so it passes through the request,
                                // then discarded.
                                while (bytesRead < PRELOAD_SIZE && (read = response.body().source().read(buffer)) != -1) {
                                    bytesRead += read;
                                }
                                Log.d(TAG, "Preloaded " + bytesRead + " bytes: " + originUrl);
                            } finally {
                                // The finally block closes the body even if reading throws, which
                                // releases the connection. Unsuccessful responses are closed in
                                // the else branch.
                                response.body().close();
                            }
                        } else {
                            response.close();
                        }
                    }
                });
            } catch (Exception e) {
                // Covers failures while building the request, such as a malformed URL. Removal
                // does nothing harmful if the failure came before registration.
                synchronized (preloadCalls) {
                    preloadCalls.remove(originUrl);
                }
                Log.e(TAG, "Preload error: " + originUrl, e);
            }
        });
    }

    /**
     * 获取播放 URL（通过代理服务器）
     *
     * @param originalUrl 原始视频 URL
     * @return 本地代理 URL，不可用时返回原始 URL
     */
    public String getProxyUrl(String originalUrl) {
        // A null or empty URL is returned unchanged.
        if (originalUrl == null || originalUrl.isEmpty()) {
            return originalUrl;
        }

        // Unlike getProxyCacheServer, this never retries initialization; a null server means the
        // origin URL is played directly.
        if (proxyCacheServer != null) {
            try {
                String proxyUrl = proxyCacheServer.getProxyUrl(originalUrl);
                if (proxyUrl != null && (proxyUrl.startsWith("http://") || proxyUrl.startsWith("https://"))) {
                    return proxyUrl;
                }
                Log.w(TAG, "Proxy URL is not playable http/https, fallback to origin. proxyUrl=" + proxyUrl);
                return originalUrl;
            } catch (Exception e) {
                Log.e(TAG, "Failed to get proxy URL", e);
                return originalUrl;
            }
        }

        return originalUrl;
    }

    /**
     * 取消所有预加载任务
     */
    public void cancelPreload() {
        // Cancelling under the lock and then clearing means the later onFailure callbacks have
        // nothing left to remove. They also log nothing, because their calls report isCanceled.
        synchronized (preloadCalls) {
            for (Call call : preloadCalls.values()) {
                if (call != null && !call.isCanceled()) {
                    call.cancel();
                }
            }
            preloadCalls.clear();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        cancelPreload();
        // shutdown() still runs tasks that were already submitted, and preloadVideo builds a new
        // executor if it is called again.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
        }
    }
}
