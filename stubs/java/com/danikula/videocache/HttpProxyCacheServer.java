// Stand-in for AndroidVideoCache's HttpProxyCacheServer: no local cache proxy; the URL plays as given.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
