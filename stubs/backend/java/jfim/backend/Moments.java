// Backend stand-in for the app's server, moments: publish, feeds (friends, per user, by status,
// related, video feed), detail, like/unlike, delete, comments, notifications, shares, media
// views and reports. Posts are kept as posted (plus ids, counters and author fields).
package jfim.backend;

import static jfim.backend.Api.o;
import static jfim.backend.Api.s;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import jfim.backend.Accounts.User;
import jfim.backend.Api.Fail;
import jfim.backend.Api.H;
import jfim.backend.Api.Req;

final class Moments {
    /** Newest first. */
    static final List<JsonObject> POSTS = new ArrayList<>();
    private static final Map<Long, Set<Long>> LIKES = new HashMap<>();
    private static final List<JsonObject> COMMENTS = new ArrayList<>(), NOTES = new ArrayList<>(), REPORTS = new ArrayList<>(),
            SHARES = new ArrayList<>();

    static void routes(Map<String, H> r) {
        r.put("/message/create", q -> {
            User u = Accounts.need(Accounts.byId(q.n("user_id")));
            JsonObject p = q.json.deepCopy();
            long id = Api.id(), now = Api.now();
            for (JsonElement m : p.has("media_list") ? p.getAsJsonArray("media_list") : new JsonArray()) m.getAsJsonObject().addProperty("media_id", Api.id());
            for (JsonElement t : p.has("tags") ? p.getAsJsonArray("tags") : new JsonArray()) {
                t.getAsJsonObject().addProperty("id", Api.id());
                t.getAsJsonObject().addProperty("usage_count", 1);
            }
            p.addProperty("user_id", u.id);
            p.addProperty("message_id", id);
            for (String k : new String[] {"like_count", "comment_count", "share_count", "view_count"}) p.addProperty(k, 0);
            // No reviewers here: a post is approved (status 1) when it is published.
            p.addProperty("status", 1);
            p.addProperty("create_time", now);
            p.addProperty("refresh_time", now);
            POSTS.add(0, p);
            return o("message_id", id, "status", 1);
        });
        r.put("/message/friends", q -> list(q, p -> n(p, "status") == 1 && (q.i("is_visible") != 1 || n(p, "visibility") != 2)));
        r.put("/message/user-list", q -> {
            long uid = q.has("user_uuid") ? Accounts.need(Accounts.byUuid(q.s("user_uuid"))).id : q.n("user_id");
            return list(q, p -> n(p, "user_id") == uid && (!q.has("status") || n(p, "status") == q.n("status")));
        });
        r.put("/message/target-user-list", q -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject p : POSTS) {
                if (out.size() < Math.max(1, q.i("limit")) && n(p, "user_id") == q.n("target_user_id") && n(p, "status") == 1
                        && n(p, "message_id") != q.n("exclude_message_id")) out.add(view(p, 0));
            }
            return o("list", out);
        });
        r.put("/message/detail", q -> o("message", view(post(q), q.n("user_id")), "comments", comments(q.n("message_id"))));
        r.put("/message/like", q -> {
            JsonObject p = post(q);
            if (LIKES.computeIfAbsent(q.n("message_id"), k -> new HashSet<>()).add(q.n("user_id"))) {
                add(p, "like_count", 1);
                note(1, q.n("user_id"), p, null);
            }
            return o("like_count", n(p, "like_count"), "is_liked", true);
        });
        r.put("/message/unlike", q -> {
            JsonObject p = post(q);
            if (LIKES.computeIfAbsent(q.n("message_id"), k -> new HashSet<>()).remove(q.n("user_id"))) add(p, "like_count", -1);
            return o("like_count", n(p, "like_count"), "is_liked", false);
        });
        r.put("/message/delete", q -> {
            JsonObject p = post(q);
            if (n(p, "user_id") != q.n("user_id")) throw new Fail(403, "only the author can delete this moment");
            POSTS.remove(p);
            COMMENTS.removeIf(c -> n(c, "message_id") == q.n("message_id"));
            return o("message_id", q.n("message_id"));
        });
        r.put("/message/comment/create", q -> {
            JsonObject p = post(q);
            User u = Accounts.need(Accounts.byId(q.n("user_id")));
            User to = Accounts.byId(q.n("reply_to_user_id"));
            JsonObject c = Accounts.brief(u);
            long id = Api.id();
            c.addProperty("comment_id", id);
            for (String k : new String[] {"message_id", "parent_id", "reply_to_user_id", "contents_i18n", "content_origin", "language"}) {
                if (q.has(k)) c.add(k, q.json.get(k));
            }
            c.addProperty("reply_to_username", to == null ? "" : to.name);
            c.addProperty("create_time", Api.now());
            COMMENTS.add(c);
            add(p, "comment_count", 1);
            note(2, u.id, p, c);
            return o("comment_id", id);
        });
        r.put("/message/comment/list", q -> {
            post(q);
            return Api.page(comments(q.n("message_id")), q.i("page"), q.i("page_size"));
        });
        r.put("/message/comment/delete", q -> {
            JsonObject c = null;
            for (JsonObject x : COMMENTS) if (n(x, "comment_id") == q.n("comment_id")) c = x;
            if (c == null) throw new Fail(404, "comment not found");
            JsonObject p = find(n(c, "message_id"));
            if (n(c, "user_id") != q.n("user_id") && (p == null || n(p, "user_id") != q.n("user_id"))) throw new Fail(403, "not your comment");
            Set<Long> gone = new HashSet<>();
            gone.add(q.n("comment_id"));
            for (boolean more = true; more; ) {
                more = false;
                for (JsonObject x : COMMENTS) if (gone.contains(n(x, "parent_id")) && gone.add(n(x, "comment_id"))) more = true;
            }
            COMMENTS.removeIf(x -> gone.contains(n(x, "comment_id")));
            if (p != null) add(p, "comment_count", -gone.size());
            return o("comment_id", q.n("comment_id"));
        });
        r.put("/message/notification/list", q -> {
            List<JsonElement> out = new ArrayList<>();
            for (JsonObject x : NOTES) if (n(x, "to") == q.n("user_id") && n(x, "type") == q.n("type")) out.add(x);
            return Api.page(out, q.i("page"), q.i("page_size"));
        });
        r.put("/message/notification/read", q -> {
            Set<Long> ids = new HashSet<>();
            for (JsonElement e : q.a("notification_ids")) ids.add(e.getAsLong());
            for (JsonObject x : NOTES) if (n(x, "to") == q.n("user_id") && ids.contains(n(x, "notification_id"))) x.addProperty("is_read", true);
            return o();
        });
        r.put("/message/notification/read-all", q -> {
            for (JsonObject x : NOTES) if (n(x, "to") == q.n("user_id") && n(x, "type") == q.n("type")) x.addProperty("is_read", true);
            return o();
        });
        r.put("/message/share", q -> {
            add(post(q), "share_count", 1);
            SHARES.add(q.json);
            return o();
        });
        r.put("/message/media/view", q -> {
            add(post(q), "view_count", 1);
            return o();
        });
        r.put("/message/feed", q -> {
            // Video feed: moments with a video (media_type 2), newest first, after the cursor.
            List<JsonElement> out = new ArrayList<>();
            long ct = q.n("cursor_time"), cid = q.n("cursor_id");
            int size = q.i("page_size") > 0 ? q.i("page_size") : 5;
            boolean more = false;
            for (JsonObject p : POSTS) {
                boolean video = false;
                for (JsonElement m : p.has("media_list") ? p.getAsJsonArray("media_list") : new JsonArray()) video |= Api.n(m.getAsJsonObject(), "media_type") == 2;
                boolean after = ct == 0 && cid == 0 || n(p, "create_time") < ct || n(p, "create_time") == ct && n(p, "message_id") < cid;
                if (!video || !after || n(p, "status") != 1) continue;
                if (out.size() == size) { more = true; break; }
                out.add(view(p, q.n("user_id")));
            }
            JsonObject last = out.isEmpty() ? o("message_id", cid, "create_time", ct) : out.get(out.size() - 1).getAsJsonObject();
            return o("list", out, "has_more", more, "next_cursor_id", n(last, "message_id"), "next_cursor_time", n(last, "create_time"));
        });
        r.put("/report/types", q -> o("types", Accounts.list(type(1, "垃圾信息", "Spam", "Спам"), type(2, "欺诈", "Fraud", "Мошенничество"),
                type(3, "不当内容", "Inappropriate content", "Неприемлемый контент"), type(4, "其他", "Other", "Другое"))));
        r.put("/report/create", q -> {
            JsonObject rep = q.json.deepCopy();
            rep.addProperty("report_id", Api.id());
            REPORTS.add(rep);
            return o("report_id", Api.n(rep, "report_id"));
        });
    }

    private static long n(JsonObject o, String k) { return Api.n(o, k); }

    private static void add(JsonObject p, String k, long d) { p.addProperty(k, Math.max(0, n(p, k) + d)); }

    static JsonObject find(long id) {
        for (JsonObject p : POSTS) if (n(p, "message_id") == id) return p;
        return null;
    }

    private static JsonObject post(Req q) {
        JsonObject p = find(q.n("message_id"));
        if (p == null) throw new Fail(404, "moment not found");
        return p;
    }

    /** A post as a viewer sees it: author fields and is_liked added. */
    static JsonObject view(JsonObject p, long viewer) {
        JsonObject v = p.deepCopy();
        User a = Accounts.byId(n(p, "user_id"));
        if (a != null) for (Map.Entry<String, JsonElement> e : Accounts.brief(a).entrySet()) v.add(e.getKey(), e.getValue());
        v.addProperty("is_liked", LIKES.getOrDefault(n(p, "message_id"), new HashSet<>()).contains(viewer));
        return v;
    }

    private static JsonObject list(Req q, Predicate<JsonObject> keep) {
        List<JsonElement> out = new ArrayList<>();
        long viewer = q.has("user_id") ? q.n("user_id") : Accounts.viewer(q);
        for (JsonObject p : POSTS) if (keep.test(p)) out.add(view(p, viewer));
        return Api.page(out, q.i("page"), q.i("page_size"));
    }

    /** Top-level comments, oldest first, each with its replies (all depths) in "replies". */
    private static List<JsonElement> comments(long messageId) {
        Map<Long, Long> root = new HashMap<>();
        List<JsonElement> out = new ArrayList<>();
        Map<Long, JsonArray> replies = new HashMap<>();
        for (JsonObject c : COMMENTS) {
            if (n(c, "message_id") != messageId) continue;
            long id = n(c, "comment_id"), parent = n(c, "parent_id");
            long top = parent == 0 ? id : root.getOrDefault(parent, parent);
            root.put(id, top);
            JsonObject v = c.deepCopy();
            if (parent == 0) {
                JsonArray a = new JsonArray();
                v.add("replies", a);
                replies.put(id, a);
                out.add(v);
            } else if (replies.containsKey(top)) {
                replies.get(top).add(v);
            }
        }
        return out;
    }

    /** A like (type 1) or comment (type 2) notice to the post's author, unless they did it themselves. */
    private static void note(int type, long from, JsonObject p, JsonObject comment) {
        User s = Accounts.byId(from);
        if (s == null || from == n(p, "user_id")) return;
        JsonArray media = p.has("media_list") ? p.getAsJsonArray("media_list") : new JsonArray();
        JsonObject m = media.size() > 0 ? media.get(0).getAsJsonObject() : new JsonObject();
        NOTES.add(0, o("notification_id", Api.id(), "to", n(p, "user_id"), "type", type, "sender_id", s.id, "sender_username", s.name,
                "sender_pic", s.pic, "message_id", n(p, "message_id"), "message_cover", s(m, "cover_url").isEmpty() ? s(m, "url") : s(m, "cover_url"),
                "message_titles_i18n", p.get("titles_i18n"), "comment_id", comment == null ? 0 : n(comment, "comment_id"),
                "comment_contents_i18n", comment == null ? null : comment.get("contents_i18n"), "is_read", false, "create_time", Api.now()));
    }

    private static JsonObject type(int id, String cn, String en, String ru) { return o("id", id, "contents", o("cn", cn, "en", en, "ru", ru)); }

    private Moments() { }
}
