/*
 * Builds a header map fluently, starting from JSON Content-Type and Accept and adding a page name
 * and a Bearer token only when they are non-null.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import java.util.HashMap;
import java.util.Map;

public final class HttpHeaders {

    private final Map<String, String> headers = new HashMap<>();

    private HttpHeaders() {
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
    }

    public static HttpHeaders builder() { return new HttpHeaders(); }

    public HttpHeaders pageName(String pageName) {
        if (pageName != null) headers.put("x-page-name", pageName);
        return this;
    }

    public HttpHeaders auth(String token) {
        if (token != null) headers.put("Authorization", "Bearer " + token);
        return this;
    }

    /**
     * Returns the builder's own map, not a copy, so later calls on the same builder change the map
     * already handed out.
     */
    public Map<String, String> build() {
        return headers;
    }
}
