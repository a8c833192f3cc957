/*
 * Supplies JSON request header maps. When nothing extra is asked for, it returns one shared
 * read-only map; otherwise it copies that map into a new writable HashMap and adds the given
 * values. Callers therefore get an unmodifiable map in some cases and a writable one in others.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class HeadersUtil {

    /**
     * Unmodifiable, so a put on this map, or on any result returned unchanged, throws
     * UnsupportedOperationException.
     */
    private static final Map<String, String> BASE_JSON_HEADERS;

    static {
        Map<String, String> m = new HashMap<>();
        m.put("Content-Type", "application/json");
        m.put("Accept", "application/json");
        BASE_JSON_HEADERS = Collections.unmodifiableMap(m);
    }

    private HeadersUtil() { /* util */ }

    /** JSON-заголовки с опциональным x-page-name. */
    public static Map<String, String> defaultHeaders(String pageName) {
        if (pageName == null) return BASE_JSON_HEADERS;
        Map<String, String> m = new HashMap<>(BASE_JSON_HEADERS);
        if (pageName != null) m.put("x-page-name", pageName);
        return m;
    }

    /** JSON-заголовки с опциональными x-page-name и X-Extra. */
    public static Map<String, String> jsonHeadersWith(String pageName, String extraHeaderValue) {
        // When both are null, the shared map is returned. Otherwise the copy gets only the
        // non-null values; for example, (null, "v") adds just X-Extra.
        if (pageName == null && extraHeaderValue == null) return BASE_JSON_HEADERS;
        Map<String, String> m = new HashMap<>(BASE_JSON_HEADERS);
        if (pageName != null) m.put("x-page-name", pageName);
        if (extraHeaderValue != null) m.put("X-Extra", extraHeaderValue);
        return m;
    }

    public static Map<String, String> jsonHeaders() {
        return BASE_JSON_HEADERS;
    }
}
